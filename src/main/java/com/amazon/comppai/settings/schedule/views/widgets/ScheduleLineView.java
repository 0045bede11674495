/*
 * Draws one day as a rounded background bar with a rounded filled block for each time span. Each
 * TimeSpan turns its start and end time into pixel positions: minutes past midnight, scaled by the
 * view width over the minutes in a day. The view rescales all spans when the span list is replaced
 * and when its size changes, so onDraw paints positions that match the current width.
 */
package com.amazon.comppai.settings.schedule.views.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.amazon.comppai.R;
import com.amazon.comppai.settings.schedule.model.TimeOfDay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ScheduleLineView extends View {

    public static class TimeSpan {
        private TimeOfDay start, end;
        /**
         * Pixel positions filled in by scale; both stay 0 until scale is called.
         */
        private float startPos, endPos;

        private static final long MINUTES_PER_DAY = TimeUnit.DAYS.toMinutes(1);
        private static final long MINUTES_PER_HOUR = TimeUnit.HOURS.toMinutes(1);

        public TimeSpan(TimeOfDay start, TimeOfDay end) {
            this.start = start;
            this.end = end;
        }

        // Maps the start and end times onto horizontal positions within the given width
        public void scale(int width) {
            // Pixels per minute. A 720-pixel width gives 720 / 1440 = 0.5, so 06:30, which is 390
            // minutes, lands at 195 pixels.
            float scale = width / (float)MINUTES_PER_DAY;
            long startMinutes =  start.getHour() * MINUTES_PER_HOUR + start.getMinute();
            long endMinutes = end.getHour() * MINUTES_PER_HOUR + end.getMinute();

            startPos = startMinutes * scale;
            endPos = endMinutes * scale;
        }

        public float getStartPos() {
            return startPos;
        }

        public float getEndPos() {
            return endPos;
        }
    }

    private Paint backgroundPaint, fillPaint;

    /**
     * fillBounds keeps the full height copied from backgroundBounds; onDraw only rewrites its left
     * and right for each span.
     */
    private RectF backgroundBounds, fillBounds;

    private int cornerRadius;

    private List<TimeSpan> timeSpans;

    public ScheduleLineView(Context context) {
        super(context);

        init(null);
    }

    public ScheduleLineView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(attrs);
    }

    private void init(AttributeSet attrs) {
        applyStyleAttributes(attrs);

        // Starts empty so onDraw has a list to walk before setTimeSpans is ever called.
        timeSpans = new ArrayList<>();

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(getResources().getColor(R.color.graph_bar_background_enabled));
        backgroundPaint.setStyle(Paint.Style.FILL);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(getResources().getColor(R.color.graph_bar_enabled_fill));
        fillPaint.setStyle(Paint.Style.FILL);

        backgroundBounds = new RectF();
        fillBounds = new RectF();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        backgroundBounds.top = 0;
        backgroundBounds.left = 0;
        // The background covers the whole view, and the top and bottom copied into fillBounds
        // below are the ones every span block uses.
        backgroundBounds.right = getWidth();
        backgroundBounds.bottom = getHeight();

        fillBounds.set(backgroundBounds);

        // Spans set before the first layout were scaled with width 0, so they are rescaled here to
        // the new width.
        updateSpanBounds();
    }

    private void applyStyleAttributes(AttributeSet attrs) {
        // Style index 0 is read as a pixel size. When no value is found, the default 0 gives
        // square corners.
        TypedArray styleAttrs = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ScheduleLineView, 0, 0);
        try {
            setRoundedCornerRadius(styleAttrs.getDimensionPixelSize(0, 0));
        } finally {
            // Recycling in finally releases the TypedArray even if reading the attribute throws.
            styleAttrs.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawRoundRect(backgroundBounds, cornerRadius, cornerRadius, backgroundPaint);
        // Spans are painted in list order, so overlapping spans paint over one another.
        for (TimeSpan span : timeSpans) {
            fillBounds.left = span.getStartPos();
            fillBounds.right = span.getEndPos();

            canvas.drawRoundRect(fillBounds, cornerRadius, cornerRadius, fillPaint);
        }
    }

    private void updateSpanBounds() {
        for (TimeSpan span : timeSpans) {
            span.scale(getWidth());
        }
    }

    public void setTimeSpans(List<TimeSpan> timeSpans) {
        // The given list is kept, not copied, and its TimeSpan objects are rescaled in place; a
        // null list is swapped for an empty one.
        this.timeSpans = timeSpans == null ? Collections.emptyList() : timeSpans;
        updateSpanBounds();

        invalidate();
    }

    /**
     * Takes effect on the next draw; this setter does not invalidate the view itself.
     */
    public void setRoundedCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }
}
