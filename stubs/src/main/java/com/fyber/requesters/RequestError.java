// Stand-in for the Fyber SDK: a failed request (the stand-in never reports one).
package com.fyber.requesters;

public enum RequestError {
    UNKNOWN_ERROR;

    public String getDescription() {
        return name();
    }
}
