/*
 * Holds a favourite-team string that starts empty and a list of TeamEventItem that starts as an
 * empty list, which getAll_team returns directly rather than copying.
 */
package com.elbedex.wizapp.models;

import java.util.ArrayList;
import java.util.List;

public class TeamSelection {

    String user_fav_team = "";
    private List<TeamEventItem> all_team = new ArrayList<>();

    public List<TeamEventItem> getAll_team() {
        return all_team;
    }

    public String getUser_fav_team()
    {
        return user_fav_team;
    }
}
