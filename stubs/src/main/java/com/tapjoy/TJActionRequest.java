// Stand-in for the Tapjoy SDK, only so that TapjoyOfferwall compiles (the app never creates it): an action request.
package com.tapjoy;

public class TJActionRequest {
}
