/*
 * Loads the Pie device list through a LoaderManager and publishes it as a FeedbackDeviceAdapter in
 * an observable field for data binding. The constructor starts the loader, onCreateLoader supplies
 * a PieDeviceListProvider, and each finished load replaces the adapter.
 */
package com.amazon.comppai.ui.feedback.viewmodels;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.comppai.piedevices.model.PieDeviceListProvider;
import com.amazon.comppai.ui.feedback.adapter.FeedbackDeviceAdapter;

import java.util.List;

/**
 * View model that loads the Pie devices and exposes them as an adapter.
 */
public class FeedbackListViewModel extends BaseObservable implements LoaderManager.LoaderCallbacks<List<PieDevice>> {

    /**
     * Holds null until the first load finishes, so bound views start with no adapter.
     */
    public ObservableField<FeedbackDeviceAdapter> items = new ObservableField<>();
    private final Context context;

    public FeedbackListViewModel(final Context context, final LoaderManager loaderManager) {
        this.context = context;
        // initLoader with id 1 reuses an existing loader with that id in this LoaderManager and
        // delivers its last data, rather than creating a new one.
        loaderManager.initLoader(1, null, this);
    }

    @Override
    public Loader<List<PieDevice>> onCreateLoader(int id, Bundle args) {
        return new PieDeviceListProvider(context);
    }

    @Override
    public void onLoadFinished(Loader<List<PieDevice>> loader, List<PieDevice> data) {
        // Setting the field notifies bound views; each load wraps the list in a new adapter
        // instead of updating the old one.
        items.set(new FeedbackDeviceAdapter(data));
    }

    /**
     * Nothing is cleared on reset, so the current adapter keeps its old list.
     */
    @Override
    public void onLoaderReset(Loader<List<PieDevice>> loader) {

    }
}
