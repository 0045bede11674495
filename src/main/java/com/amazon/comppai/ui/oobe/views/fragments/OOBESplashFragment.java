/*
 * Shows the setup splash screen and reveals its loading dots when a ShowLoadingDotsEvent arrives
 * on the main thread. Injection happens in a(Bundle), which has to run before the view method so
 * that eventBus is set when this fragment is passed to eventBus.a; h() later passes it to
 * eventBus.c.
 */
package com.amazon.comppai.ui.oobe.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.events.ShowLoadingDotsEvent;
import com.amazon.comppai.ui.common.views.base.BaseFragment;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Create the view for the splashscreen of the OOBE activity on the phone
 */
public class OOBESplashFragment extends BaseFragment  {

    @Inject
    EventBus eventBus;

    @Bind(R.id.loading_progress)
    View loadingDots;

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        ComppaiApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_oobe_splash, container, false);
        ButterKnife.a(this, view);
        // Done in the view method, so it pairs with the eventBus.c call in h() rather than with
        // a(Bundle).
        eventBus.a(this);
        return view;
    }

    @Override
    public void h() {
        super.h();
        eventBus.c(this);
    }

    @Subscribe(a = ThreadMode.MAIN)
    public void onShowLoadingDots(ShowLoadingDotsEvent event) {
        // Only makes the dots visible; nothing in this fragment hides them again.
        loadingDots.setVisibility(View.VISIBLE);
    }

}
