/*
 * Binds an empty-state layout: title, subtitle, icon and icon description come from an
 * EmptyContentViewModel, and a click listener goes on the icon. Setters record bits in mDirtyFlags
 * and request a rebind. executeBindings() takes and clears the bits and updates only the view
 * groups whose masks match. The view model's fields are read directly at bind time and are not
 * observed, so later edits to them show only after setViewModel() or invalidateAll() runs again.
 */
package com.amazon.comppai.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.comppai.R;
import com.amazon.comppai.ui.empty.EmptyContentViewModel;
import com.amazon.comppai.ui.main.drawer.DrawerItem;

/**
 * Bit 1 is the callback, bit 2 the view model and bit 4 the full refresh. No observables are
 * tracked, so onFieldChange(int, Object, int) always returns false.
 */
public class EmptyContentBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;

    private long mDirtyFlags = -1;

    private View.OnClickListener mCallback;

    private EmptyContentViewModel mViewModel;

    public final ImageView iconView;

    private final ConstraintLayout rootLayout;

    public final TextView subtitleText;

    public final TextView titleText;

    public EmptyContentBinding(DataBindingComponent bindingComponent, View root) {
        // Local field count 0: nothing is registered for observation.
        super(bindingComponent, root, 0);
        // Fills 4 slots: 0 root layout, 1 icon, 2 subtitle, 3 title.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.titleText = (TextView) bindings[3];
        this.titleText.setTag(null);
        this.iconView = (ImageView) bindings[1];
        this.iconView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.subtitleText = (TextView) bindings[2];
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 alone forces a full pass because masks 6 and 5 and the touch-area mask all
            // include it.
            this.mDirtyFlags = 4;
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
        // Variable 54 sets the callback and 103 sets the view model; any other id returns false.
        if (54 == variableId) {
            setCallback((View.OnClickListener) variable);
        } else if (103 == variableId) {
            setViewModel((EmptyContentViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setCallback(View.OnClickListener Callback) {
        // The listener is stored but not observed. Bit 1 limits the next pass to re-setting the
        // icon's click listener through mask 5.
        this.mCallback = Callback;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    public void setViewModel(EmptyContentViewModel ViewModel) {
        // Bit 2 makes the next pass rewrite the title, icon, subtitle and content description
        // through mask 6, but not the click listener.
        this.mViewModel = ViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(103);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        String modelTitle = null;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        View.OnClickListener callback = this.mCallback;
        EmptyContentViewModel viewModel = this.mViewModel;
        String modelSubtitle = null;
        String modelContentDescription = null;
        int modelIconResId = 0;
        if ((dirtyFlags & 6) != 0) {
            // A null view model leaves every value at null or 0, so both texts are cleared and
            // icon resource id 0 is passed to setIconResource.
            if (viewModel != null) {
                modelSubtitle = viewModel.subtitle;
                modelContentDescription = viewModel.contentDescription;
                modelIconResId = viewModel.iconResId;
                modelTitle = viewModel.title;
            }
        }
        if ((6 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.titleText, modelTitle);
            DrawerItem.setIconResource(this.iconView, modelIconResId);
            TextViewBindingAdapter.setText(this.subtitleText, modelSubtitle);
            // setContentDescription is called only when getBuildSdkInt() is at least 4.
            if (getBuildSdkInt() >= 4) {
                this.iconView.setContentDescription(modelContentDescription);
            }
        }
        if ((dirtyFlags & 5) != 0) {
            this.iconView.setOnClickListener(callback);
        }
        if ((dirtyFlags & 4) != 0) {
            // The touch area depends on no variable, so it is expanded only on a full pass. For
            // example, setViewModel() alone sets bit 2, and 2 & 4 is 0, so it is not expanded
            // again.
            BindingUtils.expandTouchArea(this.iconView, this.iconView.getResources().getDimension(R.dimen.touch_area_expansion_big_icon_horizontal), this.iconView.getResources().getDimension(R.dimen.touch_area_expansion_big_icon_vertical));
        }
    }

    public static EmptyContentBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a view tagged with this layout's binding marker; otherwise it throws
        // RuntimeException.
        if ("layout/fragment_empty_content_0".equals(view.getTag())) {
            return new EmptyContentBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
