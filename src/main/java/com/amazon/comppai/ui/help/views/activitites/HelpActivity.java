/*
 * Runs a help section as a stack of fragments in one container, starting with either a
 * WebViewFragment for a URL passed in the intent or the main help fragment. Calls through
 * HelpNavigator push new pages with fade animations onto the back stack. The first page is also on
 * that stack, under "main_fragment", so popping it empties the stack and onBackStackChanged closes
 * the activity rather than leaving an empty screen. Back presses go to the current web fragment
 * first, network events toggle a connection error through ErrorManager, and any shown error makes
 * back close the screen outright.
 */
package com.amazon.comppai.ui.help.views.activitites;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MenuItem;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.events.NetworkStateChangeEvent;
import com.amazon.comppai.ui.common.views.activities.BaseActivity;
import com.amazon.comppai.ui.common.views.fragment.BindingFragment;
import com.amazon.comppai.ui.error.ErrorManager;
import com.amazon.comppai.ui.error.ErrorType;
import com.amazon.comppai.ui.help.views.navigation.HelpNavigator;
import com.amazon.comppai.ui.help.views.pages.HelpMainFragment;
import com.amazon.comppai.ui.help.views.pages.LegalCloudCamFragment;
import com.amazon.comppai.ui.help.views.pages.LegalFragment;
import com.amazon.comppai.ui.help.views.pages.LegalNoticesFragment;
import com.amazon.comppai.ui.help.views.pages.WebViewFragment;
import com.amazon.comppai.utils.LogUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HelpActivity extends BaseActivity implements FragmentManager.OnBackStackChangedListener, HelpNavigator {
    private ErrorManager errorDisplay;

    public static Intent newIntent(final Context context) {
        return new Intent(context, HelpActivity.class);
    }

    /**
     * The URL travels as the "HelpWebViewUrl" extra that onCreate reads; a null URL behaves like
     * the overload without a URL.
     */
    public static Intent newIntent(final Context context, final String webViewUrl) {
        Intent intent = newIntent(context);
        intent.putExtra("HelpWebViewUrl", webViewUrl);
        return intent;
    }

    @Override
    protected boolean isHomeUpEnabled() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComppaiApplication.getInstance().getAppComponent().inject(this);
        ComppaiApplication.getInstance().getAppComponent().getEventBus().register(this);

        DataBindingUtil.setContentView(this, R.layout.activity_help);

        errorDisplay = new ErrorManager(getSupportFragmentManager(), R.id.fragment_container);
        getSupportFragmentManager().addOnBackStackChangedListener(this);

        // Only on first creation: after a restore the fragment manager already holds the stack,
        // and running this again would add a second landing entry.
        if (savedInstanceState == null) {
            String url = getIntent().getStringExtra("HelpWebViewUrl");

            BindingFragment fragment;
            if (url != null) {
                fragment = WebViewFragment.newInstance(url);
            } else {
                fragment = new HelpMainFragment();
            }

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .addToBackStack("main_fragment")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Only pop back if there are 2 or more items in back stack, so we don't accidentally pop the main fragment
                if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                    // Example: with main, article and legal entries the count is 3, and
                    // popBackStack with flag 0 removes everything above the "main_fragment" entry
                    // while keeping it; with only the main entry the count is 1 and the activity
                    // finishes.
                    getSupportFragmentManager().popBackStack("main_fragment", 0);
                } else {
                    finish();
                }
                break;
            default:
                // Unrecognized item.
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // When an error shows, back finishes at once; otherwise an open WebViewFragment may
        // consume it, and only if it does not does the default pop run, which for the last entry
        // leads to onBackStackChanged.
        if (errorDisplay.hasErrors()) {
            finish();
        } else if (!isFragmentHandlingBack()) {
            super.onBackPressed();
        }
    }

    private boolean isFragmentHandlingBack() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Only a WebViewFragment gets the chance to handle back; any other fragment in the
        // container leaves back to the default handling.
        return fragment instanceof WebViewFragment && ((WebViewFragment) fragment).handleBackPressed();
    }

    @Override
    public void onBackStackChanged() {
        // We finish the activity instead of showing empty view, when the landing fragment is popped
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            finish();
        }
    }

    /**
     * Each page replaces the current one and gets its own back stack entry, so back returns to the
     * previous page; commitAllowingStateLoss lets the transaction run even after state is saved,
     * but the transaction is not kept in that saved state.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                .replace(R.id.fragment_container, fragment)
                .addToBackStack(fragment.getTag())
                .commitAllowingStateLoss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkStateChange(NetworkStateChangeEvent event) {
        LogUtils.logInfo("HelpActivity", String.format("Network state change: %s", event));
        if (event.networkAvailable) {
            errorDisplay.hideError(ErrorType.INTERNET_CONNECTION_ERROR);
        } else {
            errorDisplay.showError(ErrorType.INTERNET_CONNECTION_ERROR, false);
        }
    }

    /**
     * Each of the four navigator methods pushes one page through showFragment: an article in a
     * WebViewFragment, or one of the three legal fragments.
     */
    @Override
    public void showArticle(final String articleUrl) {
        showFragment(WebViewFragment.newInstance(articleUrl));
    }

    @Override
    public void showMainMenu() {
        showFragment(new LegalCloudCamFragment());
    }

    @Override
    public void showTopics() {
        showFragment(new LegalNoticesFragment());
    }

    @Override
    public void showSearch() {
        showFragment(new LegalFragment());
    }

    @Override
    protected void onDestroy() {
        // Unregisters first, pairing the register call in onCreate, so no further network events
        // reach this instance.
        ComppaiApplication.getInstance().getAppComponent().getEventBus().unregister(this);
        super.onDestroy();
    }
}
