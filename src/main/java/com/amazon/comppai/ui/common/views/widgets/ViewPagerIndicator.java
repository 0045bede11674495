package com.amazon.comppai.ui.common.views.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.amazon.comppai.R;

/**
 * A view that shows position in a view pager. Pages are shown as groups of up to
 * {@link #groupSize} indicator dots (10 by default). When there are pages before or after the
 * current group, a left or right arrow is shown indicating which direction holds more pages.
 */
public class ViewPagerIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    private int dotMargin;

    private int dotSize;

    private int dotDrawable;

    private int groupSize = 10;

    private int leftArrowDrawable;

    private int rightArrowDrawable;

    private boolean showLeftArrow;

    /**
     * Position of the currently selected page, -1 when none is selected yet
     */
    private int selectedPosition;

    /**
     * View pager for this indicator
     */
    private ViewPager viewPager;

    /**
     * An observer which refreshes the indicators when the data set changes.
     */
    private DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();

            updateIndicators();
        }

    };

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray styledAttributes =
                getContext().obtainStyledAttributes(attrs, R.styleable.ViewPagerIndicator);

        dotSize = styledAttributes.getDimensionPixelSize(5, 0);
        dotMargin =
                styledAttributes.getDimensionPixelSize(3, 0);
        dotDrawable =
                styledAttributes.getResourceId(2,
                        R.drawable.pager_indicator);
        // A group size of 0 from the attribute would cause division by zero in getGroupStart.
        groupSize = styledAttributes.getInt(4, 10);
        leftArrowDrawable =
                styledAttributes.getResourceId(0,
                        R.drawable.pager_indicator_arrow_left);
        rightArrowDrawable =
                styledAttributes.getResourceId(1,
                        R.drawable.pager_indicator_arrow_right);

        styledAttributes.recycle();

        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Attach this view to a view pager
     *
     * @param viewPager view pager to attach to
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;

        attachPageListener();
        updateIndicators();
    }

    /**
     * Register this view's data set observer with a view pager adapter
     *
     * @param observer the view pager adapter to observe
     */
    public void registerDataSetObserver(PagerAdapter observer) {
        observer.registerDataSetObserver(dataSetObserver);
    }

    /**
     * Unregister this view's data set observer from a view pager adapter
     *
     * @param observer the view pager adapter to stop observing
     */
    public void unregisterDataSetObserver(PagerAdapter observer) {
        observer.unregisterDataSetObserver(dataSetObserver);
    }

    /**
     * Add as page listener in order to update selected indicator
     */
    private void attachPageListener() {
        // Removing first keeps the listener from being added twice when the same pager is set
        // again.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Update the visible indicators when data set changes, or different group is selected
     */
    private void updateIndicators() {
        selectedPosition = -1;

        removeAllViews();

        int position = viewPager.getCurrentItem();
        int start = getGroupStart(position);

        showLeftArrow = start > 0;
        if (showLeftArrow) {
            addLeftArrow();
        }

        // Assumes the pager already has an adapter; with none this throws.
        int count = viewPager.getAdapter().getCount();
        // Example: 25 pages, group size 10, start 10 gives 15 remaining, so 10 dots and a right
        // arrow. With start 20 only 5 dots are drawn and there is no arrow.
        boolean showRightArrow = count - start > groupSize;
        int dotCount = showRightArrow ? groupSize : count - start;

        for (int i = 0; i < dotCount; i++) {
            addDot();
        }

        if (showRightArrow) {
            addRightArrow();
        }

        // selectedPosition was reset to -1 above, so this call takes the select branch and marks
        // the current dot instead of rebuilding again.
        onPageSelected(position);
    }

    /**
     * Get the start of the indicator group that envelopes the provided position. This returns 0
     * for position 5 if the group size is 10. Position 12 would return 10 for the same group size.
     *
     * @param position position to get group start for
     *
     * @return group start position
     */
    private int getGroupStart(int position) {
        // -1 means no item yet, which maps to the first group. Integer division floors: position
        // 19 with size 10 gives 10.
        return position == -1 ? 0 : (position / groupSize) * groupSize;
    }

    /**
     * Get the indicator child index from the position provided. Index 2 is returned for position
     * 11 if the group size is 10 and the left arrow dot is being shown.
     *
     * @param position position to get indicator index from
     *
     * @return indicator index
     */
    private int getIndicatorPosition(int position) {
        // The left arrow is child 0 when shown, so dot indexes shift by one.
        return position == -1 ? -1 : (position - getGroupStart(position)) + (showLeftArrow ? 1 : 0);
    }

    /**
     * Add a dot to the view
     */
    private void addDot() {
        addIndicator(dotDrawable, dotMargin, dotMargin);
    }

    /**
     * Add a left arrow to the view
     */
    private void addLeftArrow() {
        addIndicator(leftArrowDrawable, 0, dotMargin);
    }

    /**
     * Add a right arrow to the view
     */
    private void addRightArrow() {
        addIndicator(rightArrowDrawable, dotMargin, 0);
    }

    /**
     * Add an indicator to the view
     *
     * @param drawableResId drawable to add
     * @param startMargin left margin to use
     * @param endMargin right margin to use
     */
    private void addIndicator(int drawableResId, int startMargin, int endMargin) {
        View dot = new View(getContext());
        dot.setBackgroundResource(drawableResId);

        // Adding with an explicit size creates LinearLayout params, which the cast below relies
        // on.
        addView(dot, dotSize, dotSize);

        LayoutParams params = (LayoutParams)dot.getLayoutParams();
        params.setMargins(startMargin, 0, endMargin, 0);
        dot.setLayoutParams(params);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Do nothing.
    }

    @Override
    public void onPageSelected(int position) {
        // A page outside the current group forces a full rebuild so the dots and arrows show the
        // new group.
        if (selectedPosition == -1 || isInSameGroup(position)) {
            if (selectedPosition != -1) {
                // Must run before selectedPosition is overwritten, since the old index is computed
                // from it.
                View oldView = getChildAt(getIndicatorPosition(selectedPosition));

                if (oldView != null) {
                    oldView.setSelected(false);
                }
            }

            View newView = getChildAt(getIndicatorPosition(position));

            if (newView != null) {
                newView.setSelected(true);
            }

            selectedPosition = position;
        } else {
            updateIndicators();
        }
    }

    /**
     * Determine if the provided position is in the same indicator group as the current indicator
     *
     * @param position position to check for
     *
     * @return true if this is in the same indicator group
     */
    private boolean isInSameGroup(int position) {
        return getGroupStart(position) == getGroupStart(selectedPosition);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Do nothing.
    }

}
