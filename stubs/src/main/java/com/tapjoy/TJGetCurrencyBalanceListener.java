// Stand-in for the Tapjoy SDK, only so that TapjoyOfferwall compiles (the app never creates it): the currency balance listener.
package com.tapjoy;

public interface TJGetCurrencyBalanceListener {
    void onGetCurrencyBalanceResponse(String currencyName, int balance);

    void onGetCurrencyBalanceResponseFailure(String error);
}
