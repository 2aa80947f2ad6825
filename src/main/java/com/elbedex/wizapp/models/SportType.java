/*
 * Holds a type id and a name with getters only; with no setters, the id stays 0 and the name empty
 * unless filled reflectively.
 */
package com.elbedex.wizapp.models;

public class SportType {

    private int type_id;
    private String type_name = "";

    public SportType() {

    }

    public int getType_id() {
        return type_id;
    }

    public String getType_name() {
        return type_name;
    }
}
