/*
 * Runs blocking HTTP GETs through one shared OkHttpClient with a 20-second connect and 30-second
 * read timeout. requestWithContext checks connectivity first and returns only 2xx responses,
 * closing the others. The caller owns a returned response and must close it. request throws on
 * network failure and, being blocking, must not run on the main thread.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NetworkClient {
    /**
     * Shared by all calls, so connections and threads are pooled.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * Returns the response of a successful GET, or null when offline, on an error status or on
     * any failure.
     */
    public static Response requestWithContext(Context context, String url) {
        if (!NetworkUtils.isOnline(context)) {
            return null;
        }
        try {
            Response response = request(url);
            // isSuccessful means a status in 200..299, so a 404 or 500 is closed and turned into
            // null.
            if (response.isSuccessful()) {
                return response;
            }
            response.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Response request(String url) throws IOException {
        // execute blocks until the response headers arrive; the caller reads the body afterwards.
        return CLIENT.newCall(new Request.Builder().url(url).build()).execute();
    }
}
