/*
 * Fetches the user's email address from a fixed profile endpoint over HTTP. fetchEmail blocks: it
 * opens a connection from the app's network manager, reads the whole body as one string and takes
 * its "email" field, throwing for a non-200 status, bad JSON or an empty value. requestEmail runs
 * fetchEmail on the AsyncTask thread pool. A success reaches Callback.onSuccess through
 * onPostExecute, and any caught exception reaches Callback.onError through onCancelled.
 */
package com.amazon.comppai.networking.pandaservice;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.networking.PieHttpURLConnectionFactory;
import com.amazon.comppai.utils.LogUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

public class PandaServiceClient {

    /**
     * Both methods are called from AsyncTask's onPostExecute or onCancelled, so they run on the
     * main thread.
     */
    public interface Callback {
        void onSuccess(String email);
        void onError(Exception e);
    }

    private static final String SERVICE_URL = "https://api.amazon.com/user/profile";

    public class NotFoundException extends Exception {
        public NotFoundException(String message) {
            super(message);
        }
    }

    /**
     * Blocking call that must not run on the main thread. A missing "email" key surfaces as
     * JSONException from getString, and an empty value surfaces as NotFoundException.
     */
    public String fetchEmail() throws IOException, NotFoundException, JSONException {
        PieHttpURLConnectionFactory connectionFactory = ComppaiApplication.getInstance().getAppComponent().getNetworkManager();

        URL url = new URL(SERVICE_URL);
        HttpURLConnection conn = null;
        BufferedInputStream in = null;
        Scanner s = null;
        String jsonString;

        try {
            conn = connectionFactory.openConnection(url);

            // The IOException still passes through the finally block, so the connection is
            // disconnected even on a bad status.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException(String.format(Locale.US,
                        "Service responded with unexpected response code: %d (%s)",
                        conn.getResponseCode(),
                        conn.getResponseMessage()
                ));
            }

            in = new BufferedInputStream(conn.getInputStream());
            // The "\\A" delimiter matches only at the start of input, so next() returns the entire
            // stream as one token. An empty body yields "", which then fails JSON parsing.
            s = new Scanner(in).useDelimiter("\\A");
            jsonString = s.hasNext() ? s.next() : "";
        } finally {
            if (s != null) {
                s.close();
            }
            if (in != null) {
                in.close();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }

        String email = parseEmail(jsonString);
        if (!TextUtils.isEmpty(email)) {
            return email;
        } else {
            // The message is passed through LogUtils.scrub before being used.
            throw new NotFoundException(String.format(Locale.US, "Invalid email '%s' for queried customer", LogUtils.scrub(email)));
        }
    }

    private String parseEmail(String jsonString) throws JSONException {
        JSONObject json = new JSONObject(jsonString);
        return json.getString("email");
    }

    /**
     * Returns at once, and the callback fires later. The result type is Object so that one task
     * can carry either the email String or the Exception.
     */
    public void requestEmail(Callback callback) {

        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... voids) {
                try {
                    return fetchEmail();
                } catch (IOException | NotFoundException | JSONException e) {
                    LogUtils.logException("PandaServiceClient", "Failed to fetch customer email", e);
                    // Cancelling hands the exception to onCancelled instead of onPostExecute.
                    cancel(true);
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object output) {
                super.onPostExecute(output);
                // Only the non-cancelled path gets here, so the output is the String returned by
                // fetchEmail.
                String email = (String) output;
                LogUtils.logInfo("PandaServiceClient", "Successfully fetched customer email");
                callback.onSuccess(email);
            }

            @Override
            protected void onCancelled(Object output) {
                super.onCancelled(output);
                // The output is the exception returned from doInBackground after cancel(true).
                Exception e = (Exception) output;
                callback.onError(e);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
