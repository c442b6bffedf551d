// Stand-in for the Tapjoy SDK (it never connects here): an error.
package com.tapjoy;

public class TJError {
    public String message;
}
