/*
 * IntentService that drains a process-wide queue of requests on its worker thread. For each
 * request it sends the head, saves it to the database if send returns false, and then removes it.
 * The copy-on-write list lets enqueue and enqueueAll add requests from any thread while the loop
 * runs, and isRunning is true only while onHandleIntent executes.
 */
package com.pelrorix.spike.offfers;

import android.app.IntentService;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ApiRequest;
import unnamed.DatabaseHelper;

/**
 * Sends the queued requests; requests that fail to send are stored in the database.
 */
public class MyService extends IntentService {



    static public boolean isRunning = false;


    public MyService() {
        super("MyService");
    }

    /**
     * Static, so requests queued before the service starts, such as the install request from the
     * referrer receiver, are seen by it.
     */
    private static final CopyOnWriteArrayList<ApiRequest> pendingTasks = new CopyOnWriteArrayList<>();

    public static void enqueue(ApiRequest t) {
        pendingTasks.add(t);
    }

    public static void enqueueAll(List<ApiRequest> tasks) {
        pendingTasks.addAll(tasks);
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        isRunning = true;
        SQLiteDatabase db = null;

        try {
            DatabaseHelper mDatabaseHelper = new DatabaseHelper(this);
            db = mDatabaseHelper.getWritableDatabase();
            while (!pendingTasks.isEmpty()) {
                // The head is read with get(0) on each pass rather than by iterating, so requests
                // added during the loop are handled in the same run.
                if (!pendingTasks.get(0).send(this)) {
                    pendingTasks.get(0).saveToDatabase(db);
                }
                pendingTasks.remove(0);
            }
        } catch (Exception ex) {
            // The request that failed and those after it stay queued for the next start.
            ex.printStackTrace();
        } finally {
            isRunning = false;
            // db is still null here if DatabaseHelper or getWritableDatabase threw.
            if (db != null) {
                db.close();
            }
        }
    }
}
