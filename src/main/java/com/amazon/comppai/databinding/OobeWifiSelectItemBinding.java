/*
 * Fills one Wi-Fi list row from a WifiNetworkWrapper: the SSID as the name text, a connected label
 * and a locked label each shown or removed by a boolean, and a signal icon chosen by resource id.
 * The wrapper is the only observed object, held in listener slot 0. Its callbacks and setViewModel
 * mark bits in mDirtyFlags and request a rebind. executeBindings then takes and clears those bits
 * and updates only the views whose mask matches.
 */
package com.amazon.comppai.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.comppai.networking.whisperjoin.helpers.WifiNetworkWrapper;
import com.amazon.comppai.ui.main.drawer.DrawerItem;

public class OobeWifiSelectItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final TextView lockedText;
    public final TextView connectedText;
    public final ImageView signalIcon;
    public final TextView nameText;
    private final LinearLayout itemContainer;
    // variables
    private WifiNetworkWrapper viewModel;
    /**
     * Bit 0x1 is the wrapper being replaced or changed as a whole, 0x2 property 91, 0x4 property
     * 12 and 0x8 a full refresh; -1 at start sets every bit so the first pass fills the whole row.
     */
    private long mDirtyFlags = -1L;

    public OobeWifiSelectItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Five views with no id table, so every one is found through its binding tag, and each tag
        // is cleared after lookup.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.lockedText = (TextView) bindings[4];
        this.lockedText.setTag(null);
        this.itemContainer = (LinearLayout) bindings[0];
        this.itemContainer.setTag(null);
        this.connectedText = (TextView) bindings[3];
        this.connectedText.setTag(null);
        this.signalIcon = (ImageView) bindings[1];
        this.signalIcon.setTag(null);
        this.nameText = (TextView) bindings[2];
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // 0x8 lies in every mask tested in executeBindings, so the next pass refreshes every
            // view in the row.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 36 is handled; any other id returns false.
        if (36 == variableId) {
            setViewModel((WifiNetworkWrapper) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
    public void setViewModel(WifiNetworkWrapper viewModel) {
        // Moves the slot-0 listener onto the new wrapper so its property changes reach
        // onChangeViewModel.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((WifiNetworkWrapper) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(WifiNetworkWrapper ViewModel, int fieldId) {
        if (fieldId == com.amazon.comppai.BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 91) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 12) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so changes made during the update mark bits for a
        // later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelIsConnected = false;
        java.lang.String viewModelName = null;
        boolean viewModelIsLocked = false;
        int signalIconAndroidDrawableIconWifi0 = 0;
        WifiNetworkWrapper viewModel = this.viewModel;
        int connectedTextAndroidVisibilityJavaLangObjectNullAndroidVisibilityVISIBLEAndroidVisibilityGONE = 0;
        int lockedTextAndroidVisibilityJavaLangObjectNullAndroidVisibilityVISIBLEAndroidVisibilityGONE = 0;

        if ((dirtyFlags & 0xfL) != 0) {


            // The name and connected label share mask 0x9 and are recomputed together.
            if ((dirtyFlags & 0x9L) != 0) {

                    // With a null wrapper the name stays null and connected stays false, so the
                    // connected label is hidden.
                    if (viewModel != null) {
                        // read viewModel.name
                        viewModelName = viewModel.getSsid();
                        // read viewModel.isConnected
                        viewModelIsConnected = viewModel.isConnected();
                    }


                if ((dirtyFlags & 0x9L) != 0) {
                    if(viewModelIsConnected) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                    // read viewModel.isConnected ? android.view.View.VISIBLE : android.view.View.GONE
                    connectedTextAndroidVisibilityJavaLangObjectNullAndroidVisibilityVISIBLEAndroidVisibilityGONE = viewModelIsConnected ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            // 0xd is full refresh, wrapper and property 12. Example: property 12 alone gives 0x4;
            // 0x4 & 0xd is nonzero while 0x4 & 0x9 and 0x4 & 0xb are zero, so only the locked
            // label changes.
            if ((dirtyFlags & 0xdL) != 0) {



                    if (viewModel != null) {
                        // read viewModel.isLocked
                        viewModelIsLocked = viewModel.isSecured();
                    }


                if ((dirtyFlags & 0xdL) != 0) {
                    if(viewModelIsLocked) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                    // read viewModel.isLocked ? android.view.View.VISIBLE : android.view.View.GONE
                    lockedTextAndroidVisibilityJavaLangObjectNullAndroidVisibilityVISIBLEAndroidVisibilityGONE = viewModelIsLocked ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            // 0xb is full refresh, wrapper and property 91; a null wrapper leaves the resource id
            // at 0.
            if ((dirtyFlags & 0xbL) != 0) {



                    if (viewModel != null) {
                        // read viewModel.signal
                        signalIconAndroidDrawableIconWifi0 = viewModel.getSignalIconResource();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xdL) != 0) {

            // GONE removes the label from layout, so hidden labels take no space in the row.
            this.lockedText.setVisibility(lockedTextAndroidVisibilityJavaLangObjectNullAndroidVisibilityVISIBLEAndroidVisibilityGONE);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            this.connectedText.setVisibility(connectedTextAndroidVisibilityJavaLangObjectNullAndroidVisibilityVISIBLEAndroidVisibilityGONE);
            TextViewBindingAdapter.setText(this.nameText, viewModelName);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // The resource id, 0 when the wrapper is null, is handed to
            // DrawerItem.setIconResource.
            DrawerItem.setIconResource(this.signalIcon, signalIconAndroidDrawableIconWifi0);
        }
    }
    public static OobeWifiSelectItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // The row root must carry this layout tag; any other tag makes bind throw a
        // RuntimeException naming the tag found.
        if (!"layout/fragment_oobe_wifi_select_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new OobeWifiSelectItemBinding(bindingComponent, view);
    }
}
