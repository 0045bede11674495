/*
 * Binds a Wi-Fi setup screen's views to a WifiDetailsViewModel. The constructor pulls 26 views out
 * of the inflated layout, setViewModel attaches the model, and executeBindings copies the model's
 * observable fields and getters into visibility, text, checked, enabled, gravity and listener
 * settings. Change tracking runs through the single mDirtyFlags word, guarded by
 * synchronized(this): each watched observable or model property sets one bit, and executeBindings
 * takes and clears the whole word before touching any view. Each view update is guarded by a mask
 * of the bits its inputs depend on, so a change to one property rewrites only the views derived
 * from it. bind() checks the root view's tag before building an instance.
 */
package com.amazon.comppai.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;

import com.amazon.comppai.R;
import com.amazon.comppai.ui.common.views.widgets.LoadingView;
import com.amazon.comppai.ui.common.views.widgets.VerticalListView;
import com.amazon.comppai.ui.oobe.setup.WifiDetailsViewModel;
import com.amazon.comppai.ui.oobe.views.adapters.WifiNetworkItem;

/**
 * Holds one field per mapped view plus the current model. Twelve observable slots (0–11) are
 * registered with the base class, and onFieldChange turns callbacks on those slots into dirty bits
 * that executeBindings later consumes.
 */
public class FragmentOobeWifiSetupBinding extends ViewDataBinding {

    /**
     * No included layouts, so mapBindings has no sub-bindings to build.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps four view ids to fixed slots 22–25 of the bindings array; these views are found by id
     * rather than by binding tag, which is why the constructor never clears their tags.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.wifi_setup_details_title, 22);
        sViewsWithIds.put(R.id.wifi_password, 23);
        sViewsWithIds.put(R.id.save_password_text, 24);
        sViewsWithIds.put(R.id.loading_view, 25);
    }
    // views
    public final android.widget.Button connectButton;
    public final android.widget.Button connectButtonInScroll;
    public final LoadingView loadingView;
    private final android.widget.FrameLayout detailsContainer;
    private final android.widget.ImageView statusIcon;
    private final android.view.View divider;
    private final android.widget.TextView emptyText;
    /**
     * Driven by the model's isNameEditable flag; distinct from the public loadingView above, which
     * executeBindings never changes.
     */
    private final LoadingView networkLoadingView;
    public final TextInputEditText passwordInput;
    public final VerticalListView networkList;
    public final android.widget.CheckBox showPasswordCheckBox;
    public final android.widget.TextView savePasswordText;
    public final android.widget.Button retryButton;
    public final android.widget.CheckBox savePasswordCheckBox;
    public final TextInputEditText ssidTextInputEditText;
    public final android.widget.RelativeLayout detailsLayout;
    public final android.widget.TextView saveHintText;
    public final android.support.design.widget.TextInputLayout passwordLayout;
    public final android.widget.LinearLayout backContainer;
    public final android.widget.TextView securityLabel;
    public final android.widget.Spinner securitySpinner;
    public final android.widget.RelativeLayout selectContainer;
    public final android.widget.TextView titleText;
    public final android.widget.TextView detailsTitleText;
    public final android.widget.TextView subtitleText;
    public final TextInputLayout wifiSsid;
    // variables
    private WifiDetailsViewModel mViewModel;

    /**
     * Expects an inflated layout whose views match this slot layout; bind() checks the root tag
     * before calling it. Each cast assumes the view at that index has the declared type, so a
     * layout change that moves or retypes a view fails here with ClassCastException.
     */
    public FragmentOobeWifiSetupBinding(DataBindingComponent bindingComponent, View root) {
        // 12 is the number of observable slots this binding may register; onFieldChange handles
        // local ids 0–11 and the updateRegistration calls use the same ids.
        super(bindingComponent, root, 12);
        // Fills a 26-entry array, indices 0–25, from tagged views and from sViewsWithIds; slots
        // 22–25 are the id-mapped ones.
        final Object[] bindings = mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds);
        this.connectButton = (android.widget.Button) bindings[21];
        // Each tagged view has its tag set to null once it is captured; the id-mapped views at
        // 22–25 are skipped.
        this.connectButton.setTag(null);
        this.connectButtonInScroll = (android.widget.Button) bindings[20];
        this.connectButtonInScroll.setTag(null);
        this.loadingView = (LoadingView) bindings[25];
        this.detailsContainer = (android.widget.FrameLayout) bindings[0];
        this.detailsContainer.setTag(null);
        this.statusIcon = (android.widget.ImageView) bindings[1];
        this.statusIcon.setTag(null);
        this.divider = (android.view.View) bindings[14];
        this.divider.setTag(null);
        this.emptyText = (android.widget.TextView) bindings[16];
        this.emptyText.setTag(null);
        this.networkLoadingView = (LoadingView) bindings[4];
        this.networkLoadingView.setTag(null);
        this.passwordInput = (TextInputEditText) bindings[17];
        this.passwordInput.setTag(null);
        this.networkList = (VerticalListView) bindings[6];
        this.networkList.setTag(null);
        this.showPasswordCheckBox = (android.widget.CheckBox) bindings[19];
        this.showPasswordCheckBox.setTag(null);
        this.savePasswordText = (android.widget.TextView) bindings[24];
        this.retryButton = (android.widget.Button) bindings[7];
        this.retryButton.setTag(null);
        this.savePasswordCheckBox = (android.widget.CheckBox) bindings[18];
        this.savePasswordCheckBox.setTag(null);
        this.ssidTextInputEditText = (TextInputEditText) bindings[11];
        this.ssidTextInputEditText.setTag(null);
        this.detailsLayout = (android.widget.RelativeLayout) bindings[8];
        this.detailsLayout.setTag(null);
        this.saveHintText = (android.widget.TextView) bindings[9];
        this.saveHintText.setTag(null);
        this.passwordLayout = (android.support.design.widget.TextInputLayout) bindings[23];
        this.backContainer = (android.widget.LinearLayout) bindings[15];
        this.backContainer.setTag(null);
        this.securityLabel = (android.widget.TextView) bindings[12];
        this.securityLabel.setTag(null);
        this.securitySpinner = (android.widget.Spinner) bindings[13];
        this.securitySpinner.setTag(null);
        this.selectContainer = (android.widget.RelativeLayout) bindings[3];
        this.selectContainer.setTag(null);
        this.titleText = (android.widget.TextView) bindings[5];
        this.titleText.setTag(null);
        this.detailsTitleText = (android.widget.TextView) bindings[22];
        this.subtitleText = (android.widget.TextView) bindings[2];
        this.subtitleText.setTag(null);
        this.wifiSsid = (TextInputLayout) bindings[10];
        this.wifiSsid.setTag(null);
        // Tags the root with this binding; done only after mapBindings has read the layout tags.
        setRootTag(root);
        // Forces the first executeBindings pass to refresh every view, even before any model is
        // set.
        invalidateAll();
    }

    /**
     * Overwrites rather than ORs the dirty word, replacing the field's initial all-ones value
     * during construction. Bit 0x20000 alone is enough because every model-reading mask and every
     * view-setter mask in executeBindings includes it; for example 0x20000 & 0x20801 is nonzero,
     * so the isBusy block runs.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20000L;
        }
        requestRebind();
    }

    /**
     * True while any dirty bit is set, that is after invalidateAll, setViewModel or a watched
     * change and before executeBindings clears the word.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 104 is accepted and routed to setViewModel; the cast throws
     * ClassCastException if that id is given another type, and any other id returns false without
     * changing state.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
          if (104 == variableId) {
            setViewModel((WifiDetailsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Registers the model itself in slot 11 so its property notifications reach onChangeViewModel,
     * then stores it and sets bit 0x800, which every model-reading block checks. With a null
     * model, executeBindings treats every field as null or false and installs null listeners.
     */
    public void setViewModel(WifiDetailsViewModel ViewModel) {
        updateRegistration(11, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        // Announces the change under the same id 104 that setVariable accepts, then schedules a
        // rebind instead of binding synchronously.
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    /**
     * Dispatches a change from registered slot localFieldId to the helper that owns its dirty bit;
     * slot numbers match the updateRegistration calls, so slot 6 is the model's isSecurityEditable
     * whatever the helper is named. A true result means a bit was set and a rebind is due; unknown
     * slots return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelScanState((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelSelectedNetwork((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeViewModelNetworks((ObservableField<WifiNetworkItem>) object, fieldId);
            case 3 :
                return onChangePasswordText((ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeViewModelSavePassword((ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeViewModelDetailsVisible((ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeViewModelLoading((ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeViewModelBack((ObservableBoolean) object, fieldId);
            case 8 :
                return onChangeViewModelStep((ObservableField<WifiDetailsViewModel.Step>) object, fieldId);
            case 9 :
                return onChangeViewModelClear((ObservableBoolean) object, fieldId);
            case 10 :
                return onChangeViewModelAdvanced((ObservableBoolean) object, fieldId);
            case 11 :
                return onChangeViewModel((WifiDetailsViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Every slot helper has this shape: only a whole-object change (BR._all) sets its single bit,
     * 0x1 for slot 0 up to 0x400 for slot 10, and any other field id is ignored with false.
     */
    private boolean onChangeViewModelScanState(ObservableBoolean ViewModelScanState, int fieldId) {
        if (fieldId == com.amazon.comppai.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSelectedNetwork(ObservableBoolean ViewModelSelectedNetwork, int fieldId) {
        if (fieldId == com.amazon.comppai.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelNetworks(ObservableField<WifiNetworkItem> ViewModelNetworks, int fieldId) {
        if (fieldId == com.amazon.comppai.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePasswordText(ObservableField<String> PasswordText, int fieldId) {
        if (fieldId == com.amazon.comppai.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSavePassword(ObservableBoolean ViewModelSavePassword, int fieldId) {
        if (fieldId == com.amazon.comppai.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDetailsVisible(ObservableBoolean ViewModelDetailsVisible, int fieldId) {
        if (fieldId == com.amazon.comppai.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLoading(ObservableBoolean ViewModelLoading, int fieldId) {
        if (fieldId == com.amazon.comppai.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBack(ObservableBoolean ViewModelBack, int fieldId) {
        if (fieldId == com.amazon.comppai.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStep(ObservableField<WifiDetailsViewModel.Step> ViewModelStep, int fieldId) {
        if (fieldId == com.amazon.comppai.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelClear(ObservableBoolean ViewModelClear, int fieldId) {
        if (fieldId == com.amazon.comppai.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAdvanced(ObservableBoolean ViewModelAdvanced, int fieldId) {
        if (fieldId == com.amazon.comppai.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * The model's own property notifications land here. BR._all re-marks the whole model via
     * 0x800, while each listed id sets only the bit of the values derived from it. Ids that reuse
     * a slot's bit make executeBindings fetch that field from the model again and re-register the
     * slot; ids with bits 0x1000–0x10000 refresh getter-backed values.
     */
    private boolean onChangeViewModel(WifiDetailsViewModel ViewModel, int fieldId) {
        if (fieldId == com.amazon.comppai.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 83) {
            // Id 83 shares bit 0x100 with the step slot, so the step field is fetched and
            // re-registered on the next pass.
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 87) {
            // Id 87 shares bit 0x2 with the noNetworksFound slot.
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 2) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 84) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 92) {
            // Bits 0x1000 to 0x10000 have no slot of their own; this one refreshes ssid via
            // getSsid().
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 85) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 60) {
            // 0x2000 feeds requiresPassword(), which drives both backContainer and the divider.
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 31) {
            // 0x4000 feeds getInputType() for passwordInput.
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 59) {
            // 0x8000 feeds getPassword() for passwordInput's text.
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == 89) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 74) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 14) {
            // 0x10000 feeds isValid(), which enables both connect buttons.
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == 72) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Applies every pending change in one pass: snapshot and clear the dirty word, compute each
     * value whose mask matches, resolve the two combined conditions for the divider and status
     * icon, then push values to views under the same masks. It touches views directly.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the word under the lock means a change that lands while this pass
        // runs sets a fresh bit and causes another pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Locals initialised here keep their default when their block is skipped; the others are
        // assigned on every path. A default of 0, which equals View.VISIBLE, is never applied
        // because each setter tests the same mask as the block that would have set it.
        ObservableBoolean scanningField = null;
        boolean securityVisible = false;
        boolean savePasswordChecked = false;
        String subtitle = null;
        int gravity = 0;
        boolean noNetworksFound = false;
        boolean retryEnabled = false;
        boolean scanning = false;
        int inputType = 0;
        // Read once so the whole pass works against a single model reference.
        WifiDetailsViewModel viewModel = mViewModel;
        int connectButtonVisibility;
        boolean showPasswordChecked;
        int detailsLayoutVisibility;
        boolean connectEnabled;
        int selectVisibility;
        int backContainerVisibility;
        int passwordFieldVisibility;
        String ssid;
        String password;
        boolean selectStep;
        WifiNetworkItem networkAdapter;
        ObservableBoolean noNetworksFoundField;
        boolean requiresPassword;
        int securityVisibility;
        int connectButtonInScrollVisibility;
        View.OnClickListener checkBoxClickListener;
        int loadingViewVisibility;
        String detailsText;
        int networkListVisibility;

        // 0x3ffff covers the 18 input bits 0x1 through 0x20000; higher bits are set only inside
        // this method. If none of the input bits is dirty, the else branch assigns every local and
        // no setter runs.
        if ((dirtyFlags & 0x3ffffL) != 0) {
            // Mask 0x20801 is slot bit 0x1 plus model bit 0x800 plus full-refresh bit 0x20000; the
            // blocks below follow this pattern. A null model or field gives scanning false, so the
            // retry button and title stay enabled and the list accepts touches.
            if ((dirtyFlags & 0x20801L) != 0) {
                if (viewModel != null) {
                    scanningField = viewModel.isBusy;
                }
                // Re-registering on each pass moves the slot-0 listener to whichever observable
                // the model now exposes, or drops it when null.
                updateRegistration(0, scanningField);
                if (scanningField != null) {
                    scanning = scanningField.get();
                }
                retryEnabled = !scanning;
            }
            // requiresPassword() is a plain getter, so only property id 60 (bit 0x2000), a model
            // swap or a full refresh recompute it; backContainer is VISIBLE only when it returns
            // true.
            if ((dirtyFlags & 0x22800L) != 0) {
                if (viewModel != null) {
                    requiresPassword = viewModel.requiresPassword();
                } else {
                    requiresPassword = false;
                }
                if ((dirtyFlags & 0x22800L) != 0) {
                    if (requiresPassword) {
                        dirtyFlags |= 0x80000L;
                    } else {
                        dirtyFlags |= 0x40000L;
                    }
                }
                backContainerVisibility = requiresPassword ? View.VISIBLE : View.GONE;
            } else {
                backContainerVisibility = 0;
                requiresPassword = false;
            }
            // The same passwordToggleListener is installed on both checkboxes; with no model both
            // get null.
            if ((dirtyFlags & 0x20800L) != 0 && viewModel != null) {
                checkBoxClickListener = viewModel.passwordToggleListener;
            } else {
                checkBoxClickListener = null;
            }
            // isValid() is re-evaluated only on bit 0x10000 (property id 14), 0x800 or 0x20000, so
            // the connect buttons update their enabled state only after the model raises id 14, is
            // swapped, or everything is invalidated.
            if ((dirtyFlags & 0x30800L) != 0 && viewModel != null) {
                connectEnabled = viewModel.isValid();
            } else {
                connectEnabled = false;
            }
            // noNetworksFound picks both the subtitle string and the gravity shared by titleText
            // and subtitleText: true gives the no-network title centred horizontally, false the
            // select title aligned to START. A null model counts as false.
            if ((dirtyFlags & 0x20802L) != 0) {
                if (viewModel != null) {
                    noNetworksFoundField = viewModel.noNetworksFound;
                } else {
                    noNetworksFoundField = null;
                }
                updateRegistration(1, noNetworksFoundField);
                if (noNetworksFoundField != null) {
                    noNetworksFound = noNetworksFoundField.get();
                }
                if ((dirtyFlags & 0x20802L) != 0) {
                    if (noNetworksFound) {
                        dirtyFlags |= 0x800000L | 0x20000000L;
                    } else {
                        dirtyFlags |= 0x400000L | 0x10000000L;
                    }
                }
                if (noNetworksFound) {
                    subtitle = subtitleText.getResources().getString(R.string.wifi_setup_no_network_found_title);
                } else {
                    subtitle = subtitleText.getResources().getString(R.string.wifi_setup_select_title);
                }
                gravity = noNetworksFound ? Gravity.CENTER_HORIZONTAL : Gravity.START;
            } else {
                noNetworksFoundField = null;
            }
            // The model's messages field supplies the list adapter; a null model or field sets a
            // null adapter.
            if ((dirtyFlags & 0x20804L) != 0) {
                ObservableField<WifiNetworkItem> networksField;
                if (viewModel != null) {
                    networksField = viewModel.messages;
                } else {
                    networksField = null;
                }
                updateRegistration(2, networksField);
                if (networksField != null) {
                    networkAdapter = networksField.get();
                } else {
                    networkAdapter = null;
                }
            } else {
                networkAdapter = null;
            }
            // detailsMessage becomes saveHintText's text; a null model or field sets null text.
            if ((dirtyFlags & 0x20808L) != 0) {
                ObservableField<String> detailsTextField;
                if (viewModel != null) {
                    detailsTextField = viewModel.detailsMessage;
                } else {
                    detailsTextField = null;
                }
                updateRegistration(3, detailsTextField);
                if (detailsTextField != null) {
                    detailsText = detailsTextField.get();
                } else {
                    detailsText = null;
                }
            } else {
                detailsText = null;
            }
            // savePasswordChecked keeps its false default when the model or field is null, leaving
            // the save box unchecked.
            if ((dirtyFlags & 0x20810L) != 0) {
                ObservableBoolean savePasswordField;
                if (viewModel != null) {
                    savePasswordField = viewModel.savePassword;
                } else {
                    savePasswordField = null;
                }
                updateRegistration(4, savePasswordField);
                if (savePasswordField != null) {
                    savePasswordChecked = savePasswordField.get();
                }
            }
            // inputType stays 0 when the model is null and is still applied by the 0x24800 setter.
            if ((dirtyFlags & 0x24800L) != 0 && viewModel != null) {
                inputType = viewModel.getInputType();
            }
            // Reads the model's isHidden observable in slot 5; with a null model slot 5 is
            // registered with null and the value counts as false.
            if ((dirtyFlags & 0x20820L) != 0) {
                ObservableBoolean showConnectButtonInScrollField;
                if (viewModel != null) {
                    showConnectButtonInScrollField = viewModel.isHidden;
                } else {
                    showConnectButtonInScrollField = null;
                }
                updateRegistration(5, showConnectButtonInScrollField);
                boolean showConnectButtonInScroll;
                if (showConnectButtonInScrollField != null) {
                    showConnectButtonInScroll = showConnectButtonInScrollField.get();
                } else {
                    showConnectButtonInScroll = false;
                }
                if ((dirtyFlags & 0x20820L) != 0) {
                    if (showConnectButtonInScroll) {
                        dirtyFlags |= 0x200000000L | 0x2000000000L;
                    } else {
                        dirtyFlags |= 0x100000000L | 0x1000000000L;
                    }
                }
                if (showConnectButtonInScroll) {
                    connectButtonInScrollVisibility = View.VISIBLE;
                } else {
                    connectButtonInScrollVisibility = View.GONE;
                }
                // The two connect buttons are mutually exclusive: exactly one is VISIBLE. With a
                // null model, showConnectButtonInScroll is false, so the bottom one shows and the
                // one in the scroll view is GONE.
                connectButtonVisibility = showConnectButtonInScroll ? View.GONE : View.VISIBLE;
            } else {
                connectButtonVisibility = 0;
                connectButtonInScrollVisibility = 0;
            }
            // Mask 0x22840 includes 0x2000 so securityVisible is also read when only
            // requiresPassword changed, since the divider needs both. isSecurityEditable sets the
            // label and spinner visibility and, through bit 0x2000000 set only when true, the
            // divider.
            if ((dirtyFlags & 0x22840L) != 0) {
                ObservableBoolean securityVisibleField;
                if (viewModel != null) {
                    securityVisibleField = viewModel.isSecurityEditable;
                } else {
                    securityVisibleField = null;
                }
                updateRegistration(6, securityVisibleField);
                if (securityVisibleField != null) {
                    securityVisible = securityVisibleField.get();
                }
                if ((dirtyFlags & 0x22840L) != 0) {
                    if (securityVisible) {
                        dirtyFlags |= 0x2000000L;
                    } else {
                        dirtyFlags |= 0x1000000L;
                    }
                }
                if ((dirtyFlags & 0x20840L) != 0) {
                    if (securityVisible) {
                        dirtyFlags |= 0x80000000000L;
                    } else {
                        dirtyFlags |= 0x40000000000L;
                    }
                }
                // The inner 0x20840 test leaves out the requiresPassword-only case (0x2000), where
                // the label and spinner need no update.
                if ((dirtyFlags & 0x20840L) != 0) {
                    securityVisibility = securityVisible ? View.VISIBLE : View.GONE;
                } else {
                    securityVisibility = 0;
                }
            } else {
                securityVisibility = 0;
            }
            // isManualEntry shows or hides emptyText and the wifiSsid layout together; a null
            // field counts as false, so both are GONE.
            if ((dirtyFlags & 0x20880L) != 0) {
                ObservableBoolean passwordFieldVisibleField;
                if (viewModel != null) {
                    passwordFieldVisibleField = viewModel.isManualEntry;
                } else {
                    passwordFieldVisibleField = null;
                }
                updateRegistration(7, passwordFieldVisibleField);
                boolean passwordFieldVisible;
                if (passwordFieldVisibleField != null) {
                    passwordFieldVisible = passwordFieldVisibleField.get();
                } else {
                    passwordFieldVisible = false;
                }
                if ((dirtyFlags & 0x20880L) != 0) {
                    if (passwordFieldVisible) {
                        dirtyFlags |= 0x800000000000L;
                    } else {
                        dirtyFlags |= 0x400000000000L;
                    }
                }
                passwordFieldVisibility = passwordFieldVisible ? View.VISIBLE : View.GONE;
            } else {
                passwordFieldVisibility = 0;
            }
            // Step is read when the step bit (0x100) or the noNetworksFound bit (0x2) is dirty,
            // because the status icon needs both; the select and details visibilities are computed
            // only under 0x20900, which excludes the 0x2-only case.
            if ((dirtyFlags & 0x20902L) != 0) {
                ObservableField<WifiDetailsViewModel.Step> stepField;
                if (viewModel != null) {
                    stepField = viewModel.step;
                } else {
                    stepField = null;
                }
                updateRegistration(8, stepField);
                WifiDetailsViewModel.Step step;
                if (stepField != null) {
                    step = stepField.get();
                } else {
                    step = null;
                }
                // A null step or any step other than SELECT gives false; bit 0x80000000, set below
                // only for true, triggers the status-icon re-read after this section.
                selectStep = step == WifiDetailsViewModel.Step.SELECT;
                if ((dirtyFlags & 0x20900L) != 0) {
                    if (selectStep) {
                        dirtyFlags |= 0x200000L;
                    } else {
                        dirtyFlags |= 0x100000L;
                    }
                }
                if ((dirtyFlags & 0x20902L) != 0) {
                    if (selectStep) {
                        dirtyFlags |= 0x80000000L;
                    } else {
                        dirtyFlags |= 0x40000000L;
                    }
                }
                if ((dirtyFlags & 0x20900L) != 0) {
                    selectVisibility = selectStep ? View.VISIBLE : View.GONE;
                } else {
                    selectVisibility = 0;
                }
                // DETAILS shows detailsLayout; SELECT shows selectContainer and subtitleText. Any
                // other value, or null, hides all three.
                if ((dirtyFlags & 0x20900L) != 0) {
                    boolean detailsStep = step == WifiDetailsViewModel.Step.DETAILS;
                    if ((dirtyFlags & 0x20900L) != 0) {
                        if (detailsStep) {
                            dirtyFlags |= 0x8000000L;
                        } else {
                            dirtyFlags |= 0x4000000L;
                        }
                    }
                    detailsLayoutVisibility = detailsStep ? View.VISIBLE : View.GONE;
                } else {
                    detailsLayoutVisibility = 0;
                }
            } else {
                detailsLayoutVisibility = 0;
                selectStep = false;
                selectVisibility = 0;
            }
            // Password text is reset from getPassword() only on property id 59 (bit 0x8000), a
            // model swap or a full refresh.
            if ((dirtyFlags & 0x28800L) != 0 && viewModel != null) {
                password = viewModel.getPassword();
            } else {
                password = null;
            }
            // showPassword sets showPasswordCheckBox's checked state; a null model or field gives
            // unchecked.
            if ((dirtyFlags & 0x20a00L) != 0) {
                ObservableBoolean showPasswordField;
                if (viewModel != null) {
                    showPasswordField = viewModel.showPassword;
                } else {
                    showPasswordField = null;
                }
                updateRegistration(9, showPasswordField);
                if (showPasswordField != null) {
                    showPasswordChecked = showPasswordField.get();
                } else {
                    showPasswordChecked = false;
                }
            } else {
                showPasswordChecked = false;
            }
            // isNameEditable switches between the list and networkLoadingView: true makes the list
            // INVISIBLE, which keeps its layout space, and shows the loader; false shows the list
            // and removes the loader with GONE.
            if ((dirtyFlags & 0x20c00L) != 0) {
                ObservableBoolean loadingNetworksField;
                if (viewModel != null) {
                    loadingNetworksField = viewModel.isNameEditable;
                } else {
                    loadingNetworksField = null;
                }
                updateRegistration(10, loadingNetworksField);
                boolean loadingNetworks;
                if (loadingNetworksField != null) {
                    loadingNetworks = loadingNetworksField.get();
                } else {
                    loadingNetworks = false;
                }
                if ((dirtyFlags & 0x20c00L) != 0) {
                    if (loadingNetworks) {
                        dirtyFlags |= 0x8000000000L | 0x20000000000L;
                    } else {
                        dirtyFlags |= 0x4000000000L | 0x10000000000L;
                    }
                }
                if (loadingNetworks) {
                    networkListVisibility = View.INVISIBLE;
                } else {
                    networkListVisibility = View.VISIBLE;
                }
                loadingViewVisibility = loadingNetworks ? View.VISIBLE : View.GONE;
            } else {
                loadingViewVisibility = 0;
                networkListVisibility = 0;
            }
            // ssid comes from getSsid() and refreshes only on bit 0x1000 (property id 92), 0x800
            // or 0x20000.
            if ((dirtyFlags & 0x21800L) != 0 && viewModel != null) {
                ssid = viewModel.getSsid();
            } else {
                ssid = null;
            }
        } else {
            // Reached only when no input bit is set; every setter below is then skipped, so none
            // of these values reaches a view.
            networkAdapter = null;
            passwordFieldVisibility = 0;
            ssid = null;
            securityVisibility = 0;
            detailsText = null;
            loadingViewVisibility = 0;
            noNetworksFound = false;
            noNetworksFoundField = null;
            requiresPassword = false;
            inputType = 0;
            scanning = false;
            networkListVisibility = 0;
            password = null;
            securityVisible = false;
            connectButtonVisibility = 0;
            connectButtonInScrollVisibility = 0;
            selectStep = false;
            subtitle = null;
            showPasswordChecked = false;
            retryEnabled = false;
            gravity = 0;
            detailsLayoutVisibility = 0;
            checkBoxClickListener = null;
            connectEnabled = false;
            selectVisibility = 0;
            backContainerVisibility = 0;
            savePasswordChecked = false;
        }

        // Second look at requiresPassword for the divider. If only isSecurityEditable changed (bit
        // 0x40), the block above skipped requiresPassword() and left it false; when
        // securityVisible is now true, bit 0x2000000 is set and the getter is called here, so the
        // divider can still turn on.
        if ((dirtyFlags & 0x2000000L) != 0) {
            if (viewModel != null) {
                requiresPassword = viewModel.requiresPassword();
            }
            if ((dirtyFlags & 0x22800L) != 0) {
                if (requiresPassword) {
                    dirtyFlags |= 0x80000L;
                } else {
                    dirtyFlags |= 0x40000L;
                }
            }
        }
        // Same re-read for the status icon: if only the step changed to SELECT (bit 0x100), the
        // noNetworksFound block was skipped and left false, so 0x80000000 triggers a fresh read
        // and re-registration of slot 1. With a null model the field stays null and the value
        // false.
        if ((dirtyFlags & 0x80000000L) != 0) {
            if (viewModel != null) {
                noNetworksFoundField = viewModel.noNetworksFound;
            }
            updateRegistration(1, noNetworksFoundField);
            if (noNetworksFoundField != null) {
                noNetworksFound = noNetworksFoundField.get();
            }
            if ((dirtyFlags & 0x20802L) != 0) {
                if (noNetworksFound) {
                    dirtyFlags |= 0x800000L | 0x20000000L;
                } else {
                    dirtyFlags |= 0x400000L | 0x10000000L;
                }
            }
        }
        // divider shows only when the security row is visible and a password is required
        int dividerVisibility;
        // Example: securityVisible true and requiresPassword() true give VISIBLE; securityVisible
        // false forces requiresPassword to false here, giving GONE whatever the getter returns.
        // Overwriting requiresPassword does not affect backContainer, whose visibility was already
        // computed.
        if ((dirtyFlags & 0x22840L) != 0) {
            if (!securityVisible) {
                requiresPassword = false;
            }
            if ((dirtyFlags & 0x22840L) != 0) {
                if (requiresPassword) {
                    dirtyFlags |= 0x200000000000L;
                } else {
                    dirtyFlags |= 0x100000000000L;
                }
            }
            dividerVisibility = requiresPassword ? View.VISIBLE : View.GONE;
        } else {
            dividerVisibility = 0;
        }
        // status icon shows only on the select step when no network was found
        int statusIconVisibility;
        // noNetworksFound is overwritten only after subtitle and gravity were derived from it, so
        // those still use the raw value; for example on the DETAILS step with no networks the icon
        // is GONE while the subtitle still holds the no-network title.
        if ((dirtyFlags & 0x20902L) != 0) {
            if (!selectStep) {
                noNetworksFound = false;
            }
            if ((dirtyFlags & 0x20902L) != 0) {
                if (noNetworksFound) {
                    dirtyFlags |= 0x800000000L;
                } else {
                    dirtyFlags |= 0x400000000L;
                }
            }
            statusIconVisibility = noNetworksFound ? View.VISIBLE : View.GONE;
        } else {
            statusIconVisibility = 0;
        }
        // Both connect buttons share one enabled state from isValid(); with no model both are
        // disabled.
        if ((dirtyFlags & 0x30800L) != 0) {
            this.connectButton.setEnabled(connectEnabled);
            this.connectButtonInScroll.setEnabled(connectEnabled);
        }
        if ((dirtyFlags & 0x20820L) != 0) {
            this.connectButton.setVisibility(connectButtonVisibility);
            this.connectButtonInScroll.setVisibility(connectButtonInScrollVisibility);
        }
        if ((dirtyFlags & 0x20902L) != 0) {
            this.statusIcon.setVisibility(statusIconVisibility);
        }
        if ((dirtyFlags & 0x22840L) != 0) {
            this.divider.setVisibility(dividerVisibility);
        }
        // emptyText and wifiSsid share isManualEntry's visibility.
        if ((dirtyFlags & 0x20880L) != 0) {
            this.emptyText.setVisibility(passwordFieldVisibility);
            this.wifiSsid.setVisibility(passwordFieldVisibility);
        }
        // The loader and the list always get opposite states from the same isNameEditable value.
        if ((dirtyFlags & 0x20c00L) != 0) {
            this.networkLoadingView.setVisibility(loadingViewVisibility);
            this.networkList.setVisibility(networkListVisibility);
        }
        // setInputType is skipped on platform levels below 3, where TextView does not offer it.
        if ((dirtyFlags & 0x24800L) != 0 && getBuildSdkInt() >= 3) {
            this.passwordInput.setInputType(inputType);
        }
        if ((dirtyFlags & 0x28800L) != 0) {
            TextViewBindingAdapter.setText(this.passwordInput, password);
        }
        if ((dirtyFlags & 0x20804L) != 0) {
            this.networkList.setAdapter(networkAdapter);
        }
        // While isBusy is true the list ignores touches and both retryButton and titleText are
        // disabled; all three follow the same bit.
        if ((dirtyFlags & 0x20801L) != 0) {
            this.networkList.setDisableTouch(scanning);
            this.retryButton.setEnabled(retryEnabled);
            this.titleText.setEnabled(retryEnabled);
        }
        if ((dirtyFlags & 0x20a00L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.showPasswordCheckBox, showPasswordChecked);
        }
        // Listeners are set again only when the model changes or on a full refresh. The model
        // object itself becomes the spinner's item-selected listener, so WifiDetailsViewModel must
        // implement that interface for this line to compile.
        if ((dirtyFlags & 0x20800L) != 0) {
            this.showPasswordCheckBox.setOnClickListener(checkBoxClickListener);
            this.savePasswordCheckBox.setOnClickListener(checkBoxClickListener);
            this.securitySpinner.setOnItemSelectedListener(viewModel);
        }
        if ((dirtyFlags & 0x20810L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.savePasswordCheckBox, savePasswordChecked);
        }
        if ((dirtyFlags & 0x21800L) != 0) {
            TextViewBindingAdapter.setText(this.ssidTextInputEditText, ssid);
        }
        // detailsLayout is set against selectContainer and subtitleText; subtitleText's text and
        // gravity are set separately under 0x20802.
        if ((dirtyFlags & 0x20900L) != 0) {
            this.detailsLayout.setVisibility(detailsLayoutVisibility);
            this.selectContainer.setVisibility(selectVisibility);
            this.subtitleText.setVisibility(selectVisibility);
        }
        if ((dirtyFlags & 0x20808L) != 0) {
            TextViewBindingAdapter.setText(this.saveHintText, detailsText);
        }
        // backContainer uses requiresPassword from the first section, not the value narrowed for
        // the divider.
        if ((dirtyFlags & 0x22800L) != 0) {
            this.backContainer.setVisibility(backContainerVisibility);
        }
        if ((dirtyFlags & 0x20840L) != 0) {
            this.securityLabel.setVisibility(securityVisibility);
            this.securitySpinner.setVisibility(securityVisibility);
        }
        // titleText and subtitleText share one gravity; the subtitle text is resolved from
        // resources only when 0x20802 is dirty.
        if ((dirtyFlags & 0x20802L) != 0) {
            this.titleText.setGravity(gravity);
            this.subtitleText.setGravity(gravity);
            TextViewBindingAdapter.setText(this.subtitleText, subtitle);
        }
    }

    /**
     * Builds a binding only for a root view whose tag equals the expected layout tag; any other
     * tag, including null, raises RuntimeException naming the tag found.
     */
    public static FragmentOobeWifiSetupBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_oobe_wifi_setup_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentOobeWifiSetupBinding(bindingComponent, view);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
