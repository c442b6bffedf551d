/*
 * Empty type passed to setOnCloseListener; it declares no callbacks.
 */
package com.dordenia.freeminertomb.advertising.manager;

public interface CloseVideoListener {
}
