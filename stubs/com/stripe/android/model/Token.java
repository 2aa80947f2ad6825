// Stand-in for the Stripe Android SDK (payments service): a token (the declining stand-in never issues one).
package com.stripe.android.model;

public class Token {

    private final String id;

    Token(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
