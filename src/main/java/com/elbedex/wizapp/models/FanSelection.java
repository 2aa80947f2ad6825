/*
 * Holds a favourite-fan string that starts empty and a list of FanInfo that starts as an empty
 * list, which getAll_fan returns directly rather than copying.
 */
package com.elbedex.wizapp.models;

import java.util.ArrayList;
import java.util.List;

public class FanSelection {

    String user_fav_fan = "";
    private List<FanInfo> all_fan = new ArrayList<>();

    public List<FanInfo> getAll_fan() {
        return all_fan;
    }

    public String getUser_fav_fan()
    {
        return user_fav_fan;
    }
}
