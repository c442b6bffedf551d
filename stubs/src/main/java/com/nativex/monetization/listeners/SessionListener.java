// Stand-in for the NativeX SDK: the listener of session creation.
package com.nativex.monetization.listeners;

public interface SessionListener {
    void createSessionCompleted(boolean success, boolean isFirstInstall, String error);
}
