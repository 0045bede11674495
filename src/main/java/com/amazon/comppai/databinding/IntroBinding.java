/*
 * Binds the intro screen to an ObservableBoolean that selects between two states. When the value
 * is true, the skip button is hidden and the next button shows the login string. When it is false
 * or absent, skip is shown and next shows the next string. setViewModel() registers the observable
 * at local field 0, so its changes reach onFieldChange and set bit 0x1, while invalidateAll() sets
 * bit 0x2. executeBindings() clears both bits and, if either was set, reads the value and updates
 * the two buttons.
 */
package com.amazon.comppai.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.comppai.R;
import com.amazon.comppai.ui.common.views.widgets.ViewPagerIndicator;

public class IntroBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ViewPager introPager;
    public final TextView skipButton;
    public final RelativeLayout metaView;
    public final ViewPagerIndicator pagerIndicator;
    public final TextView nextButton;
    private final RelativeLayout rootLayout;
    /**
     * May be null, and executeBindings() then treats the state as false.
     */
    private ObservableBoolean viewModel;
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.intro_pager, 3);
        sViewsWithIds.put(R.id.meta_view, 4);
        sViewsWithIds.put(R.id.pager_indicator, 5);
    }

    public IntroBinding(DataBindingComponent bindingComponent, View root) {
        // One local field, slot 0, is reserved for the observed view model.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.introPager = (ViewPager) bindings[3];
        this.skipButton = (TextView) bindings[1];
        this.skipButton.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.metaView = (RelativeLayout) bindings[4];
        this.pagerIndicator = (ViewPagerIndicator) bindings[5];
        this.nextButton = (TextView) bindings[2];
        this.nextButton.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 33 is accepted. Its value must be an ObservableBoolean, or the cast throws
        // ClassCastException. Other ids return false to report that nothing was set.
        if (33 == variableId) {
            this.setViewModel((ObservableBoolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(ObservableBoolean viewModel) {
        // Registers the new observable in slot 0 in place of the old one, so only the current
        // object triggers rebinds. A null value just drops the registration.
        this.updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        // Announces the change under the same id that setVariable accepts.
        this.notifyPropertyChanged(33);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Sets bit 0x2, not 0x1. executeBindings() tests the mask 0x3, so either bit causes a rebind.
            this.mDirtyFlags = 2;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 is the view model registered in setViewModel.
                return this.onChangeViewModel((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(ObservableBoolean ViewModel1, int fieldId) {
        // A notification carrying BR._all sets bit 0x1 and returns true, so the base class
        // schedules a rebind. Any other field id is ignored.
        if (fieldId == com.amazon.comppai.BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        final ObservableBoolean localViewModel = this.viewModel;
        // Trace: with a null view model and flags 0x2 from invalidateAll(), the mask test passes
        // and the null check yields false. The skip button then stays VISIBLE and the next button
        // gets R.string.next.
        final boolean localViewModelIsLoginState = (dirtyFlags & 0x3L) != 0 ? localViewModel != null ? localViewModel.get() : false : false;
        if ((dirtyFlags & 0x3L) != 0) {
            if (localViewModelIsLoginState) {
                dirtyFlags |= 0x8L | 0x20L;
            } else {
                dirtyFlags |= 0x4L | 0x10L;
            }
        }
        // The login state hides the skip button. For example, getBuildSdkInt() returning true gives GONE, and
        // false gives VISIBLE.
        final int skipButtonViewGONEViewVISIBLE = ((dirtyFlags & 0x3L) != 0) ? localViewModelIsLoginState ? android.view.View.GONE : android.view.View.VISIBLE : 0;
        final String nextButtonAndroidStringLoginLocalViewModelIsLoginStateNextButtonAndroidString = ((dirtyFlags & 0x3L) != 0) ? localViewModelIsLoginState ? (this.nextButton.getResources().getString(R.string.login)) : ((String) (this.nextButton.getResources().getString(R.string.next))) : null;

        if ((dirtyFlags & 0x3L) != 0) {

            this.skipButton.setVisibility(skipButtonViewGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.nextButton, nextButtonAndroidStringLoginLocalViewModelIsLoginStateNextButtonAndroidString);
        }
    }

    public static IntroBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null tag or another layout's marker throws a RuntimeException.
        if (!"layout/activity_intro_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IntroBinding(bindingComponent, view);
    }
}
