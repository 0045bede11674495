/*
 * Binds a night-vision lights view model to a scroll view that holds a radio group of two radio
 * buttons. Pending changes are kept as bits in dirtyFlags. 0x1 means the model was replaced or
 * reported a whole-object change, 0x2 means it reported field id 10, and 0x4 means a full rebind.
 * Setters and change handlers set their bit under the object lock, and a rebind is then requested.
 * executeBindings later takes and clears the bits and pushes only the affected values into the
 * views. bind checks the root view's layout tag before building the binding.
 */
package com.amazon.comppai.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.RadioGroupBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.amazon.comppai.R;
import com.amazon.comppai.ui.settings.camera.NightVisionSettingsViewModel;

public class CameraNightVisionLightsBinding extends ViewDataBinding {

    /**
     * Both lookup tables are null, so mapBindings finds views only through their binding tags.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;

    public final RadioButton defaultLightsButton;
    public final RadioButton offLightsButton;
    public final RadioGroup lightsGroup;
    /**
     * May be null; executeBindings then falls back to radio id 0 and a null listener.
     */
    private NightVisionSettingsViewModel settings;
    public final ScrollView rootScrollView;
    private long dirtyFlags = -1;

    /**
     * The 1 passed to super reserves one observer slot, slot 0, which setSettings uses for the
     * view model. mapBindings returns the 4 tagged views by index, with the scroll view at index
     * 0, and each setTag(null) clears a binding tag once the view is found.
     */
    public CameraNightVisionLightsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.defaultLightsButton = (RadioButton) bindings[2];
        this.defaultLightsButton.setTag(null);
        this.offLightsButton = (RadioButton) bindings[3];
        this.offLightsButton.setTag(null);
        this.lightsGroup = (RadioGroup) bindings[1];
        this.lightsGroup.setTag(null);
        this.rootScrollView = (ScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Only the full-rebind bit is set. The static button texts load only under 0x4, which
            // invalidateAll and the initial -1 both supply.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 104 is the binding variable id of the view model
        if (104 == variableId) {
            setSettings((NightVisionSettingsViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * updateRegistration moves the slot-0 observer from the previous model to this one, and a null
     * model leaves the slot unobserved. Bit 0x1 then makes the next pass re-read both the radio id
     * and the listener.
     */
    public void setSettings(NightVisionSettingsViewModel settings) {
        updateRegistration(0, settings);
        this.settings = settings;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean localUpdateFlags = false;
        // Slot 0 is the only slot, so any other id returns false and no rebind follows.
        switch (localFieldId) {
            case 0:
                localUpdateFlags = onChangeSettings((NightVisionSettingsViewModel) object, fieldId);
                break;
        }
        return localUpdateFlags;
    }
    /**
     * Returning true makes the framework request a rebind. A field id other than BR._all or 10
     * returns false and is ignored.
     */
    private boolean onChangeSettings(NightVisionSettingsViewModel Settings, int fieldId) {
        if (fieldId == com.amazon.comppai.BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 10) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copying and clearing the bits under the lock means a change that lands while this pass
        // runs sets fresh bits and causes another pass, instead of being wiped.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int nightVisionRadioId = 0;
        RadioGroup.OnCheckedChangeListener nightVisionChangeListener = null;
        java.lang.String defaultLightsTitle = null;
        java.lang.String offLightsTitle = null;
        java.lang.String offLightsSubtitle = null;
        java.lang.String defaultLightsSubtitle = null;

        final NightVisionSettingsViewModel settings = this.settings;

        // Worked case: a field-10 change gives flags 0x2. Since 0x2 & 0x7 is nonzero, the radio id
        // is re-read. Since 0x2 & 0x5 is zero, the listener is neither read nor re-attached, and
        // the texts are not reloaded.
        if ((dirtyFlags & 0x7L) != 0) {
            if (settings != null) {
                // read settings.nightVisionRadioId
                nightVisionRadioId = settings.getNightVisionRadioId();
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if (settings != null) {
                    nightVisionChangeListener = settings.nightVisionChangeListener;
                }
            }
        }
        // The strings come from resources, not the model, so they are read only on a full rebind.
        if ((dirtyFlags & 0x4L) != 0) {
            defaultLightsTitle = defaultLightsButton.getResources().getString(R.string.settings_item_night_vision_lights_default);
            defaultLightsSubtitle = defaultLightsButton.getResources().getString(R.string.settings_item_night_vision_lights_default_subtitle);
            offLightsTitle = offLightsButton.getResources().getString(R.string.settings_item_night_vision_lights_off);
            offLightsSubtitle = offLightsButton.getResources().getString(R.string.settings_item_night_vision_lights_off_subtitle);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            BindingUtils.setTitleAndBody(defaultLightsButton, defaultLightsTitle, defaultLightsSubtitle, false);
            BindingUtils.setTitleAndBody(offLightsButton, offLightsTitle, offLightsSubtitle, false);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // With a null model, 0 is passed as the id.
            RadioGroupBindingAdapter.setCheckedButton(lightsGroup, nightVisionRadioId);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // With a null model the listener is null, which detaches any listener set earlier.
            lightsGroup.setOnCheckedChangeListener(nightVisionChangeListener);
        }
    }

    public static CameraNightVisionLightsBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null or different tag fails the equals check and throws, so only a root tagged for
        // this layout can be bound.
        if (!"layout/fragment_camera_settings_night_vision_lights_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CameraNightVisionLightsBinding(bindingComponent, view);
    }

}
