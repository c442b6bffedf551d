/*
 * Builds and sends one form-encoded POST to the offer server, and can store itself to be retried
 * later. An Endpoint chooses the path and builds the body from BaseManager's key and user id, the
 * device's Android id and the extra params. post writes that body and returns the answer on status
 * 200, or null on any other code or an I/O failure. saveToDatabase stores the endpoint name and
 * the params as JSON, which DatabaseHelper.sendStored turns back into requests.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;
import android.util.Log;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request to the offer server.
 */
public class ApiRequest {

    private static final String HOST = "https://offerwall.example";

    public enum Endpoint {
        INSTALL("/install"), OFFERWALL("/offerwall"), REWARDS("/rewards");

        private final String path;

        Endpoint(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }

        /**
         * The form body: the api key, the user id, the device id and the given params.
         */
        public String buildParams(Context context, Map<String, String> params) {
            // LinkedHashMap keeps insertion order, so the fixed fields come first. An extra param
            // with the same name, such as key, replaces its value in place.
            Map<String, String> all = new LinkedHashMap<>();
            all.put("key", BaseManager.getApiKey());
            all.put("user", BaseManager.userId);
            all.put("device", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            if (params != null)
                all.putAll(params);
            StringBuilder sb = new StringBuilder();
            try {
                for (Map.Entry<String, String> e : all.entrySet()) {
                    if (sb.length() > 0)
                        sb.append('&');
                    // Null values are sent as empty, so a user id never set by BaseManager.init
                    // yields "user=" with nothing after it.
                    sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
                }
            } catch (IOException e) {
                // UTF-8 is always supported, so the encoding exception caught here is not expected
                // to occur.
                throw new IllegalStateException(e);
            }
            return sb.toString();
        }
    }

    private final Endpoint endpoint;
    private final Map<String, String> params;

    public ApiRequest(Endpoint endpoint, Map<String, String> params) {
        this.endpoint = endpoint;
        this.params = params;
    }

    /**
     * Posts the request; true when the server answered 200.
     */
    public boolean send(Context context) {
        return post(context) != null;
    }

    /**
     * Posts the request and returns the answer, or null when the server was not reached or did
     * not answer 200.
     */
    String post(Context context) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(HOST + endpoint.getPath()).openConnection();
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // The body must be written before getResponseCode, because reading the code completes
            // the request.
            Writer writer = new OutputStreamWriter(connection.getOutputStream(), "UTF-8");
            writer.write(endpoint.buildParams(context, params));
            writer.close();
            int code = connection.getResponseCode();
            if (BaseManager.isDebug())
                Log.d(BaseManager.TAG, endpoint.getPath() + " answer: " + code);
            if (code != HttpURLConnection.HTTP_OK)
                return null;
            StringBuilder sb = new StringBuilder();
            BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            String line;
            // readLine drops line breaks, so a multi-line answer is returned joined into one line.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();
            return sb.toString();
        } catch (IOException ex) {
            Log.d(BaseManager.TAG, endpoint.getPath() + " failed: " + ex);
            return null;
        }
    }

    /**
     * Stores the request so that DatabaseHelper.sendStored sends it again later.
     */
    public void saveToDatabase(SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.COLUMN_ENDPOINT, endpoint.name());
        // params may be null, as for the rewards request. Gson then writes "null", which reads
        // back as a null map.
        values.put(DatabaseHelper.COLUMN_PARAMS, new Gson().toJson(params));
        db.insert(DatabaseHelper.TABLE, null, values);
    }
}
