/*
 * Decides when pull-to-refresh may start and what it triggers by following the activity's
 * MainViewPager, the RecyclerView of its current MainFragment page, and a set of Pollable sources.
 * Page selection, pager scroll state, list scrolling, orientation changes and adapter data changes
 * all lead to updateEnabledState. List scrolling also leads to updateLiveViewRange. A completed
 * pull calls start on every Pollable, and any polling change reported back clears the spinner.
 * onAttachedToWindow must run before the pager callbacks, since it looks up the pager and
 * registers every listener; onDetachedFromWindow undoes each registration.
 */
package com.amazon.comppai.ui.main.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.ui.common.views.widgets.MainRecyclerView;
import com.amazon.comppai.ui.common.views.widgets.MainViewPager;
import com.amazon.comppai.ui.main.views.adapters.MainPagerAdapter;
import com.amazon.comppai.ui.main.views.device.MainFragment;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.comppai.utils.Pollable;

import java.util.Set;

/**
 * Swipe-to-refresh layout for the main screen.
 * <p>
 * Refreshing is only enabled in portrait while the current page is idle and its list is scrolled
 * to the top. The layout also keeps the ViewPager and the page's RecyclerView in sync.
 */
public class MainActivitySwipeRefreshLayout extends SwipeRefreshLayout
        implements ViewPager.OnAdapterChangeListener, ViewPager.OnPageChangeListener,
        SwipeRefreshLayout.OnRefreshListener, Pollable.PollListener {

    /**
     * Assigned by MainActivitySwipeRefreshLayout_MembersInjector. It is iterated on attach, detach
     * and refresh with no null check, so injection in the constructor must have filled it.
     */
    Set<Pollable> listeners;

    /**
     * Held as single instances so the exact objects added as listeners can later be removed again.
     */
    private final ScrollListener scrollListener = new ScrollListener();
    private final PagerAdapterObserver pagerObserver = new PagerAdapterObserver();

    /**
     * The current page's list and its layout manager; both are null whenever the page is not a
     * MainFragment with a created view.
     */
    private MainRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    /**
     * False while the pager is dragging or settling; starts true and is set back to true on
     * detach.
     */
    private boolean pageIdle = true;
    private boolean isPortrait;
    private MainViewPager viewPager;

    /**
     * Touch-down coordinates recorded in onInterceptTouchEvent and compared against later moves.
     */
    private float downX;
    private float downY;
    /**
     * Minimum downward travel in pixels before a move counts as a swipe; stays zero until the
     * first layout.
     */
    private int swipeThreshold = 0;

    private Rect visibleRect = new Rect();

    public MainActivitySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        ComppaiApplication.getInstance().getAppComponent().inject(this);

        // Registers through super so completed pulls arrive in onRefresh. Orientation is read once
        // here and afterwards updated only in onConfigurationChanged.
        super.setOnRefreshListener(this);
        isPortrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // One eighth of the laid-out height; a layout 1600 px tall gives 200 px.
        swipeThreshold = (b - t) / 8;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // ACTION_DOWN has no return of its own and falls through into default, so it records
            // the start point and still passes the down event to the superclass.
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
            default:
                return super.onInterceptTouchEvent(ev);

            case MotionEvent.ACTION_MOVE:
                return isVerticalSwipe(ev);

            case MotionEvent.ACTION_UP:
                return isVerticalSwipe(ev);
        }
    }

    /**
     * Needs a steep, downward drag past swipeThreshold and then still defers to the superclass.
     * Example with threshold 200: down at (100, 100) and now at (105, 400) gives a ratio of 300/5
     * = 60 and 400 > 300, so the superclass decides. At (150, 400) the ratio is 6 and the result
     * is false. With no sideways movement the float division gives infinity, which passes; with no
     * movement at all it gives NaN, which fails. Because && short-circuits, the superclass never
     * sees rejected moves.
     */
    private boolean isVerticalSwipe(MotionEvent ev) {
        float diffX = Math.abs(ev.getX() - downX);
        float diffY = Math.abs(ev.getY() - downY);

        return (diffY / diffX > 10 && ev.getY() > downY + swipeThreshold) && super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Requires the context to be an Activity whose layout contains a MainViewPager with id
        // view_pager; otherwise the casts throw.
        viewPager = (MainViewPager) ((Activity) getContext()).findViewById(R.id.view_pager);
        viewPager.addOnPageChangeListener(this);
        viewPager.addOnAdapterChangeListener(this);

        // Without child views no page fragment has been laid out yet, so the lookup waits for the
        // pager's next pre-draw.
        if(viewPager.getChildCount() > 0) {
            onPageSelected(viewPager.getCurrentItem());
        } else {
            ViewTreeObserver vto = viewPager.getViewTreeObserver();
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removed first so the lookup runs only once; returning true lets that draw go
                    // ahead.
                    viewPager.getViewTreeObserver().removeOnPreDrawListener(this);
                    if(viewPager.getChildCount() > 0) {
                        onPageSelected(viewPager.getCurrentItem());
                    }

                    return true;
                }
            });
        }

        // Tracks later data changes of the current adapter; replacing the adapter is handled in
        // onAdapterChanged.
        registerPagerObserver(viewPager.getAdapter());

        for (Pollable listener : listeners) {
            listener.addListener(this);
        }

        // Clears any leftover spinner and computes the first enabled state.
        stopRefreshing();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        layoutManager = null;
        pageIdle = true;

        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
            viewPager.removeOnAdapterChangeListener(this);
            unregisterPagerObserver(viewPager.getAdapter());
            viewPager = null;
        }

        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
            recyclerView = null;
        }

        for (Pollable listener : listeners) {
            listener.removeListener(this);
        }
    }

    @Override
    public void onRefresh() {
        // The spinner stays up until some Pollable reports a polling change through
        // onPollingChanged.
        for (Pollable listener : listeners) {
            listener.start();
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Ignores the argument, so outside calls can only stop the spinner and never show it.
        stopRefreshing();
    }

    private void stopRefreshing() {
        // Calls super directly to bypass the override above. Enabled state is recomputed
        // afterwards because isRefreshing is one of its inputs.
        super.setRefreshing(false);
        updateEnabledState();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Nothing to do here
    }

    @Override
    public void onPageSelected(int position) {
        // Drops the previous page's list so its scroll events no longer reach this layout.
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
            recyclerView = null;
        }

        layoutManager = null;

        // Assumes the pager's adapter is a MainPagerAdapter. Only a MainFragment whose view
        // already exists yields a list, and that list's layout manager must be a
        // LinearLayoutManager.
        Fragment fragment = ((MainPagerAdapter) viewPager.getAdapter()).getFragmentAt(position);
        if (fragment != null && fragment instanceof MainFragment &&
                fragment.getView() != null) {

            recyclerView = (MainRecyclerView) fragment.getView().findViewById(R.id.recycler_view);
            if (recyclerView != null) {
                layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                recyclerView.addOnScrollListener(scrollListener);
            }

            updateEnabledState();
            updateLiveViewRange();
        } else {
            // With no list, updateEnabledState treats the page as scrolled to the top.
            updateEnabledState();
        }
    }

    /**
     * Rebinds to the current page whenever the adapter reports a data change, but only once the
     * pager has child views.
     */
    private class PagerAdapterObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            if (viewPager.getChildCount() > 0) {
                onPageSelected(viewPager.getCurrentItem());
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        pageIdle = state == ViewPager.SCROLL_STATE_IDLE;
        updateEnabledState();
    }

    @Override
    public void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
        LogUtils.logInfo(MainActivitySwipeRefreshLayout.class.getSimpleName(), "PagerAdapter changed for MainActivity ViewPager. Moving DataSetObserver.");
        unregisterPagerObserver(oldAdapter);
        registerPagerObserver(newAdapter);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Refresh is allowed only in portrait, and the first item's visible height can differ
        // after rotation.
        isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        updateEnabledState();
        updateLiveViewRange();
    }

    /**
     * Measures how much of the item at layout position 0 is on screen and passes that height to
     * both the pager and the list. Example: an item 600 px tall scrolled up by 200 px has a local
     * visible rect from 200 to 600, so range is 400. If that item is not laid out or is wholly off
     * screen, range is -1.
     */
    private void updateLiveViewRange() {
        if (viewPager == null || layoutManager == null || recyclerView == null) {
            return;
        }

        View firstCompletelyVisibleView = layoutManager.findViewByPosition(0);
        boolean isVisibleRectAvailable = false;

        if (firstCompletelyVisibleView != null) {
            isVisibleRectAvailable = firstCompletelyVisibleView.getLocalVisibleRect(visibleRect);
        }

        int range = -1;
        if (isVisibleRectAvailable) {
            range = visibleRect.bottom - visibleRect.top;
        }

        viewPager.setLiveViewRange(range);
        recyclerView.setTouchExclusionRange(range);
    }

    /**
     * Without a list the page counts as at the top. With a list, it must be scroll-idle, and its
     * first completely visible item must be item 0 or none at all (NO_POSITION, as for an empty
     * list). Landscape always disables refresh, while an ongoing refresh keeps the layout enabled
     * even as the page or list moves.
     */
    private void updateEnabledState() {
        boolean atTop = true;
        if (recyclerView != null) {
            atTop = (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE &&
                    layoutManager != null && ( layoutManager.findFirstCompletelyVisibleItemPosition() == 0 ||
                    layoutManager.findFirstCompletelyVisibleItemPosition() == RecyclerView.NO_POSITION));
        }
        boolean enabled = isPortrait && ((pageIdle && atTop) || isRefreshing());

        if (enabled != isEnabled()) {
            setEnabled(enabled);
        }
    }

    /**
     * A null adapter is logged and skipped. DataSetObservable throws IllegalStateException when
     * the observer is already registered; that is caught and logged, so a second registration does
     * not crash.
     */
    private void registerPagerObserver(PagerAdapter pagerAdapter) {
        if (pagerAdapter == null) {
            LogUtils.logInfo(MainActivitySwipeRefreshLayout.class.getSimpleName(), "PagerAdapter was null, not registering DataSetObserver");
        } else {
            try {
                pagerAdapter.registerDataSetObserver(pagerObserver);
            } catch (IllegalStateException e) {
                LogUtils.logException(MainActivitySwipeRefreshLayout.class.getSimpleName(), "failed to register data observer on main activity's view pager adapter", e);
            }
        }
    }

    /**
     * Unregistering an observer that is not registered throws IllegalStateException, which is
     * caught and logged here.
     */
    private void unregisterPagerObserver(PagerAdapter pagerAdapter) {
        if (pagerAdapter == null) {
            LogUtils.logInfo(MainActivitySwipeRefreshLayout.class.getSimpleName(), "PagerAdapter was null, not unregistering DataSetObserver");
        } else {
            try {
                pagerAdapter.unregisterDataSetObserver(pagerObserver);
            } catch (IllegalStateException e) {
                LogUtils.logException(MainActivitySwipeRefreshLayout.class.getSimpleName(), "failed to unregister data observer on main activity's view pager adapter", e);
            }
        }
    }

    @Override
    public void onPollingChanged(boolean polling) {
        stopRefreshing();
    }

    /**
     * Keeps the enabled state and the first item's visible range current while the current page's
     * list moves.
     */
    private class ScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            updateEnabledState();
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            updateLiveViewRange();
        }
    }
}
