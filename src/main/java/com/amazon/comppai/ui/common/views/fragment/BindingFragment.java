package com.amazon.comppai.ui.common.views.fragment;

import android.databinding.BaseObservable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment that is intended to facilitate data binding. It extends the {@link Fragment} and keeps
 * a visible state to be used in fragment lifecycle callbacks.
 */
public abstract class BindingFragment extends Fragment {

    /**
     * The visible state of this {@link Fragment}.
     */
    private boolean isVisibleToUser = true;

    /**
     * Inflates the layout, sets the appropriate binding variable
     * and returns view.
     * @param inflater to use for inflating
     * @param container View to inflate in
     * @param resId The resource id of a layout to inflate
     * @param variable The variable to bind
     * @return inflated View
     */
    protected View inflateView(LayoutInflater inflater, ViewGroup container, int resId, BaseObservable variable) {
        return inflateBinding(inflater, container, resId, variable);
    }

    protected View inflateBinding(LayoutInflater inflater, ViewGroup container, int resId, Object variable) {
        // The layout is not attached to the container; the caller returns the view to be added.
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, resId, container, false);
        binding.setVariable(104, variable);
        return binding.getRoot();
    }

    /**
     * The flag starts true, so it reports visible until the first call here.
     */
    @Override
    public void onPause() {
        isVisibleToUser = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        isVisibleToUser = true;
        super.onResume();
    }

    /**
     * @return whether this fragment is attached and visible, so results may be shown on it.
     */
    public boolean isReadyToShow() {
        return getActivity() != null && getContext() != null && isAdded() && isVisibleState();
    }

    public boolean isVisibleState() {
        return isVisibleToUser;
    }
}
