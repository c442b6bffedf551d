package com.dordenia.freeminertomb;

/**
 * AppLovinVideo passes its key here as a hidden hex string. Nothing is decoded: the AppLovin
 * stand-in needs no real key, so the argument is handed back as it is.
 */
public class AESHelper {

    public static String decryption(String value) {
        return value;
    }
}
