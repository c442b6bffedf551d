// Stand-in for the AppNext SDK: a native ads request (the app sends it with no options).
package com.appnext.appnextsdk.API;

public class AppnextAdRequest {
}
