/*
 * Splash screen for the setup flow. Its only behavior is to reveal a loading indicator when a
 * LabeledFlag event arrives on the EventBus, listening only while its view exists.
 */
package com.amazon.comppai.ui.oobe.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.events.LabeledFlag;
import com.amazon.comppai.ui.common.views.fragment.BindingFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Splash screen that shows the loading dots when asked to.
 */
public class SplashFragment extends BindingFragment {

    EventBus eventBus;
    private View loadingProgress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injected after super.onCreate and before onCreateView, which needs eventBus to register.
        ComppaiApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_oobe_splash, container, false);
        loadingProgress = v.findViewById(R.id.loading_progress);
        // Registration is tied to the view and paired with unregister in onDestroyView, so
        // loadingProgress exists whenever the handler runs.
        eventBus.register(this);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        eventBus.unregister(this);
    }

    /**
     * Any LabeledFlag makes the indicator visible on the main thread, and nothing here hides it
     * again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowLoadingDots(LabeledFlag label) {
        loadingProgress.setVisibility(View.VISIBLE);
    }

}
