/*
 * Binds the feedback fragment's root view and install button. It adds a click listener that calls
 * onInstallTrialsApp on the fragment. The button's view is looked up once and then used both for
 * the field and for the listener. unbind only nulls the two fields and leaves the click listener
 * on the view.
 */
package com.amazon.comppai.ui.feedback.fragments;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.amazon.comppai.R;

/**
 * Based on Butter Knife generated code.
 */
public class FeedbackAppNotFoundFragment$$ViewBinder<T extends FeedbackAppNotFoundFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.rootView = (View) finder.a(source, R.id.root_feedback_app_not_found, "field 'rootView'");
        // The description names both the field and the click method, since this one view serves
        // both bindings.
        View view = (View) finder.a(source, R.id.feedback_install_button, "field 'feedbackInstallButton' and method 'onInstallTrialsApp'");
        target.installButton = (Button) finder.a(view, R.id.feedback_install_button, "field 'installButton'");
        // The listener holds the final target, so each click calls onInstallTrialsApp on the
        // fragment that was bound.
        view.setOnClickListener(new butterknife.a.a_2() {
            @Override
            public void a(View clickedView) {
                target.onInstallTrialsApp();
            }
        });
    }

    @Override public void unbind(T target) {
        target.rootView = null;
        target.installButton = null;
    }
}
