/*
 * Runs one HTTP request to the offer wall's server on a shared background pool and parses the
 * reply with Gson into the subclass's type. The result is posted back to the main thread. A
 * subclass fixes the endpoint and parameters in its constructor and then calls execute().
 * deliver() receives the parsed object and the raw body, and both are null when the request fails.
 */
package core.offers.sdk;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Asks the offer wall's server for one endpoint off the main thread (a POST when it has a form)
 * and hands the parsed answer, or null when it fails, to deliver() on the main thread.
 */
abstract class ApiTask<T> {
    /**
     * One cached pool is shared by every task, so concurrent requests run on separate, reused
     * threads.
     */
    private static final ExecutorService NETWORK = Executors.newCachedThreadPool();
    private final String url;
    private final Map<String, String> form;
    private final Class<T> type;

    ApiTask(OfferWallManager manager, String endpoint, Map<String, String> params, boolean post, Class<T> type) {
        // user_id always comes first in the query. For a GET the params follow it; for a POST they
        // go in the body instead. With serverUrl S, endpoint "clicks" and status "pending", the
        // URL is S + "clicks?user_id=U&status=pending". serverUrl is joined as plain text, so it
        // must end with its own separator.
        Uri.Builder query = new Uri.Builder().appendQueryParameter("user_id", manager.userId);
        if (!post)
            for (Map.Entry<String, String> param : params.entrySet()) query.appendQueryParameter(param.getKey(), param.getValue());
        this.url = manager.serverUrl + endpoint + query.build();
        this.form = post ? params : null;
        this.type = type;
    }

    abstract void deliver(T result, String body);

    public void execute() {
        Handler main = new Handler(Looper.getMainLooper());
        NETWORK.execute(() -> {
            String body = null;
            T result = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                if (form != null) {
                    Uri.Builder encoded = new Uri.Builder();
                    for (Map.Entry<String, String> field : form.entrySet()) encoded.appendQueryParameter(field.getKey(), field.getValue());
                    // setDoOutput makes HttpURLConnection send a POST with the URL-encoded form as
                    // its body.
                    connection.setDoOutput(true);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(encoded.build().getEncodedQuery().getBytes(StandardCharsets.UTF_8));
                    }
                }
                try (InputStream in = connection.getInputStream()) {
                    body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                result = new Gson().fromJson(body, type);
            } catch (Exception ignored) { }
            T answer = result;
            String text = body;
            // The Handler targets the main looper, so deliver() runs on the main thread whichever
            // thread called execute().
            main.post(() -> deliver(answer, text));
        });
    }
}
