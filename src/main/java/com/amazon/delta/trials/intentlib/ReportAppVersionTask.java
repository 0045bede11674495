/*
 * Background task that finishes the app version report. It takes one prepared HTTPS connection,
 * triggers the request by asking for the response, and logs the outcome. readResponse collects the
 * body from the normal or error stream and disconnects in a finally block. sendReport then checks
 * the status code and either logs a warning with the body or logs success with the dsn request
 * header.
 */
package com.amazon.delta.trials.intentlib;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import javax.net.ssl.HttpsURLConnection;

class ReportAppVersionTask extends AsyncTask<HttpsURLConnection, Void, Void> {

    @Override
    protected Void doInBackground(HttpsURLConnection... params) {
        return sendReport(params);
    }

    protected Void sendReport(HttpsURLConnection... conn) {
        // Any count other than one is only logged. With several connections, only the first is
        // processed.
        if (conn.length != 1) {
            Log.e("ReportAppVersion", String.format("%d strings passed to Report App Version task; only expecting 1",
                    conn.length));
        }

        HttpsURLConnection postTrialsConnection = conn[0];
        // The body is read and the connection disconnected before the status code is checked
        // below.
        String result = readResponse(postTrialsConnection);
        try{
            int responseCode = postTrialsConnection.getResponseCode();
            if (responseCode != 200) {
                Log.w("ReportAppVersion", String.format("Report App Version call failed with status %d", responseCode));
                Log.w("ReportAppVersion", result);
            } else {
                Log.i("ReportAppVersion", String.format("Report app version call for DSN %s successfully completed", postTrialsConnection.getRequestProperty("dsn")));
            }
        } catch (IOException io) {
            Log.e("ReportAppVersion", "Error retrieving response on Report App Version", io);
            Log.e("ReportAppVersion", io.toString());
        }

        return null;
    }

    private static String readResponse(HttpsURLConnection postTrialsConnection) {
        final StringBuilder sb = new StringBuilder();

        // A null connection skips all work and yields an empty string.
        if (postTrialsConnection != null) {
            try {
                // A 200 response reads the normal stream and any other code reads the error
                // stream, so failure bodies end up in the warning log.
                if (postTrialsConnection.getResponseCode() == 200) {
                    InputStream inputStream = postTrialsConnection.getInputStream();
                    readStream(inputStream, sb);
                } else {
                    InputStream inputStream = postTrialsConnection.getErrorStream();
                    readStream(inputStream, sb);
                }
            } catch (IOException io) {
                Log.e("ReportAppVersion", "Error retrieving response from Trials", io);
            } finally {
                postTrialsConnection.disconnect();
            }
        }

        return sb.toString();
    }

    private static void readStream(InputStream inputStream, StringBuilder sb) throws IOException {
        BufferedReader bufReader = new BufferedReader(new InputStreamReader(inputStream, Charset.forName("UTF-8")));
        String line;
        // Lines are appended without separators, so a two-line body of "a" and "b" comes back as
        // "ab".
        while ((line = bufReader.readLine()) != null) {
            sb.append(line);
        }
        bufReader.close();
    }
}
