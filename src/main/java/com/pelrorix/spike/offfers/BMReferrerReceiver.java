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
            String string = "BMReferrerReceiver: " + URLDecoder.decode(describeIntent(intent), "utf-8");
            Log.d(MainManager.TAG, string);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        MainManager.setDebug(true);
        MyService.enqueue(new ApiRequest(ApiRequest.Endpoint.INSTALL, null));
        Intent intent1 = new Intent("send_service_start");
        intent1.setPackage(context.getPackageName());
        context.startService(intent1);
    }

    public static String describeIntent(Intent intent) {
        String string = "";

        if (intent != null) {
            string += "action: " + intent.getAction();
            string += " data: " + intent.getDataString();
            string += " extras: ";

            if (intent.getExtras() != null) {
                for (String key : intent.getExtras().keySet()) {
                    string += key + "=" + intent.getExtras().get(key) + " ";
                }
            }
        }

        return string;
    }

}
