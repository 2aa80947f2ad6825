/*
 * Holds grouped and single ActivityItem2 lists; getData() returns the grouped one, and either
 * getter returns null if never filled.
 */
package com.elbedex.wizapp.models.activity;

import com.elbedex.wizapp.models.ActivityItem2;

import java.util.List;

public class ActivityGroups {

    private List<ActivityItem2> group ;

    private List<ActivityItem2> single ;


    public List<ActivityItem2>   getData() {
        return group;
    }

    public List<ActivityItem2>   getSingle() {
        return single;
    }
}
