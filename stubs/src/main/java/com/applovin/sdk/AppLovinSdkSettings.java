// Stand-in for the AppLovin SDK: the SDK settings.
package com.applovin.sdk;

public class AppLovinSdkSettings {

    public void setVerboseLogging(boolean verboseLogging) {
    }
}
