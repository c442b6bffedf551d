/*
 * Handles an incoming broadcast by logging a readable dump of the intent and turning on the
 * manager's debug flag. It then queues an install request in MyService's static queue and starts
 * the service with an action-only intent limited to this app's own package. describeIntent builds
 * the text that onReceive URL-decodes before logging.
 */
package com.pelrorix.spike.offfers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import unnamed.ApiRequest;

public class BMReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // The dump is URL-decoded so that percent-encoded extras read plainly. A malformed
            // escape throws IllegalArgumentException, which is caught so that the request below is
            // still queued.
            String message = "BMReferrerReceiver: " + URLDecoder.decode(describeIntent(intent), "utf-8");
            Log.d(MainManager.TAG, message);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        MainManager.setDebug(true);
        // The request is queued before the service is started, so the service finds it in
        // pendingTasks when its loop runs.
        MyService.enqueue(new ApiRequest(ApiRequest.Endpoint.INSTALL, null));
        Intent serviceIntent = new Intent("send_service_start");
        serviceIntent.setPackage(context.getPackageName());
        context.startService(serviceIntent);
    }

    /**
     * Returns an empty string for a null intent, otherwise text like "action: A data: null extras:
     * k=v " with a trailing space after each extra.
     */
    public static String describeIntent(Intent intent) {
        String description = "";

        if (intent != null) {
            description += "action: " + intent.getAction();
            description += " data: " + intent.getDataString();
            description += " extras: ";

            if (intent.getExtras() != null) {
                for (String key : intent.getExtras().keySet()) {
                    description += key + "=" + intent.getExtras().get(key) + " ";
                }
            }
        }

        return description;
    }

}
