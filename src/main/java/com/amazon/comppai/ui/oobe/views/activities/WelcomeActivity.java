/*
 * Decides at launch between the main screen and the sign-in offer. A signed-in user triggers a
 * plan refresh and is forwarded, and the screen closes before any layout is built or the bus is
 * joined. Otherwise the layout is built, the signed-out note is shown according to the intent
 * extra, and the screen listens on the bus for a later sign-out.
 */
package com.amazon.comppai.ui.oobe.views.activities;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.authentication.AuthManager;
import com.amazon.comppai.databinding.WelcomeActivityBinding;
import com.amazon.comppai.events.Toggle;
import com.amazon.comppai.subscription.SubscriptionManager;
import com.amazon.comppai.ui.common.views.activities.BaseActivity;
import com.amazon.comppai.ui.main.views.activities.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import javax.inject.Inject;

/**
 * The launcher screen. A signed-in user goes straight on to the main screen; otherwise it offers
 * sign-in, and says so when the user has just been signed out.
 */
public class WelcomeActivity extends BaseActivity {

    private static final String TAG = "WelcomeScreen";
    /** Set when the user has just been signed out, as the sign-out event came before this screen. */
    public static final String EXTRA_SIGNED_OUT = "com.amazon.comppai.SIGNED_OUT";

    @Inject
    AuthManager authManager;

    @Inject
    MetricsRecorder metrics;

    @Inject
    SubscriptionManager subscriptionManager;

    private EventBus eventBus;
    private WelcomeActivityBinding binding;

    @Override
    protected boolean isStandaloneScreen() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComppaiApplication.getInstance().getAppComponent().inject(this);
        // The bus is taken from the component rather than injected. It is fetched before the
        // signed-in check so that onDestroy always has it.
        eventBus = ComppaiApplication.getInstance().getAppComponent().getEventBus();

        if (authManager.isCurrentUserSignedIn()) {
            // The plan refresh is started but not waited for; the main screen opens right away.
            subscriptionManager.refreshPlan();
            startActivity(new Intent(this, MainActivity.class));
            finish();
            // Returning here skips the bus registration, which is why onDestroy checks
            // isRegistered first.
            return;
        }

        binding = DataBindingUtil.setContentView(this, R.layout.activity_welcome);
        setSupportActionBar(binding.toolbar);
        binding.loadingView.setVisibility(View.GONE);
        binding.signOutText.setVisibility(getIntent().getBooleanExtra(EXTRA_SIGNED_OUT, false) ? View.VISIBLE : View.GONE);
        binding.welcomeButton.setText(R.string.welcome_screen_button);
        binding.welcomeButton.setOnClickListener(v -> {
            metrics.recordEvent(TAG, "SignInButton");
            // This screen stays open below sign-in, so cancelling the sign-in comes back here.
            startActivity(new Intent(this, SignInActivity.class));
        });
        eventBus.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (eventBus != null && eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignOutEvent(Toggle signOut) {
        // binding is always set when this runs, because the bus is joined only after the layout
        // has been built.
        binding.signOutText.setVisibility(View.VISIBLE);
    }
}
