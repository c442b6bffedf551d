package com.veldavex.sdk.videolab;

/**
 * Callback that receives a response body from Communication.
 */
public interface AsyncResponse
{
	void processFinish(String output);
}
