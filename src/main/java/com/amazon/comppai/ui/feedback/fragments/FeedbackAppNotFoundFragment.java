package com.amazon.comppai.ui.feedback.fragments;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.ui.common.views.fragment.BindingFragment;
import com.amazon.comppai.ui.feedback.activities.FeedbackActivity;
import com.amazon.comppai.ui.feedback.events.FeedbackAppInstalledEvent;
import com.amazon.comppai.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import javax.inject.Inject;

/**
 * Fragment displayed when the feedback app is not installed. Provides a button to download and
 * install the feedback app.
 */
public class FeedbackAppNotFoundFragment extends BindingFragment {
    @Inject
    EventBus eventBus;

    /* Permission request code */
    private static final int REQUEST_WRITE_EXTERNAL_STORAGE = 1;
    //Download ID for trials app APK
    long downloadId = -1;

    private View rootView;
    private Button installButton;
    private AlertDialog progressDialog = null;

    //Location to save trials app APK: the app's own downloads folder, not the public one that
    //every app with storage access can write to
    final File apkFile = new File(
            ComppaiApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
            "TrialsApp.apk");

    // BroadcastReceiver for when the DownloadManager broadcasts that it has finished downloading
    private final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (isDownloadComplete(context, id)) {
                Intent apkIntent = new Intent(Intent.ACTION_VIEW);
                Uri apkUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    apkUri = FileProvider.getUriForFile(
                            context.getApplicationContext(),
                            "com.amazon.comppai.fileprovider",
                            apkFile);
                } else {
                    apkUri = Uri.fromFile(apkFile);
                }

                apkIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                apkIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(apkIntent);
            } else {
                LogUtils.logDebug("FeedbackAppNotFoundFragment", "Downloading trials app was cancelled");
                // Since the download was cancelled, let the user try again.
                installButton.setEnabled(true);
            }

            cleanUpDownload();
        }

    };

    /**
     * Whether the broadcast is for our download and the downloaded file is available.
     */
    private boolean isDownloadComplete(Context context, long id) {
        DownloadManager dm = (DownloadManager) context.getSystemService(
                Context.DOWNLOAD_SERVICE);

        if (downloadId == id) {
            if (dm.getUriForDownloadedFile(downloadId) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unregister the broadcast receiver and reset UI state for when the download is complete or
     * canceled.
     */
    private void cleanUpDownload() {
        if (getActivity() == null) {
            // Not attached to an activity, so there is nothing to clean up.
            return;
        }
        // Clean up by unregistering broadcast receiver and dialog
        try {
            getActivity().unregisterReceiver(downloadReceiver);
        } catch (IllegalArgumentException e) {
            // The receiver was not registered; nothing to unregister.
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        downloadId = -1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ComppaiApplication.getInstance().getAppComponent().inject(this);
        View rootView = inflater.inflate(R.layout.fragment_feedback_app_not_installed, container, false);

        this.rootView = rootView.findViewById(R.id.root_feedback_app_not_found);
        installButton = (Button) rootView.findViewById(R.id.feedback_install_button);
        rootView.findViewById(R.id.feedback_install_button).setOnClickListener(v -> onInstallClicked());

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cleanUpDownload();
    }

    // Check for permissions then start downloading the trials app
    private void onInstallClicked() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED) {
            startDownload();
            installButton.setEnabled(false);
        } else {
            requestStoragePermission();
        }
    }

    // Download the trials app
    private void startDownload() {
        Uri appDownloadUrl = Uri.parse(getString(R.string.feedback_app_s3_url));
        Uri destUri = Uri.fromFile(apkFile);

        if (apkFile.exists()) {
            apkFile.delete();
        }

        DownloadManager.Request request = new DownloadManager.Request(appDownloadUrl);
        request.setTitle(getString(R.string.feedback_trials_download_title));
        request.setDestinationUri(destUri);
        request.setVisibleInDownloadsUi(true);

        DownloadManager downloadManager =
                (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);

        downloadId = downloadManager.enqueue(request);

        // Register broadcast receiver to listen for when download completes
        getActivity().registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        progressDialog =
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.feedback_app_downloading_title)
                        .setMessage(R.string.feedback_app_downloading_message)
                        .setPositiveButton(android.R.string.ok, null)
                        .create();

        progressDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Switch to the installed-app UI once the feedback app is installed.
        if (FeedbackActivity.isTrialsAppInstalled()) {
            eventBus.post(new FeedbackAppInstalledEvent());
        } else if (downloadId == -1) {
            // Only allow them to click the install button when no download is pending
            installButton.setEnabled(true);
        }
    }

    // Show a dialog explaining why the permission is needed if required, then request the storage permission
    private void requestStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.feedback_app_storage_permission_rationale_title)
                    .setMessage(R.string.feedback_app_storage_rationale)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestPermission(REQUEST_WRITE_EXTERNAL_STORAGE);
                        }
                    })
                    .create()
                    .show();
        } else {
            requestPermission(REQUEST_WRITE_EXTERNAL_STORAGE);
        }
    }

    private void requestPermission(final int requestCode) {
        requestPermissions(new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_WRITE_EXTERNAL_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startDownload();
            } else {
                showPermissionDeniedSnackbar(requestCode);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void showPermissionDeniedSnackbar(final int requestCode) {
        Snackbar.make(rootView, R.string.video_clip_snackbar_permission_denied, Snackbar.LENGTH_SHORT)
                .setAction(R.string.feedback_storage_permission_enable_button, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        requestPermission(requestCode);
                    }
                })
                .show();
    }
}
