/*
 * Inflates the multi-device feedback layout together with a new FeedbackListViewModel, which
 * begins loading the Pie device list through this fragment's loaders.
 */
package com.amazon.comppai.ui.feedback.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.comppai.R;
import com.amazon.comppai.ui.common.views.fragment.BindingFragment;
import com.amazon.comppai.ui.feedback.viewmodels.FeedbackListViewModel;

/**
 * Fragment that binds the feedback layout to a view model listing the Pie devices.
 */
public class MultiFeedbackFragment extends BindingFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each view creation builds a fresh view model. It receives the activity as its Context
        // and this fragment's LoaderManager, so loading is scoped to the fragment.
        return inflateView(inflater,
                container,
                R.layout.fragment_feedback_multi,
                new FeedbackListViewModel(getActivity(), getLoaderManager()));
    }
}
