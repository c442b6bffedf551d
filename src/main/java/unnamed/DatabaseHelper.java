/*
 * Keeps failed offer-server requests in a one-table SQLite database and replays them. Each row
 * holds an endpoint name and its params as JSON. sendStored reads every row in id order and
 * deletes them. It then queues the rebuilt requests with MyService and starts the service with a
 * package-bound action intent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelrorix.spike.offfers.MyService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Keeps the requests that MyService failed to send.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    static final String TABLE = "requests";
    static final String COLUMN_ENDPOINT = "endpoint";
    static final String COLUMN_PARAMS = "params";

    public DatabaseHelper(Context context) {
        super(context, "offers_requests.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_ENDPOINT + " TEXT NOT NULL, " + COLUMN_PARAMS + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // only version 1 exists
    }

    /**
     * Loads the stored requests, removes them and hands them to MyService, then starts it.
     */
    public static void sendStored(Context context) {
        // The anonymous TypeToken subclass keeps the generic type, so Gson can rebuild a Map of
        // strings.
        Type paramsType = new TypeToken<Map<String, String>>() {
        }.getType();
        Gson gson = new Gson();
        List<ApiRequest> requests = new ArrayList<>();
        SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
        Cursor cursor = db.query(TABLE, new String[]{"_id", COLUMN_ENDPOINT, COLUMN_PARAMS},
                null, null, null, null, "_id");
        long lastId = 0;
        while (cursor.moveToNext()) {
            Map<String, String> params = gson.fromJson(cursor.getString(2), paramsType);
            requests.add(new ApiRequest(ApiRequest.Endpoint.valueOf(cursor.getString(1)), params));
            lastId = cursor.getLong(0);
        }
        cursor.close();
        // Deleting only up to the last id read keeps any row inserted after the query. With no
        // rows, lastId stays 0 and nothing matches, since AUTOINCREMENT ids start at 1.
        db.delete(TABLE, "_id <= ?", new String[]{String.valueOf(lastId)});
        db.close();
        if (requests.isEmpty())
            return;
        MyService.enqueueAll(requests);
        Intent intent = new Intent("send_service_start");
        // Setting the package keeps the action intent inside this app, which newer Android
        // versions require for startService.
        intent.setPackage(context.getPackageName());
        context.startService(intent);
    }
}
