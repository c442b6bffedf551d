// Stand-in for the Tapjoy SDK, only so that TapjoyOfferwall compiles (the app never creates it): an error.
package com.tapjoy;

public class TJError {
    public String message;
}
