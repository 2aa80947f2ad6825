/*
 * Holds a session id and a token string as a plain pair; both stay null until their setters run.
 */
package com.elbedex.wizapp.models;

public class SessionToken {

    /**
     * Nothing links the two fields or checks them, so either can be set without the other.
     */
    private String sessionId;

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    private String token1;

    public void setToken1(String token1) {
        this.token1 = token1;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getToken1() {
        return token1;
    }
}
