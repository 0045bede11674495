/*
 * Turns WebView download requests into system DownloadManager jobs saved to the public Downloads
 * folder. It asks for write-storage permission first when that permission is missing.
 * onDownloadStart stores the URL in pendingUri, then either starts the download at once or calls
 * the subclass's requestPermission. The permission result must then be passed into
 * onPermissionResult, which resumes the stored download.
 */
package com.amazon.comppai.ui.help.download;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.webkit.DownloadListener;
import android.widget.Toast;

import com.amazon.comppai.R;

/**
 * {@link android.webkit.DownloadListener} for downloading and saving files
 */

public abstract class AbstractDownloadListener implements DownloadListener {
    private final Context context;
    /**
     * Holds the URL between onDownloadStart and onPermissionResult and is cleared only after a
     * download is enqueued, so a second onDownloadStart overwrites a download still waiting for
     * permission.
     */
    private Uri pendingUri;

    public AbstractDownloadListener(Context context) {
        this.context = context;
    }

    public abstract void requestPermission();

    public void onPermissionResult(int requestCode, int[] grantResults) {
        // Results with any other request code are ignored; the subclass must request permission
        // with this same code.
        if (requestCode == 12412) {
            // A denial, an empty grantResults array or no stored URL all end in the same toast.
            if (pendingUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startDownload(pendingUri);
            } else {
                Toast.makeText(context, R.string.permission_required_download_file, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void startDownload(Uri uri) {
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setVisibleInDownloadsUi(true);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file name is the URL's last path segment, so a URL ending in /docs/guide.pdf is
        // saved as guide.pdf in Downloads.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManager.enqueue(request);

        Toast.makeText(context, R.string.download_started, Toast.LENGTH_SHORT).show();

        pendingUri = null;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mine, long size) {
        pendingUri = Uri.parse(url);
        if (android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            startDownload(pendingUri);
        } else {
            requestPermission();
        }
    }
}
