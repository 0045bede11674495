/*
 * Supplies the connection for each call; CloudDriveClient gets it from the account and sets the
 * method, headers and body itself.
 */
package com.amazon.clouddrive;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens the connections the client sends its calls on; the app's implementation signs them for
 * the signed-in account.
 */
public interface HttpConnector {

    HttpURLConnection openConnection(URL url) throws IOException;
}
