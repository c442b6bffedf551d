// Stand-in for the Fyber SDK: its logging switch.
package com.fyber.utils;

public class FyberLogger {

    public static void enableLogging(boolean enable) {
    }
}
