// Stand-in for the Facebook SDK (sign-in and sharing service): the HTTP method of a Graph request.
package com.facebook;

public enum HttpMethod {
    DELETE
}
