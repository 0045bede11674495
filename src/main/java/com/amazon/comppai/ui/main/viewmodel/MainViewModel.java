/*
 * Observable state for the main screen. It holds the device list and builds the navigation drawer
 * items from it, and routes button and drawer clicks to a MainScreenListener after recording a
 * metric. setDevices and the "show more/less" toggle both go through rebuildDrawer, which rebuilds
 * the whole item list and hands it to the NavigationAdapter. refreshHeader swaps only the header,
 * which is always at index 0. The listener defaults to a static no-op, so clicks are ignored until
 * setListener supplies a real one.
 */
package com.amazon.comppai.ui.main.viewmodel;

import android.view.View;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.authentication.AuthManager;
import com.amazon.comppai.piedevices.model.DeviceIdentifier;
import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.ui.main.drawer.DrawerHeaderItem;
import com.amazon.comppai.ui.main.drawer.DrawerItem;
import com.amazon.comppai.ui.main.listener.MainScreenListener;
import com.amazon.comppai.ui.main.listener.MainScreenListeners;
import com.amazon.comppai.ui.main.views.adapters.NavigationAdapter;
import com.amazon.comppai.ui.main.views.adapters.NavigationAdapter.ItemType;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.comppai.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class MainViewModel extends android.databinding.BaseObservable {

    /**
     * The metrics and listener fields are read when the click happens, not when this field is
     * initialised, so their declaration order below does not matter.
     */
    public View.OnClickListener cameraSettingsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            metrics.recordAndLogInfo("MainScreen", "CameraSettingsButton");
            listener.onCameraSettingsClicked();
        }
    };

    public View.OnClickListener signOutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            metrics.recordAndLogInfo("MainScreen", "SignOutButton");
            listener.onSignOutClicked();
        }
    };

    private static final String TAG = MainViewModel.class.getSimpleName();
    private final List<DrawerItem> drawerItems = new ArrayList<>();
    private final List<PieDevice> devices = new ArrayList<>();
    private final boolean showFeedbackOption = ResourceUtils.getBoolean(R.bool.show_feedback_option);
    private final boolean showDebugOption = ResourceUtils.getBoolean(R.bool.show_debug_screen_option);
    private boolean showAllCameras = false;
    private boolean drawerOpen;
    private boolean showingLoading;
    /**
     * noOpListener is static, so it is already set when this instance field is initialised, even
     * though it is declared below.
     */
    private MainScreenListener listener = noOpListener;

    private final AuthManager authManager;
    private final PieDeviceStorage deviceStorage;
    private final MetricsRecorder metrics;
    private final NavigationAdapter drawerView;

    private static final MainScreenListener noOpListener = new MainScreenListener() {
        @Override
        public void onDeviceSelected(DeviceIdentifier deviceIdentifier) {
            MainScreenListeners.selectDevice(this, deviceIdentifier);
        }

        @Override
        public void onFeedbackClicked() {
            MainScreenListeners.openFeedback(this);
        }

        @Override
        public void onDebugClicked() {
            MainScreenListeners.openDebugScreen(this);
        }

        @Override
        public void onSignOutClicked() {
            MainScreenListeners.signOut(this);
        }

        @Override
        public void onCameraSettingsClicked() {
            MainScreenListeners.openCameraSettings(this);
        }

        @Override
        public void onAddCameraClicked() {
            MainScreenListeners.addCamera(this);
        }

        @Override
        public void onSubscriptionsClicked() {
            MainScreenListeners.openSubscriptions(this);
        }

        @Override
        public void onHelpClicked() {
            MainScreenListeners.openHelp(this);
        }
    };


    public MainViewModel(AuthManager authManager, PieDeviceStorage deviceStorage, MetricsRecorder metrics, NavigationAdapter drawerView) {
        this.authManager = authManager;
        this.deviceStorage = deviceStorage;
        this.metrics = metrics;
        this.drawerView = drawerView;
    }

    public void setListener(MainScreenListener listener) {
        // A null listener falls back to the no-op listener, which keeps every click handler free
        // of null checks.
        this.listener = listener == null ? noOpListener : listener;
    }

    public void setDevices(List<PieDevice> devices) {
        // The drawer is rebuilt only for a changed list or on the first call, when drawerItems is
        // still empty. Equality is element by element through List.equals.
        if (!this.drawerItems.isEmpty() && this.devices.equals(devices)) {
            return;
        }

        this.devices.clear();
        this.devices.addAll(devices);

        // Dropping to 10 or fewer devices resets the expanded state. With 12 devices expanded,
        // then 8, then 12 again, the list starts collapsed.
        if (this.devices.size() <= 10) {
            showAllCameras = false;
        }
        rebuildDrawer();
        notifyPropertyChanged(53);
        notifyPropertyChanged(90);
    }

    private void rebuildDrawer() {
        drawerItems.clear();
        addHeaderItem();

        // At most 10 cameras are listed unless the list is expanded
        boolean isToggleActive = devices.size() > 10;
        // With 12 devices and the list collapsed, the limit is 10 and the toggle reads "show 2
        // more". Once expanded, the limit is 12.
        int limit = (isToggleActive && !showAllCameras) ? 10 : devices.size();

        for (int i = 0; i < limit; ++i) {
            final PieDevice device = devices.get(i);
            LogUtils.logInfo(TAG, "Device added to drawer: " + LogUtils.scrub(device.getFriendlyName()));
            // The divider goes under the last device only when no toggle row follows. With a
            // toggle, the toggle row carries the divider instead. The description is "Camera_"
            // plus the index, for example "Camera_0".
            boolean isLastItem = !isToggleActive && i == devices.size() - 1;
            DrawerItem item = new DrawerItem(device.getFriendlyName(), null, R.drawable.ic_pie, () -> listener.onDeviceSelected(device.getIdentifier()), ItemType.ITEM_TYPE_NORMAL, isLastItem, "DeviceViewSelected", "Camera_".concat(Integer.toString(i)));
            drawerItems.add(item);
        }

        if (isToggleActive) {
            // show "Show less cameras" or "Show x more cameras" buttons
            DrawerItem.ClickListener toggleDrawerSize = () -> {
                this.showAllCameras = !this.showAllCameras;
                rebuildDrawer();
            };
            int hiddenCameras = devices.size() - 10;
            String toggleTitle = showAllCameras ? ResourceUtils.getString(R.string.drawer_show_less_cameras) : ResourceUtils.getFormattedString(R.string.drawer_show_more_cameras, hiddenCameras);
            int resId = showAllCameras ? R.drawable.ic_expand_less : R.drawable.ic_expand_more;
            drawerItems.add(new DrawerItem(toggleTitle, null, resId, toggleDrawerSize, ItemType.ITEM_TYPE_NORMAL, true, "ToggleShowMoreCamerasButton", null));
        }

        // The fixed action rows always follow the devices. Feedback and debug rows are added only
        // when their resource booleans are true, and the feedback row shows the app version as its
        // subtitle.
        drawerItems.add(new DrawerItem(ResourceUtils.getString(R.string.drawer_title_add_camera), null, R.drawable.ic_add, () -> listener.onAddCameraClicked(), ItemType.ITEM_TYPE_NORMAL, false, "AddCameraButton", null));
        drawerItems.add(new DrawerItem(ResourceUtils.getString(R.string.drawer_title_subscriptions), null, R.drawable.ic_subscriptions, () -> listener.onSubscriptionsClicked(), ItemType.ITEM_TYPE_NORMAL, false, "SubscriptionsButton", null));
        drawerItems.add(new DrawerItem(ResourceUtils.getString(R.string.drawer_title_help), null, R.drawable.ic_help, () -> listener.onHelpClicked(), ItemType.ITEM_TYPE_NORMAL, false, "HelpButton", null));
        if (showFeedbackOption) {
            drawerItems.add(new DrawerItem(ResourceUtils.getString(R.string.drawer_title_feedback), ComppaiApplication.getInstance().getVersionName(), R.drawable.ic_feedback, () -> listener.onFeedbackClicked(), ItemType.ITEM_TYPE_NORMAL, false, "FeedbackButton", null));
        }
        if (showDebugOption) {
            drawerItems.add(new DrawerItem(ResourceUtils.getString(R.string.drawer_title_debug_settings), null, R.drawable.ic_settings, () -> listener.onDebugClicked(), ItemType.ITEM_TYPE_NORMAL, false, null, null));
        }

        this.drawerView.setItems(drawerItems);
    }

    public int getDeviceCount() {
        // This count comes from device storage, while getPageCount and the action button use the
        // in-memory list from setDevices, so the two can differ.
        return deviceStorage.count();
    }

    public String getSignOutLabel() {
        // With no first name the label is the plain sign-out string. Otherwise the not_user format
        // gets the first name and the sign-out string as its arguments.
        return authManager.getFirstName().isEmpty() ? ResourceUtils.getString(R.string.sign_out) :
                ResourceUtils.getFormattedString(R.string.not_user, authManager.getFirstName(), ResourceUtils.getString(R.string.sign_out));
    }

    public NavigationAdapter getDrawerView() {
        return drawerView;
    }

    public View.OnClickListener helpOnClick = v -> {
        MainViewModel.this.metrics.recordAndLogInfo("MainScreen", "HelpButton");
        listener.onHelpClicked();
    };

    /**
     * The main screen's action: the settings of the cameras, or adding one when there is none.
     */
    public View.OnClickListener actionButtonOnClick = v -> {
        // The same button adds a camera when the device list is empty and opens camera settings
        // otherwise. The settings path records its own CameraSettingsButton metric through the
        // shared listener.
        if (devices.isEmpty()) {
            MainViewModel.this.metrics.recordAndLogInfo("MainScreen", "AddCameraButton");
            listener.onAddCameraClicked();
        } else {
            cameraSettingsClickListener.onClick(v);
        }
    };

    public String getActionText() {
        // The button text follows the same empty-list test as actionButtonOnClick, so the label
        // and the action stay in step.
        return ResourceUtils.getString(devices.isEmpty() ? R.string.drawer_title_add_camera : R.string.settings);
    }

    /**
     * @return how many camera pages the main screen shows
     */
    public int getPageCount() {
        return devices.size();
    }

    public boolean isShowingLoading() {
        return showingLoading;
    }

    public void setShowingLoading(boolean showingLoading) {
        this.showingLoading = showingLoading;
        notifyPropertyChanged(39);
    }

    private void addHeaderItem() {
        // Index 0 is always the header: rebuildDrawer clears the list before calling this, and
        // refreshHeader replaces the existing header. The name and email are read fresh from
        // authManager on every call.
        if (!drawerItems.isEmpty()) {
            drawerItems.remove(0);
        }
        drawerItems.add(0, new DrawerHeaderItem(authManager.getCustomerName(), authManager.getCustomerEmail(), true, null));
    }

    public void refreshHeader() {
        addHeaderItem();
        // Only the header changes. The device and action rows already in drawerItems are passed on
        // unchanged.
        this.drawerView.setItems(drawerItems);
    }

    public boolean isDrawerOpen() {
        return drawerOpen;
    }

    public void setDrawerOpen(boolean open) {
        this.drawerOpen = open;
        notifyPropertyChanged(39);
    }

}
