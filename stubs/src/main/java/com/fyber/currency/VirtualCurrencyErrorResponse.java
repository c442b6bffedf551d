// Stand-in for the Fyber SDK: a virtual currency error answer (the stand-in never sends one).
package com.fyber.currency;

public class VirtualCurrencyErrorResponse {
}
