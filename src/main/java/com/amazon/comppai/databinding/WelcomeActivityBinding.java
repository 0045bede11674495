/*
 * Binds the welcome screen layout, which has no variables; its one binding pass fills two
 * TextViews with formatted messages in which one phrase each is made clickable. Each message is
 * built by formatting a string resource with a label and the link phrase, then
 * BindingUtils.setLinkedText gets the full text, that same phrase to make clickable and a link
 * string from resources. The remaining views are only exposed as fields for the activity to use.
 */
package com.amazon.comppai.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.comppai.R;
import com.amazon.comppai.ui.common.views.widgets.LoadingView;

public class WelcomeActivityBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Views found by id sit at indexes 3 to 9; the root, welcomeMessage and termsMessage at 0
        // to 2 come from binding tags.
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.toolbar_title, 4);
        sViewsWithIds.put(R.id.divider, 5);
        sViewsWithIds.put(R.id.welcome_title, 6);
        sViewsWithIds.put(R.id.sign_out_text, 7);
        sViewsWithIds.put(R.id.welcome_button, 8);
        sViewsWithIds.put(R.id.loading_view, 9);
    }

    @NonNull
    public final View divider;
    @NonNull
    public final LoadingView loadingView;
    @NonNull
    public final TextView signOutText;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView toolbarTitle;
    @NonNull
    public final Button welcomeButton;
    @NonNull
    public final TextView welcomeTitle;
    private long mDirtyFlags = -1L;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final TextView termsMessage;
    @NonNull
    public final TextView welcomeMessage;

    public WelcomeActivityBinding(@android.support.annotation.NonNull DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        // No observed local fields.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.divider = (View) bindings[5];
        this.loadingView = (LoadingView) bindings[9];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.termsMessage = (TextView) bindings[2];
        this.termsMessage.setTag(null);
        this.signOutText = (TextView) bindings[7];
        this.toolbar = (Toolbar) bindings[3];
        this.toolbarTitle = (TextView) bindings[4];
        this.welcomeButton = (Button) bindings[8];
        this.welcomeMessage = (TextView) bindings[1];
        this.welcomeMessage.setTag(null);
        this.welcomeTitle = (TextView) bindings[6];
        setRootTag(root);
        // Sets bit 0x1 and schedules the pass that builds both linked messages.
        invalidateAll();
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        // Only invalidateAll sets this bit, so both messages are rebuilt on the first pass and
        // after each later invalidateAll.
        if ((dirtyFlags & 0x1L) != 0) {
            // The terms phrase is passed twice: as a format argument so it appears in the message,
            // and again as the text to turn into the terms link; the button label is the other
            // format argument.
            com.amazon.comppai.databinding.BindingUtils.setLinkedText(this.termsMessage, this.termsMessage.getResources()
                    .getString(R.string.welcome_screen_terms_message,
                    this.termsMessage.getResources().getString(R.string.welcome_screen_button),
                    this.termsMessage.getResources().getString(R.string.welcome_screen_terms_message_link_text)),
                    this.termsMessage.getResources().getString(R.string.welcome_screen_terms_message_link_text),
                    this.termsMessage.getResources().getString(R.string.link_cloud_cam_terms));
            // Same pattern for the welcome message: the short product name and the FAQ link phrase
            // are formatted in, and that phrase is then linked to the FAQ link string.
            com.amazon.comppai.databinding.BindingUtils.setLinkedText(this.welcomeMessage, this.welcomeMessage.getResources()
                    .getString(R.string.welcome_screen_message,
                    this.welcomeMessage.getResources().getString(R.string.pie_product_name_short),
                    this.welcomeMessage.getResources().getString(R.string.welcome_screen_message_link_text)),
                    this.welcomeMessage.getResources().getString(R.string.welcome_screen_message_link_text),
                    this.welcomeMessage.getResources().getString(R.string.link_cloud_cam_faqs));
        }
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Every id is reported as set and nothing is stored.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so nothing marks this binding dirty after construction.
        switch (localFieldId) {
        }
        return false;
    }

    @NonNull
    public static WelcomeActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Requires the activity_welcome binding tag on the root; otherwise a RuntimeException is
        // thrown.
        if (!"layout/activity_welcome_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new WelcomeActivityBinding(bindingComponent, view);
    }
}
