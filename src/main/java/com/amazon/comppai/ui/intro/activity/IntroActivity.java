/*
 * Shows the welcome cards in a ViewPager with a page indicator, a skip button and a next button,
 * and reports each displayed card and any early exit to WelcomeCardTracker. On first creation it
 * stores an intro-seen flag and reports the first card itself by calling onPageSelected(0).
 * Whether the last card has been reached is kept across recreation in the saved state, and once it
 * is true, skip events are no longer recorded. The layout binding receives lastPageTracker, which
 * is updated on each page change.
 */
package com.amazon.comppai.ui.intro.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.storage.PreferenceStoreWrapper;
import com.amazon.comppai.ui.common.views.activities.BaseActivity;
import com.amazon.comppai.ui.common.views.widgets.ViewPagerIndicator;
import com.amazon.comppai.ui.intro.WelcomeCardTracker;
import com.bumptech.glide.Glide;

public class IntroActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    WelcomeCardTracker welcomeCardTracker;

    PreferenceStoreWrapper storage;

    private ViewPager pager;
    private ViewPagerIndicator pagerIndicator;
    private IntroPagerAdapter adapter;

    private final ObservableBoolean lastPageTracker = new ObservableBoolean();
    /**
     * Once set by reaching the last card it is never cleared, so a user who paged back from the
     * last card and then leaves is not reported as skipping.
     */
    private boolean hasSeenLastPage = false;

    public static Intent newIntent(Context context) {
        return new Intent(context, IntroActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComppaiApplication.getInstance().getAppComponent().inject(this);

        DataBindingUtil.setContentView(this, R.layout.activity_intro)
                .setVariable(33, lastPageTracker);

        pager = (ViewPager) findViewById(R.id.intro_pager);
        pagerIndicator = (ViewPagerIndicator) findViewById(R.id.pager_indicator);
        adapter = new IntroPagerAdapter(this);

        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(this);

        pagerIndicator.setViewPager(pager);
        pagerIndicator.registerDataSetObserver(adapter);

        findViewById(R.id.left_button).setOnClickListener(view -> skipIntro());
        findViewById(R.id.right_button).setOnClickListener(view -> goToNextPage());

        if (savedInstanceState == null) {
            markIntroSeen();
            onPageSelected(0);
        } else {
            // On restore only the flag comes back; the current card is not reported as displayed
            // again.
            hasSeenLastPage = savedInstanceState.getBoolean("key.has_seen_last_page");
        }
    }

    private void skipIntro() {
        recordSkippedCard();
        finish();
    }

    private void goToNextPage() {
        // With five cards getCount() - 1 is 4: from index 3 the pager moves to 4, and pressing
        // next on 4 finishes without a skip event.
        if (pager.getCurrentItem() < adapter.getCount() - 1) {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the in-memory image cache of Glide, which holds the card images loaded by
        // IntroPagerAdapter.
        Glide.get(this).clearMemory();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("key.has_seen_last_page", hasSeenLastPage);
    }

    @Override
    public void onBackPressed() {
        // The skip is recorded after the default back handling, and the pager's current item still
        // holds the card being left.
        super.onBackPressed();
        recordSkippedCard();
    }

    private void recordSkippedCard() {
        // Example: leaving on index 2 before the last card was ever shown records the skip at
        // "TwoWayAudio".
        if (!hasSeenLastPage) {
            String currentCard = adapter.getCardKey(pager.getCurrentItem());
            welcomeCardTracker.trackCardSkipped(currentCard);
        }
    }

    @Override
    public void onPageSelected(int position) {
        lastPageTracker.set(position == adapter.getCount() - 1);
        if (lastPageTracker.get()) {
            hasSeenLastPage = true;
        }

        welcomeCardTracker.trackCardDisplayed(adapter.getCardKey(position));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void markIntroSeen() {
        storage.putBoolean("KEY_INTRO_SEEN", true);
    }
}
