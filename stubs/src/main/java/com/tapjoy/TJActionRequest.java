// Stand-in for the Tapjoy SDK (it never connects here): an action request.
package com.tapjoy;

public class TJActionRequest {
}
