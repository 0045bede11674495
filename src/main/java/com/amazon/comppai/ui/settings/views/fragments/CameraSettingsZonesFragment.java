/*
 * Shows a camera thumbnail above a ZonesView where zones are edited, backed by a ZonesPresenter
 * built from the device. a(Bundle) takes the device from the saved Bundle under "pieDevice" when
 * present and otherwise from loadPieDevice; b(Bundle) writes the merged device back under that
 * key. k_() persists zones through the presenter unless o() reports isChangingConfigurations, and
 * the delete view removes a zone from the ZonesView.
 */
package com.amazon.comppai.ui.settings.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.comppai.piedevices.model.PieDevice2;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.ui.common.views.widgets.ZonesView;
import com.amazon.comppai.ui.settings.presenters.SettingsPresenter;
import com.amazon.comppai.ui.settings.presenters.ZonesPresenter;
import com.amazon.comppai.utils.ThumbnailLoader;
import com.amazon.comppai.utils.Logger;
import com.amazon.comppai.utils.ResourceStrings;

public class CameraSettingsZonesFragment extends BaseSettingsFragment {
    @Bind(R.id.thumbnail) ImageView thumbnailImageView;
    @Bind(R.id.zones_layout) ViewGroup zonesLayout;
    @Bind(R.id.zones_view) ZonesView zonesView;
    @Bind(R.id.zones_delete) TextView zoneDelete;

    /**
     * Built in a(Bundle) and not assigned when loadPieDevice throws; b(Bundle), g() and k_() all
     * read it.
     */
    private ZonesPresenter presenter;

    /**
     * Create a new instance of CameraSettingsZonesFragment.
     *
     * @param pieDevice device whose zones are shown.
     * @return a new instance of CameraSettingsZonesFragment.
     */
    public static CameraSettingsZonesFragment newInstance(PieDevice2 pieDevice) {
        CameraSettingsZonesFragment fragment = new CameraSettingsZonesFragment();
        fragment.setPieDevice(pieDevice);
        return fragment;
    }

    @Override
    public SettingsPresenter getPresenter() {
        return getZonesPresenter();
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        ComppaiApplication.getInstance().getComponent().inject(this);

        try {
            // A parcelable saved under "pieDevice" by b(Bundle) takes priority over storage. A
            // null Bundle or a missing key falls back to loadPieDevice.
            if (savedInstanceState != null) {
                PieDevice pieDevice = savedInstanceState.getParcelable("pieDevice");
                if (pieDevice != null) {
                    presenter = new ZonesPresenter(pieDevice) ;
                } else {
                    presenter = new ZonesPresenter(loadPieDevice());
                }
            } else {
                presenter = new ZonesPresenter(loadPieDevice());
            }
        } catch (PieDeviceStorage.PieDeviceNotFoundException e) {
            handleException(e);
        }
    }

    @Override
    public void b(Bundle outState) {
        super.b(outState);

        PieDevice pieDevice = getPieDevice();
        // Merges the presenter's device into the fragment's device before saving, so the parcel
        // carries the presenter's state.
        pieDevice.update(presenter.getPieDevice());
        outState.putParcelable("pieDevice", pieDevice);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, container, R.layout.fragment_camera_settings_zones, presenter);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void g() {
        super.g();

        // thumbnailState stops the thumbnail from loading twice; when ThumbnailLoader.load returns
        // false the flag stays unset and the next call tries again.
        if (!presenter.thumbnailState.isLoaded()) {
            if (ThumbnailLoader.load(n(),
                    getPieDevice().getThumbnailUrl(),
                    thumbnailImageView)) {
                Logger.debug("CameraSettingsZonesFragment", "Thumbnail loaded");
                presenter.thumbnailState.setLoaded(true);
            } else {
                Logger.debug("CameraSettingsZonesFragment", "No thumbnail to load");
            }
        }
    }

    @Override
    public void k_() {
        super.k_();
        // persistZones runs only when o().isChangingConfigurations() is false; in either case
        // b(Bundle) writes the presenter's device to the saved Bundle.
        if (!o().isChangingConfigurations()) {
            presenter.persistZones();
        }
    }

    /**
     * The ViewBinder also wires this method to zones_delete through a debouncing listener;
     * ZonesView.deleteZone performs the removal.
     */
    @OnClick(R.id.zones_delete)
    public void onDeleteClick() {
        zonesView.deleteZone();
    }

    @Override
    public String getTitle() {
        return ResourceStrings.getString(R.string.settings_item_zones);
    }

    @Override
    public boolean isTitleShown() {
        return true;
    }

    public ZonesPresenter getZonesPresenter() {
        return presenter;
    }
}
