/*
 * Sends every API call the app makes. Each public method asks RequestFactory for a Request, or
 * returns early when that request could not be built, and passes it to execute. execute checks
 * connectivity, starts a new RequestTask carrying the current login as the auth token, and links
 * the task to the callback so the callback can cancel it. When there is no network, no task is
 * started and the callback's onCancelled runs at once. The serial path uses AsyncTask.execute,
 * which runs tasks one after another on the shared serial executor.
 */
package bg.sega.android.app.network.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import bg.sega.android.app.MyApplication;
import bg.sega.android.app.model.Author;
import bg.sega.android.app.model.Category;
import bg.sega.android.app.model.Comment;
import bg.sega.android.app.model.LoginData;
import bg.sega.android.app.model.SegaTag;
import bg.sega.android.app.session.storage.SessionManager;
import bg.sega.android.app.utils.Logger;

/**
 * this class makes requests to the server.
 * Generally there are 2 type of requests : parallel and synchronized.
 * Parallel requests run on the thread pool executor, synchronized ones on the serial executor.
 */
public class NetworkManager
{
    /**
     * Only login uses this path. All other requests wait their turn on the serial executor.
     */
    private static AsyncTask<Request, Void, ErrorInfo> runParallel(RequestCallback callback, Request request, String tag)
    {
        return execute(callback, request, tag, true);
    }

    private static AsyncTask<Request, Void, ErrorInfo> runSynchronized(RequestCallback callback, Request request, String tag)
    {
        return execute(callback, request, tag, false);
    }


    /**
     * The tag "getNews " only goes into the log line and is shared with the category, tag and
     * author calls.
     */
    public static void searchNews(RequestCallback callback, String query, int page, int count)
    {
        runSynchronized(callback, RequestFactory.search(query, page, count), "getNews ");
    }

    public static void getRelatedNews(RequestCallback callback, String idNews, int page, int count)
    {
        runSynchronized(callback, RequestFactory.related(idNews, page, count), "getRelatedNews ");
    }

    /**
     * Returns null when offline, and that null is still passed to setTask, so cancelTask on that
     * callback returns false.
     */
    private static AsyncTask<Request, Void, ErrorInfo> execute(RequestCallback callback, Request request, String tag, boolean parallel)
    {
        Logger.logWarning("NetworkManager ", (parallel ? "Parallel " : "Synchronized ") + tag + " ...");
        AsyncTask<Request, Void, ErrorInfo> task = null;
        if (isNetworkAvailable()) {
            if (parallel) {
                // The token is read from SessionManager at dispatch time, so a login stored
                // earlier applies to every later request.
                RequestTask requestTask = new RequestTask(callback, getAuthToken());
                task = requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
            } else {
                RequestTask requestTask = new RequestTask(callback, getAuthToken());
                task = requestTask.execute(request);
            }
        } else {
            if (callback != null)
                callback.onCancelled();
        }
        if (callback != null) {
            callback.setTask(task);
        }

        return task;
    }

    public static void getMain(RequestCallback callback)
    {
        runSynchronized(callback, RequestFactory.main(), "getMain");
    }

    /**
     * resetPassword returns null when the email cannot be written as JSON; the callback then gets
     * onError with a null ErrorInfo and no task starts.
     */
    public static void sendForgot(RequestCallback callback, String email)
    {
        Request request = RequestFactory.resetPassword(email);
        if (request == null) {
            if (callback != null)
                callback.onError("Error in writing action to json", null);
        } else {
            runSynchronized(callback, request, "sendForgot ");
        }
    }

    public static void getTush(RequestCallback callback, String id)
    {
        runSynchronized(callback, RequestFactory.tush(id), "getTush " + id);
    }

    public static void getMostSeenNews(RequestCallback callback, String section, int page, int count)
    {
        runSynchronized(callback, RequestFactory.mostRead(section, page, count), "getMostSeenNews ");
    }

    /**
     * A missing ConnectivityManager or no active network both count as offline.
     */
    private static boolean isNetworkAvailable()
    {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getInstance().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm != null ? cm.getActiveNetworkInfo() : null;
        return netInfo != null && netInfo.isConnected();
    }

    private static String getAuthToken()
    {
        return SessionManager.getLogin();
    }

    public static void register(RequestCallback callback, LoginData user)
    {
        runSynchronized(callback, RequestFactory.registration(user), "register");
    }

    /**
     * Returns the started task, or null when the request could not be built or the device is
     * offline, so callers must check for null.
     */
    public static AsyncTask<Request, Void, ErrorInfo> login(RequestCallback callback, String login, String pass, String loginType, boolean parallel)
    {
        Request request = RequestFactory.login(login, pass, loginType);
        if (request == null) {
            if (callback != null)
                callback.onError("Error in action", null);
            return null;
        }

        // When parallel is true the login goes to the thread pool and does not wait behind queued
        // serial requests.
        if (parallel) {
            return runParallel(callback, request, "login");
        } else {
            return runSynchronized(callback, request, "login");
        }
    }



    public static void getHome(RequestCallback callback)
    {
        runSynchronized(callback, RequestFactory.home(), "getHome");
    }

    public static void getArticle(RequestCallback callback, String articleId)
    {
        runSynchronized(callback, RequestFactory.news(articleId), "getArticle " + articleId);
    }

    public static void getCategoryNews(RequestCallback callback, Category category, int page, int count)
    {
        runSynchronized(callback, RequestFactory.category(category, page, count), "getNews ");
    }

    public static void getTagNews(RequestCallback callback, SegaTag tag, int page, int count)
    {
        runSynchronized(callback, RequestFactory.tag(tag, page, count), "getNews ");
    }

    public static void getAuthorNews(RequestCallback callback, Author author, int page, int count)
    {
        runSynchronized(callback, RequestFactory.author(author, page, count), "getNews ");
    }

    public static void getMostCommentedNews(RequestCallback callback, String section, int page, int count)
    {
        runSynchronized(callback, RequestFactory.mostCommented(section, page, count), "getMostCommentedNews ");
    }

    /**
     * postComment returns null when the comment cannot be written as JSON, and the callback then
     * gets onError with no task.
     */
    public static void sendComment(RequestCallback callback, Comment comment)
    {
        Request request = RequestFactory.postComment(comment);
        if (request == null) {
            if (callback != null)
                callback.onError("Error in writing action to json", null);
        } else {
            runSynchronized(callback, request, "sendComment ");
        }
    }

}
