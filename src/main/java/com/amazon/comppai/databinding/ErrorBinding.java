/*
 * Binds an error layout from an ErrorItem: title, subtitle, description, an icon, and two buttons
 * with their texts and click listeners. setItem() registers the item as local field 0 and sets bit
 * 1. A change of all the item's properties sets the same bit, so every change recomputes all views
 * together. An optional element is VISIBLE only when its value is present and GONE otherwise: the
 * title and button texts when non-null, and the icon when its resource id is not -1.
 */
package com.amazon.comppai.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.comppai.ui.error.model.ErrorItem;
import com.amazon.comppai.ui.main.drawer.DrawerItem;

public class ErrorBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;

    private long mDirtyFlags = -1;

    private ErrorItem mItem;

    public final TextView descriptionText;

    public final ImageView iconView;

    private final RelativeLayout mboundView0;

    private final Button primaryButton;

    private final Button secondaryButton;

    public final TextView subtitleText;

    public final TextView titleText;

    public ErrorBinding(DataBindingComponent bindingComponent, View root) {
        // Local field count 1 for the ErrorItem slot.
        super(bindingComponent, root, 1);
        // Fills 7 slots: 0 root layout, 1 icon, 2 description, 3 subtitle, 4 title, 5 primary
        // button, 6 secondary button.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.titleText = (TextView) bindings[4];
        this.titleText.setTag(null);
        this.iconView = (ImageView) bindings[1];
        this.iconView.setTag(null);
        this.subtitleText = (TextView) bindings[3];
        this.subtitleText.setTag(null);
        this.descriptionText = (TextView) bindings[2];
        this.descriptionText.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.primaryButton = (Button) bindings[5];
        this.primaryButton.setTag(null);
        this.secondaryButton = (Button) bindings[6];
        this.secondaryButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 is the full-pass bit; every view update uses mask 3, which includes it.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 104 is accepted; any other id returns false.
        if (104 == variableId) {
            setItem((ErrorItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(ErrorItem Item) {
        // Registers the item as local field 0 so its notifications reach onChangeItem().
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeItem((ErrorItem) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeItem(ErrorItem Item, int fieldId) {
        // Only field id 0, which the data binding library uses for a change of all properties,
        // marks the item dirty; notifications for single properties return false and trigger no
        // rebind.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String modelPrimaryButtonText = null;
        int secondaryButtonVisibility = 0;
        String modelDescriptionText = null;
        View.OnClickListener modelSecondaryClick = null;
        String modelSecondaryButtonText = null;
        boolean modelIconResIdNUMBER1 = false;
        String modelSubtitle = null;
        int iconVisibility = 0;
        int titleTextVisibility = 0;
        int primaryButtonVisibility = 0;
        ErrorItem item = this.mItem;
        String modelTitle;
        View.OnClickListener modelPrimaryClick;
        int modelIconResId;
        if ((3 & dirtyFlags) != 0) {
            boolean modelPrimaryButtonTextNotNull;
            boolean modelSecondaryButtonTextNotNull;
            boolean modelTitleNotNull;
            // With a null item every text stays null and the icon id is 0. Since 0 is not -1, the
            // icon stays VISIBLE while the title and both buttons become GONE.
            if (item != null) {
                modelPrimaryButtonText = item.primaryText;
                modelDescriptionText = item.description;
                modelSecondaryClick = item.secondaryClickListener;
                modelSecondaryButtonText = item.secondaryText;
                modelSubtitle = item.subtitle;
                modelIconResId = item.iconResId;
                modelTitle = item.title;
                modelPrimaryClick = item.primaryClickListener;
            } else {
                modelIconResId = 0;
                modelTitle = null;
                modelPrimaryClick = null;
            }
            if (modelPrimaryButtonText != null) {
                modelPrimaryButtonTextNotNull = true;
            } else {
                modelPrimaryButtonTextNotNull = false;
            }
            if (modelSecondaryButtonText != null) {
                modelSecondaryButtonTextNotNull = true;
            } else {
                modelSecondaryButtonTextNotNull = false;
            }
            // -1 is the value meaning no icon.
            if (modelIconResId != -1) {
                modelIconResIdNUMBER1 = true;
            } else {
                modelIconResIdNUMBER1 = false;
            }
            if (modelTitle != null) {
                modelTitleNotNull = true;
            } else {
                modelTitleNotNull = false;
            }
            if ((3 & dirtyFlags) != 0) {
                if (modelPrimaryButtonTextNotNull) {
                    dirtyFlags |= 2048;
                } else {
                    dirtyFlags |= 1024;
                }
            }
            if ((3 & dirtyFlags) != 0) {
                if (modelSecondaryButtonTextNotNull) {
                    dirtyFlags |= 8;
                } else {
                    dirtyFlags |= 4;
                }
            }
            if ((3 & dirtyFlags) != 0) {
                if (modelIconResIdNUMBER1) {
                    dirtyFlags = dirtyFlags | 32 | 128;
                } else {
                    dirtyFlags = dirtyFlags | 16 | 64;
                }
            }
            if ((3 & dirtyFlags) != 0) {
                if (modelTitleNotNull) {
                    dirtyFlags |= 512;
                } else {
                    dirtyFlags |= 256;
                }
            }
            // Each visibility is 0 (VISIBLE) when its value is present, else 8 (GONE); for
            // example, a null secondaryText hides the secondary button.
            secondaryButtonVisibility = modelSecondaryButtonTextNotNull ? 0 : 8;
            iconVisibility = modelIconResIdNUMBER1 ? 0 : 8;
            primaryButtonVisibility = modelPrimaryButtonTextNotNull ? 0 : 8;
            titleTextVisibility = modelTitleNotNull ? 0 : 8;
        } else {
            modelIconResId = 0;
            modelTitle = null;
            modelPrimaryClick = null;
        }
        // Without an icon resource (-1) a transparent drawable is bound instead
        if ((3 & dirtyFlags) != 0) {
            if (!modelIconResIdNUMBER1) {
                modelIconResId = android.R.color.transparent;
            }
        } else {
            modelIconResId = 0;
        }
        // Every update shares mask 3, so any item change or full pass rewrites all texts,
        // listeners and visibilities. For example, iconResId -1 gives iconVisibility 8, and the
        // transparent color resource is passed to setIconResource.
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.titleText, modelTitle);
            this.titleText.setVisibility(titleTextVisibility);
            DrawerItem.setIconResource(this.iconView, modelIconResId);
            this.iconView.setVisibility(iconVisibility);
            TextViewBindingAdapter.setText(this.subtitleText, modelSubtitle);
            TextViewBindingAdapter.setText(this.descriptionText, modelDescriptionText);
            // The listeners are taken from the item as they are; passing null to
            // setOnClickListener removes any earlier listener.
            this.primaryButton.setOnClickListener(modelPrimaryClick);
            TextViewBindingAdapter.setText(this.primaryButton, modelPrimaryButtonText);
            this.primaryButton.setVisibility(primaryButtonVisibility);
            this.secondaryButton.setOnClickListener(modelSecondaryClick);
            TextViewBindingAdapter.setText(this.secondaryButton, modelSecondaryButtonText);
            this.secondaryButton.setVisibility(secondaryButtonVisibility);
        }
    }

    public static ErrorBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a view tagged with this layout's binding marker; otherwise it throws
        // RuntimeException.
        if ("layout/fragment_error_0".equals(view.getTag())) {
            return new ErrorBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
