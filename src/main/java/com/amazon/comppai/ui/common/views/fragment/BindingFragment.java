package com.amazon.comppai.ui.common.views.fragment;

import android.a.e;
import android.a.o;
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
    protected View inflateView(LayoutInflater inflater, ViewGroup container, int resId, android.a.a_2 variable) {
        // The layout is not attached to the container; the caller returns the view to be added.
        o binding = e.a(inflater, resId, container, false);
        binding.a(104, variable);
        return binding.f();
    }

    /**
     * The flag starts true, so it reports visible until the first call here.
     */
    @Override
    public void h() {
        isVisibleToUser = false;
        super.h();
    }

    @Override
    public void d() {
        isVisibleToUser = true;
        super.d();
    }

    /**
     * @return whether this fragment is ready to be shown and not already visible.
     */
    public boolean isReadyToShow() {
        // True only when those checks pass and the fragment is not already marked visible.
        return q() != null && o() != null && y() && !isVisibleState();
    }

    public boolean isVisibleState() {
        return isVisibleToUser;
    }
}
