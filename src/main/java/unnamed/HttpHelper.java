package unnamed;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The one HTTP/JSON helper of the app's requests: POSTs a JSON object to the back end at the base
 * address setting and returns its answer as a ResultData.
 */
public class HttpHelper {

    public static final String PREFS = "server";
    public static final String BASE_URL = "base_url";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8089/";
    /** The status of a request that got no answer from the back end. */
    public static final String FAILURE = "-1";

    public static String getBaseUrl(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(BASE_URL, DEFAULT_BASE_URL);
    }

    public static void setBaseUrl(Context context, String baseUrl) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(BASE_URL, baseUrl).commit();
        AppConfig.setServer(baseUrl);
    }

    /**
     * POSTs the key/value pairs (null values left out) to the path under the base address. Returns
     * the answer's status and data (a JSONObject, JSONArray, String or number), or FAILURE with the
     * reason when the back end cannot be reached or does not answer in JSON.
     */
    public static ResultData post(Context context, String path, Object... keyValues) {
        try {
            JSONObject body = new JSONObject();
            for (int i = 0; i < keyValues.length; i += 2) {
                body.put((String) keyValues[i], keyValues[i + 1]);
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(getBaseUrl(context) + path).openConnection();
            try {
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
                ByteArrayOutputStream answer = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        answer.write(buffer, 0, n);
                    }
                }
                JSONObject result = new JSONObject(answer.toString("UTF-8"));
                return new ResultData(result.getString("status"), result.opt("data"));
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return new ResultData(FAILURE, e.toString());
        }
    }
}
