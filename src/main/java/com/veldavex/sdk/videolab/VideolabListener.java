package com.veldavex.sdk.videolab;

/**
 * Receives the log lines of Communication.
 */
public interface VideolabListener
{
	void onOTVideolabLog(String message);
}
