/*
 * Declares the hooks a request reports to, from start through response, error, post-execute and
 * cancel.
 */
package bg.sega.android.app.network.core;

public interface ResponseListener
{
    void onStart();

    void onResponse(ErrorInfo resp);

    void onError(String message, ErrorInfo resp);

    void onPostExecute(ErrorInfo result);

    void onCancel();
}
