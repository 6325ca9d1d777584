/*
 * Sends one Request with HttpURLConnection on a background thread and sorts the outcome by status.
 * The callback's hooks run in a fixed order: onStart before the request, then onResponse and
 * onPostExecute for a 2xx, onError for anything else, or onCancel once the task is cancelled. The
 * success flag written in doInBackground is what onPostExecute reads to choose the branch. The
 * tests replace the base address through the server.url system property.
 */
package bg.sega.android.app.network.core;

import android.os.AsyncTask;

import bg.sega.android.app.network.callback.ServerCallback;
import bg.sega.android.app.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Runs one Request over HTTP. A 2xx reply goes to onResponse on the background thread, then to
 * onPostExecute on the main thread; any other reply or an I/O failure goes to onError on the main
 * thread, with the reply kept in the ErrorInfo.
 */
public class RequestTask extends AsyncTask<Request, Void, ErrorInfo>
{
    /**
     * Default base address; each request's action is appended to it as is.
     */
    private static final String SERVER_URL = "https://www.newsportal.example/app/v1/";

    private final RequestCallback callback;
    private final String authToken;
    /**
     * Written in doInBackground and read in onPostExecute; it starts false, so an I/O failure
     * counts as a failure.
     */
    private boolean success;

    public RequestTask(RequestCallback callback, String authToken)
    {
        this.callback = callback;
        this.authToken = authToken;
    }

    @Override
    protected void onPreExecute()
    {
        if (callback != null)
            callback.onStart();
    }

    @Override
    protected ErrorInfo doInBackground(Request... requests)
    {
        Request request = requests[0];
        // The server.url system property, when set, replaces the base; base and action are joined
        // with no separator added.
        String url = System.getProperty("server.url", SERVER_URL) + request.action;
        ErrorInfo info;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(request.getHttpMethod());
            // timeout is in seconds: 30 becomes 30000 ms, applied to both connecting and reading;
            // 0 means no limit.
            connection.setConnectTimeout(request.timeout * 1000);
            connection.setReadTimeout(request.timeout * 1000);
            // Header values are URL-encoded (UTF-8), so a search in Cyrillic survives.
            if (request.headers != null) {
                for (Map.Entry<String, String> header : request.headers.entrySet()) {
                    // A null header value is sent as an empty string, not skipped.
                    connection.setRequestProperty(header.getKey(), header.getValue() == null ? "" : URLEncoder.encode(header.getValue(), "UTF-8"));
                }
            }
            // The session token goes in a sessionId header on every request when the task was
            // given one.
            if (authToken != null)
                connection.setRequestProperty("sessionId", authToken);
            if (request.body != null) {
                // setDoOutput must come before getOutputStream; the body is written as UTF-8 JSON
                // and the stream is closed before the response code is read.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // getResponseCode sends the request and waits for the reply; a 4xx or 5xx comes back
            // as a code here, not as an exception.
            int code = connection.getResponseCode();
            success = code >= 200 && code < 300;
            // A failed status has its body in the error stream, which can be null when there is
            // none; read then returns null.
            info = new ErrorInfo(read(success ? connection.getInputStream() : connection.getErrorStream()), code);
            connection.disconnect();
        } catch (IOException e) {
            // No reply at all: code 0 and no body, with the exception text in details for the log.
            info = new ErrorInfo(null, 0);
            info.details = e.toString();
        }
        info.url = url;
        Logger.logDebug("RequestTask", request.getHttpMethod() + " " + url + " -> " + info.code);
        // onResponse runs here, off the main thread, so parsing a large reply does not block the
        // UI; it is skipped once the task is cancelled.
        if (success && callback != null && !isCancelled())
            callback.onResponse(info);
        return info;
    }

    private static String read(InputStream in) throws IOException
    {
        if (in == null)
            return null;
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) != -1; )
                bytes.write(buffer, 0, n);
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    @Override
    protected void onPostExecute(ErrorInfo info)
    {
        if (callback == null)
            return;
        // success still holds the value doInBackground left, since AsyncTask runs onPostExecute
        // after it. A cancelled task never gets here and goes to onCancelled instead.
        if (success) {
            callback.onPostExecute(info);
        } else {
            // The reply's notices (or the generic server error) are what the screen shows.
            info.message = ServerCallback.buildNotice(null, info);
            callback.onError(null, info);
        }
    }

    @Override
    protected void onCancelled(ErrorInfo info)
    {
        if (callback != null)
            callback.onCancel();
    }
}
