/*
 * Binds a FeedbackListViewModel to a layout whose list view shows the adapter held in the view
 * model's items field. The constructor maps the view tree into four view slots and marks
 * everything dirty. After that, setViewModel and changes reported through two observable slots set
 * bits in dirtyFlags and request a rebind: slot 1 watches the view model and slot 0 watches its
 * items field. executeBindings later takes and clears those bits under the lock, re-registers the
 * current items field and hands its adapter to the list. Bit 0x1 means items changed, 0x2 means
 * the view model changed and 0x4 means a full invalidation.
 */
package com.amazon.comppai.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.comppai.R;
import com.amazon.comppai.ui.common.views.widgets.VerticalListView;
import com.amazon.comppai.ui.feedback.adapter.FeedbackDeviceAdapter;
import com.amazon.comppai.ui.feedback.viewmodels.FeedbackListViewModel;

public class FragmentFeedbackMultiBinding extends ViewDataBinding {
    /**
     * Null because this layout includes no other layouts; it is only passed through to
     * mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts sBindingComponent;
    private static final SparseIntArray sViewsWithIds;
    public final TextView messageText;
    public final VerticalListView itemList;
    public final TextView titleText;
    private FeedbackListViewModel viewModel;
    /**
     * Pending-work bits, read and written only inside synchronized(this); the constructor sets -1
     * (all bits) before invalidateAll replaces it.
     */
    private long dirtyFlags;
    private final RelativeLayout rootLayout;

    public FragmentFeedbackMultiBinding(final DataBindingComponent bindingComponent,
            final View view) {
        // The last argument reserves two observable slots, which updateRegistration fills at
        // indices 0 and 1.
        super(bindingComponent, view, 2);
        this.dirtyFlags = -1L;
        // mapBindings fills four slots: tagged views by their tag index and views that only have
        // an id through sViewsWithIds. The root goes to 0, the list to 1, the title to 2 and the
        // message to 3.
        final Object[] bindings = mapBindings(bindingComponent, view, 4,
                FragmentFeedbackMultiBinding.sBindingComponent,
                FragmentFeedbackMultiBinding.sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        // The binding tags from the layout are cleared once the views are mapped, so they do not
        // stay on the views.
        this.rootLayout.setTag((Object) null);
        this.messageText = (TextView) bindings[3];
        this.itemList = (VerticalListView) bindings[1];
        this.itemList.setTag((Object) null);
        this.titleText = (TextView) bindings[2];
        this.setRootTag(view);
        this.invalidateAll();
    }

    public static FragmentFeedbackMultiBinding bind(final View view,
            final DataBindingComponent bindingComponent) {
        // Only a view inflated from this layout carries this tag; a null or different tag makes
        // equals false and throws, with the tag shown in the message.
        if (!"layout/fragment_feedback_multi_0".equals(view.getTag())) {
            throw new RuntimeException(
                    "view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentFeedbackMultiBinding(bindingComponent, view);
    }

    // Marks every binding as dirty and schedules a rebind.
    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough because executeBindings tests mask 0x7, so any set bit triggers
            // the full pass.
            this.dirtyFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        boolean variableSet = true;
        if (104 == variableId) {
            this.setViewModel((FeedbackListViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(final FeedbackListViewModel viewModel) {
        // Registering at slot 1 before storing makes changes from the new view model arrive in
        // onFieldChange with localFieldId 1, and drops the listener on any previous model.
        this.updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
        }
        // Observers of this binding itself are told that property 104 changed.
        this.notifyPropertyChanged(104);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object,
            final int fieldId) {
        boolean setVal;
        // localFieldId is the slot given to updateRegistration: 0 for the items field, 1 for the
        // view model; any other slot is ignored.
        switch (localFieldId) {
        default: {
            setVal = false;
            break;
        }
        case 0: {
            setVal = this.onChangeViewModelItems(
                    (ObservableField<FeedbackDeviceAdapter>) object, fieldId);
            break;
        }
        case 1: {
            setVal = this.onChangeViewModel((FeedbackListViewModel) object,
                    fieldId);
            break;
        }
        }
        return setVal;
    }

    private boolean onChangeViewModelItems(
            final ObservableField<FeedbackDeviceAdapter> items, final int fieldId) {
        // Only a whole-object change (BR._all) on the items field counts; any narrower field id
        // returns false, and no rebind follows.
        if (fieldId == com.amazon.comppai.BR._all) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModel(
            final FeedbackListViewModel feedbackListViewModel,
            final int fieldId) {
        // A whole-object change marks the view model dirty (0x2), while field id 2 marks only the
        // items bit (0x1); any other field id returns false.
        if (fieldId == com.amazon.comppai.BR._all) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
            }
            return true;
        }
        if (fieldId == 2) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and reset under the lock, so a change arriving during this pass
            // sets fresh bits for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        ObservableField<FeedbackDeviceAdapter> viewModelItems = null;
        FeedbackDeviceAdapter itemsAdapter;
        final FeedbackListViewModel viewModel = this.viewModel;
        if ((dirtyFlags & 0x7L) != 0x0L) {
            if (viewModel != null) {
                viewModelItems = viewModel.items;
            }
            // Re-registering slot 0 on each pass follows whichever items field the current model
            // holds; with a null model the registration is removed and the list gets a null
            // adapter. Example: items fires BR._all, which sets bit 0x1; the next pass reads
            // items.get() and passes that adapter to setAdapter.
            this.updateRegistration(0, viewModelItems);
            if (viewModelItems != null) {
                itemsAdapter = viewModelItems.get();
            } else {
                itemsAdapter = null;
            }
        } else {
            itemsAdapter = null;
        }
        if ((dirtyFlags & 0x7L) != 0x0L) {
            this.itemList.setAdapter(itemsAdapter);
        }
    }

    static {
        sBindingComponent = null;
        // Views with ids but no bindings, mapped to their index in the bindings array.
        sViewsWithIds = new SparseIntArray();
        // Title and message have ids but no bindings, so mapBindings places them at slots 2 and 3
        // through this map.
        FragmentFeedbackMultiBinding.sViewsWithIds.put(R.id.title, 2);
        FragmentFeedbackMultiBinding.sViewsWithIds.put(R.id.message, 3);
    }
}
