package com.amazon.comppai.ui.help.download;

import android.Manifest;
import android.support.v4.app.Fragment;

/**
 * {@link android.webkit.DownloadListener} that can request for storage permission
 */

public class StoragePermissionDownloadListener extends AbstractDownloadListener {
    /**
     * Held so requestPermission can ask through this fragment, whose host then routes the result
     * back to onPermissionResult.
     */
    private Fragment fragment;
    
    public StoragePermissionDownloadListener(Fragment fragment) {
        // Keeps the application context rather than the fragment's, so toasts and the download
        // service outlive the fragment.
        super(fragment.getActivity().getApplicationContext());
        this.fragment = fragment;
    }
    
    @Override
    public void requestPermission() {
        // 12412 is the request code checked in onPermissionResult
        fragment.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 12412);
    }
}
