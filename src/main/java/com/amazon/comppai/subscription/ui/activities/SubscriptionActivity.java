/*
 * Hosts the subscription screens. On first creation it puts the details fragment into the content
 * container. Later it swaps in a web fragment or closes itself when the matching events arrive on
 * the shared event bus. It is injected and registered on the bus in onCreate and unregistered in
 * onDestroy, so the two event handlers only fire between those calls. Back presses go first to
 * fragments that registered through the ActivityAware callback, and the activity finishes if none
 * of them consumes the press.
 */
package com.amazon.comppai.subscription.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.subscription.SubscriptionManager;
import com.amazon.comppai.subscription.events.SubscriptionEntity;
import com.amazon.comppai.subscription.events.SubscriptionModel;
import com.amazon.comppai.subscription.ui.screens.SubscriptionDetailsFragment;
import com.amazon.comppai.subscription.ui.screens.SubscriptionWebFragment;
import com.amazon.comppai.ui.common.views.activities.BaseActivity;
import com.amazon.comppai.ui.common.views.lifecycle.ActivityAware;
import com.amazon.comppai.utils.BackPressDispatcher;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubscriptionActivity extends BaseActivity implements ActivityAware.ActivityAwareCallback {
    /**
     * Set by the dagger members injector during onCreate; nothing else in this class reads it.
     */
    SubscriptionManager subscriptionManager;

    /**
     * Collects the fragments passed to register() and is cleared in onDestroy after the superclass
     * teardown.
     */
    private BackPressDispatcher backPressDispatcher = new BackPressDispatcher();

    /**
     * Defaults showUpArrow to true.
     */
    public static Intent createIntent(final Context context, String refMarker) {
        return createIntent(context, true,refMarker);
    }
    /**
     * The two extra keys written here must match the keys read back in addSubscriptionFragment and
     * showWebViewFragment.
     */
    public static Intent createIntent(final Context context, boolean showUpArrow, String refMarker) {
        return new Intent(context, SubscriptionActivity.class)
                .putExtra("show_up_arrow", showUpArrow)
                .putExtra("ref_marker",refMarker);
    }

    @Override
    protected boolean isHomeUpEnabled() {
        return true;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ComppaiApplication.getInstance().getAppComponent().inject(this);
        // Registration here pairs with the unregister in onDestroy; the bus refuses to register
        // the same subscriber twice.
        ComppaiApplication.getInstance().getAppComponent().getEventBus().register(this);

        setContentView(R.layout.activity_subscription);

        // Only on a fresh start; after recreation the fragment manager restores the existing
        // fragment, and running this again would put a new details fragment in its place.
        if (savedInstanceState == null) {
            addSubscriptionFragment();
        }
    }

    @Override
    protected void onDestroy() {
        ComppaiApplication.getInstance().getAppComponent().getEventBus().unregister(this);
        super.onDestroy();
        backPressDispatcher.clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The up arrow, enabled through isHomeUpEnabled, finishes the activity rather than
            // navigating to a parent screen.
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    /**
     * Posted by the details view model's primary button for every plan state. MAIN thread mode
     * runs the fragment transaction on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoToSubscriptionWebView(SubscriptionEntity event) {
        showWebViewFragment();
    }

    /**
     * Posted by the details view model's close action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseScreen(SubscriptionModel event) {
        finish();
    }

    private void addSubscriptionFragment() {
        // An intent built without the extra behaves as if true was passed.
        boolean showUpArrow = getIntent().getBooleanExtra("show_up_arrow", true);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.subscription_content_fragment, SubscriptionDetailsFragment.newInstance(showUpArrow))
                .commit();
    }

    private void showWebViewFragment() {
        String refMarker = getIntent().getStringExtra("ref_marker");


        // Uses add rather than replace, so the details fragment stays underneath. The back-stack
        // entry lets the web fragment be popped, and commitAllowingStateLoss lets an event that
        // arrives after state is saved still commit, at the price of the transaction not surviving
        // a restore.
        getSupportFragmentManager().beginTransaction()

                .setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                .add(R.id.subscription_content_fragment, SubscriptionWebFragment.newInstance(refMarker))
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so the fragment back stack is not popped here: a press that no
        // registered fragment consumes finishes the activity, even when the web fragment is
        // showing.
        if (!backPressDispatcher.dispatchBackPressed(this)) {
            finish();
        }
    }

    @Override
    public void register(ActivityAware fragment) {
        // Fragments call this to receive back presses through the dispatcher, and call unregister
        // to stop.
        backPressDispatcher.register(fragment);
    }

    @Override
    public void unregister(ActivityAware fragment) {
        backPressDispatcher.unregister(fragment);
    }
}
