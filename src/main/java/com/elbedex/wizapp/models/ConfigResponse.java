/*
 * Holds a success code, a message and a ServerConfig; with no setters, only same-package code or
 * reflection fills them.
 */
package com.elbedex.wizapp.models;

public class ConfigResponse {
    int           success;
    String        msg;
    ServerConfig  data;

    public ServerConfig getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public int getSuccess() {
        return success;
    }
}
