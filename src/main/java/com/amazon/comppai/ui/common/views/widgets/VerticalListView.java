package com.amazon.comppai.ui.common.views.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.amazon.comppai.R;
import com.amazon.comppai.ui.common.views.adapter.SwipeableItems;

/**
 * An extension of {@link RecyclerView} that lays items out vertically and optionally enables item
 * swiping. If an adapter on this view implements {@link SwipeableItems}, it will allow the user to
 * swipe items.
 */
public class VerticalListView extends RecyclerView {

    /**
     * Handle swipe touch events. Relies on {@link #swipeCallback} to define movement behavior.
     */
    ItemTouchHelper itemTouchHelper;

    /**
     * Emulates swipe behavior with configurable flags defined by the adapter on this view (must
     * implement {@link SwipeableItems})
     */
    ItemTouchHelper.SimpleCallback swipeCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Returning false keeps items from being reordered by dragging; only swipes are
            // handled.
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // Swipes on an adapter without SwipeableItems are ignored.
            if (getAdapter() instanceof SwipeableItems) {
                ((SwipeableItems)getAdapter()).dismissItem(viewHolder.getAdapterPosition(), direction);
            }
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            // Read on every gesture, so setDisableSwiping takes effect without re-attaching the
            // helper.
            return !disableSwiping;
        }
    };

    /**
     * Whether to ignore all touch events.
     */
    private boolean disableTouch;

    /**
     * Whether to disable scrolling.
     */
    private boolean disableScrolling;

    /**
     * Whether to disable swiping.
     */
    private boolean disableSwiping;

    public VerticalListView(Context context) {
        super(context);
        init(null);
    }

    public VerticalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public VerticalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Created before attributes are read, so the helper exists before any setter runs.
        itemTouchHelper = new ItemTouchHelper(swipeCallback);

        if (attrs != null) {
            readAttributes(attrs);
        }

        setLayoutManager(new LinearLayoutManager(getContext()));
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray styledAttributes = getContext()
                .getTheme()
                .obtainStyledAttributes(attrs, R.styleable.VerticalListView, 0, 0);

        try {
            setDisableTouch(
                    styledAttributes.getBoolean(2, false));
            setDisableScrolling(
                    styledAttributes.getBoolean(0, false));
            setDisableSwiping(
                    styledAttributes.getBoolean(1, false));
            setUseChangeAnimations(
                    styledAttributes.getBoolean(6,
                            true));
            // This usually does nothing during inflation: no adapter is set yet, so the scroll
            // position attribute is skipped.
            setScrollPosition(styledAttributes
                    .getInt(3, 0));
        } finally {
            // The typed array must be recycled even if reading an attribute throws.
            styledAttributes.recycle();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A move event is reported as handled without reaching the list when scrolling is off, so
        // taps still work but drags never scroll. Otherwise, when touch is off, every event is
        // dropped.
        return (ev.getAction() == MotionEvent.ACTION_MOVE && disableScrolling) || (!disableTouch
                && super.dispatchTouchEvent(ev));
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof SwipeableItems) {
            // The adapter's swipe flags replace the left and right directions given at
            // construction.
            swipeCallback.setDefaultSwipeDirs(((SwipeableItems)adapter).getSwipeFlags());

            if (((SwipeableItems)adapter).isLongPressDragEnabled()) {
                // The helper is attached only when the adapter enables long-press drag. It is
                // never detached, so a later adapter without that flag keeps the old helper.
                itemTouchHelper.attachToRecyclerView(this);
            }
        }
    }

    /**
     * Set whether to ignore all touch events.
     *
     * @param disableTouch <code>false</code> to enable touch events.
     */
    public void setDisableTouch(boolean disableTouch) {
        this.disableTouch = disableTouch;
    }

    /**
     * Set whether to disable scrolling.
     *
     * @param disableScrolling <code>false</code> to enable scrolling.
     */
    public void setDisableScrolling(boolean disableScrolling) {
        this.disableScrolling = disableScrolling;
    }

    /**
     * Set whether to disable swiping.
     *
     * @param disableSwiping <code>false</code> to enable swiping.
     */
    public void setDisableSwiping(boolean disableSwiping) {
        this.disableSwiping = disableSwiping;
    }

    /**
     * Check whether touch events are disabled.
     *
     * @return <code>true</code> if item view touches will be ignored
     */
    public boolean getDisableTouch() {
        return disableTouch;
    }

    /**
     * Set the scroll position
     *
     * @param position the adapter position to scroll to
     */
    public void setScrollPosition(int position) {
        // Out-of-range positions and a missing adapter are ignored rather than passed to the
        // scroll call.
        if (getAdapter() != null && position < getAdapter().getItemCount()) {
            scrollToPosition(position);
        }
    }

    /**
     * Turn change animations on or off
     *
     * @param useChangeAnimations whether to enable change animations
     */
    private void setUseChangeAnimations(boolean useChangeAnimations) {
        RecyclerView.ItemAnimator animator = getItemAnimator();

        // Only a SimpleItemAnimator has this switch; other animators keep their own behavior.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator)animator).setSupportsChangeAnimations(useChangeAnimations);
        }
    }
}
