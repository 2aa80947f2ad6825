/*
 * Holds a force string defaulting to "", plus port, https_port and version, each an int defaulting
 * to 0; all are read-only.
 */
package com.elbedex.wizapp.models;

public class ServerConfig {
    String force = "";
    int    port;
    int    https_port;
    int    version;

    public String getForce() {
        return force;
    }

    public int getHttps_port() {
        return https_port;
    }

    public int getPort() {
        return port;
    }

    public int getVersion() {
        return version;
    }
}
