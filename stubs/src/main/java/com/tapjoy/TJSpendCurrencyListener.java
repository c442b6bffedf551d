// Stand-in for the Tapjoy SDK, only so that TapjoyOfferwall compiles (the app never creates it): the spend currency listener.
package com.tapjoy;

public interface TJSpendCurrencyListener {
    void onSpendCurrencyResponse(String currencyName, int balance);

    void onSpendCurrencyResponseFailure(String error);
}
