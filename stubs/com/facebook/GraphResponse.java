// Stand-in for the Facebook SDK (sign-in and sharing service): the answer to a Graph request.
package com.facebook;

public class GraphResponse {

    GraphResponse() {
    }
}
