package com.amazon.comppai.ui.common.views.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.amazon.comppai.R;
import com.amazon.comppai.ui.settings.prefs.MotionZone;
import com.amazon.comppai.utils.LogUtils;

import java.util.List;

/**
 * A view for drawing and interacting with {@link MotionZone}s.
 */
public class ZonesView extends View {

    public interface ZonesListener {
        /**
         * Called when a Zone is selected, or when no Zone is selected.
         *
         * @param selection The selected Zone, or null if no Zone is currently selected.
         */
        void onZoneSelected(MotionZone selection);

        List<MotionZone> getZones();
        void onZoneAdded(MotionZone addedZone);
        void onZoneRemoved(MotionZone removedZone);
    }

    /**
     * Color for the selected zone's outline and handles.
     */
    private final int accentColor = Color.argb(255, 0, 205, 252);

    private final int whiteColor = Color.argb(255, 255, 255, 255);

    private int strokeWidth = 7;

    private int hitPadding = 50;

    private int handleSize = 75;

    /**
     * Corner hit zone reaches inward as far as the handle; the padding that isTouchInZone allows
     * outside the zone is covered by the open-ended corner checks.
     */
    private int handleOffset = handleSize;

    private Paint strokePaint;

    private Paint fillPaint;

    private Paint handlePaint;

    /**
     * Standard width of a newly added MotionZone, before conversion to screen scale
     */
    private int defaultZoneWidth = 175;

    /**
     * Standard height of a newly added MotionZone, before conversion to screen scale
     */
    private int defaultZoneHeight = 175;

    /**
     * Width a newly drawn MotionZone must reach (in device coordinates) to be kept
     */
    private int maxZoneWidth = 200;

    /**
     * Height a newly drawn MotionZone must reach (in device coordinates) to be kept
     */
    private int maxZoneHeight = 200;

    /**
     * Threshold to avoid unintended resizes. When dragging a zone corner, touch input must first
     * exceed this distance before resizing of the MotionZone takes place.
     */
    private int dragThreshold = 15;

    /**
     * Zones are stored in this fixed 1920x1080 device space and scaled to the view's size when
     * drawn or touched.
     */
    private int deviceWidth = 1920;

    private int deviceHeight = 1080;

    private MotionZone activeZone = null;
    private PointF anchorPoint = null;
    private PointF dragPoint = null;
    private PointF touchDownPoint = new PointF();
    private PointF zoneOrigin = new PointF();
    private boolean hasDragged = false;

    private ZonesListener listener = null;

    public ZonesView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setFocusable(true);
        setFocusableInTouchMode(true);

        initPaints();
    }

    public void setZonesListener(ZonesListener listener) {
        this.listener = listener;
    }

    /**
     * Creates and starts dragging a new zone centered at the given coordinates.
     * @param x The x screen coordinate from the TouchEvent.
     * @param y The y screen coordinate from the TouchEvent.
     */
    private void createZone(float x, float y) {
        final MotionZone zone = new MotionZone();
        // Locked marks a zone still being placed; on release it is kept or deleted by
        // exceedsMaxSize.
        zone.setLocked(true);

        // Example: a 960 px wide view gives scale 0.5, so half-width is 175 * 0.5 / 2 = 43.75
        // screen px.
        final float deltaX = (defaultZoneWidth * getXScreenScale()) / 2f;
        final float deltaY = (defaultZoneHeight * getYScreenScale()) / 2f;

        zone.setTopLeft(toDevicePoint(x - deltaX, y - deltaY));
        zone.setBottomRight(toDevicePoint(x + deltaX, y + deltaY));
        zone.setSelected(true);

        listener.onZoneAdded(zone);

        activeZone = zone;
        anchorPoint = new PointF(x, y);
        dragPoint = new PointF(x, y);
        zoneOrigin = zone.getTopLeft();

        // touchDownPoint was just set to this same point, so the move delta is zero and only the
        // clamp into view bounds applies.
        moveZone(x, y);
    }

    /**
     * Clear the selected MotionZone
     */
    public void clearSelection() {
        if (activeZone != null) {
            activeZone.setSelected(false);
        }
        activeZone = null;

        listener.onZoneSelected(null);
    }

    /**
     * Delete the selected MotionZone
     */
    public void deleteSelectedZone() {
        // Called with a null activeZone when nothing is selected; the listener must accept null.
        listener.onZoneRemoved(activeZone);

        activeZone = null;

        listener.onZoneSelected(null);

        this.invalidate();
    }

    /**
     * Clamp the size and location of the current zone in the provided drag points.
     *
     * @param a First point
     * @param b Second point
     */
    private void clampZone(PointF a, PointF b) {
        final Rect bounds = new Rect();
        this.getLocalVisibleRect(bounds);

        final float minWidth = defaultZoneWidth * getXScreenScale();
        final float minHeight = defaultZoneHeight * getYScreenScale();

        // The minX and maxX names actually hold the clamped y range, the top and bottom of the
        // zone.
        final float minX = Math.max(bounds.top, Math.min(bounds.bottom, Math.min(a.y, b.y)));
        final float maxX = Math.max(bounds.top, Math.min(bounds.bottom, Math.max(a.y, b.y)));
        float xLoc = Math.max(bounds.left, Math.min(bounds.right, Math.min(a.x, b.x)));
        float xLocMax = Math.max(bounds.left, Math.min(bounds.right, Math.max(a.x, b.x)));
        final float width = xLocMax - xLoc;
        final float height = maxX - minX;

        if (width < minWidth) {
            // Pushes the zone left so that enlarging to minimum width stays within the right edge.
            if (xLoc > bounds.right - minWidth) {
                xLoc = bounds.right - minWidth;
            }
            xLocMax = xLoc + minWidth;
        }

        float yLoc = minX;
        float yLocMax = maxX;
        if (height < minHeight) {
            if (minX > bounds.bottom - minHeight) {
                yLoc = bounds.bottom - minHeight;
            }
            yLocMax = yLoc + minHeight;
        }

        activeZone.setFromRect(new RectF(xLoc * getXDeviceScale(),
                yLoc * getYDeviceScale(),
                xLocMax * getXDeviceScale(),
                yLocMax * getYDeviceScale()));
    }

    /**
     * Move the current zone based on a recent drag with given final coordinates. Snaps to bounds.
     *
     * @param xCoordinate Current x screen coordinate from TouchEvent
     * @param yCoordinate Current y screen coordinate from TouchEvent
     */
    private void moveZone(float xCoordinate, float yCoordinate) {
        // The offset is the total movement since touch-down, added to the zone's origin at that
        // moment, not a per-event delta, so errors don't accumulate.
        float newX = zoneOrigin.x * getXScreenScale() + xCoordinate - touchDownPoint.x;
        float newY = zoneOrigin.y * getYScreenScale() + yCoordinate - touchDownPoint.y;

        Rect bounds = new Rect();
        this.getDrawingRect(bounds);

        // Keeps the whole zone in view; the zone's size is unchanged, only its position.
        newX = Math.max(bounds.left, Math.min(bounds.right - activeZone.getWidth() * getXScreenScale(), newX));
        newY = Math.max(bounds.top, Math.min(bounds.bottom - activeZone.getHeight() * getYScreenScale(), newY));

        final float newR = newX + activeZone.getWidth() * getXScreenScale();
        final float newB = newY + activeZone.getHeight() * getYScreenScale();

        activeZone.setTopLeft(toDevicePoint(newX, newY));
        activeZone.setBottomRight(toDevicePoint(newR, newB));
    }

    /**
     * Initialize Paint objects for drawing zones.
     */
    private void initPaints() {
        strokePaint = new Paint();
        strokePaint.setColor(accentColor);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);

        final Bitmap bmp =
                BitmapFactory.decodeResource(getResources(), R.drawable.ctrl_area_to_ignore);
        final BitmapShader bmpShader = new BitmapShader(bmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setShader(bmpShader);

        handlePaint = new Paint();
        handlePaint.setColor(accentColor);
        handlePaint.setStyle(Paint.Style.FILL);
    }

    // Screen coordinates are used within class methods.
    // Device coordinates are used for zone variables.

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = true;

        final float xReceived = event.getX();
        final float yReceived = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                hasDragged = false;
                touchDownPoint.x = xReceived;
                touchDownPoint.y = yReceived;

                // Any earlier selection is cleared first, so activeZone is null below unless a
                // zone is hit.
                this.clearSelection();

                boolean hitZone = false;
                MotionZone zoneReceived = null;
                // The first hit in list order wins, so overlapping zones resolve to the earliest
                // one.
                for (final MotionZone zone : listener.getZones()) {
                    if (isTouchInZone(xReceived, yReceived, zone)) {
                        zone.setSelected(true);
                        hitZone = true;
                        zoneReceived = zone;
                        break;
                    }
                }

                if (hitZone) {
                    activeZone = zoneReceived;
                    listener.onZoneSelected(zoneReceived);

                    zoneOrigin = zoneReceived.getTopLeft();
                    // Anchors are set only when the touch is on a corner handle; otherwise the
                    // gesture moves the zone.
                    setDragAnchors(xReceived, yReceived, zoneReceived);

                    this.invalidate();
                } else if (activeZone == null) {
                    // At most four zones; a touch on empty space past that shows a dialog instead
                    // of creating one.
                    if (listener.getZones().size() < 4) {
                        createZone(xReceived, yReceived);
                    } else {
                        // reached the maximum number of allowed motion zones.
                        listener.onZoneSelected(null);
                        new AlertDialog.Builder(getContext())
                            .setTitle(R.string.settings_zones_dialog_title)
                            .setMessage(R.string.settings_zones_dialog_message)
                            .setPositiveButton(android.R.string.ok, null)
                            .create().show();
                        LogUtils.logDebug("ZonesView", "Showing dialog about max motion zones reached.");
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (hasDragAnchors()) {
                    if (!hasDragged) {
                        // Distance is converted to device units before comparing, so the threshold
                        // does not depend on view size.
                        if (getXScreenScale() * Math.abs(xReceived - touchDownPoint.x) > dragThreshold
                                || getYScreenScale() * Math.abs(yReceived - touchDownPoint.y)
                                > dragThreshold) {
                            hasDragged = true;
                        }
                    }
                    if (hasDragged) {
                        // dragPoint is the fixed opposite corner; the touch point becomes the
                        // moving corner.
                        this.clampZone(new PointF(xReceived, yReceived), dragPoint);
                        this.invalidate();
                    }
                } else if (hasSelection()) {
                    moveZone(xReceived, yReceived);
                    this.invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Only a newly created zone is locked, so releasing an existing zone never deletes
                // it.
                if (activeZone != null && activeZone.isLocked()) {
                    if (exceedsMaxSize(activeZone)) {
                        activeZone.setLocked(false);
                        listener.onZoneSelected(activeZone);
                    } else {
                        deleteSelectedZone();
                    }
                }
                // Clearing anchors ends any resize; activeZone stays selected.
                anchorPoint = null;
                dragPoint = null;
                this.invalidate();
                break;
            default:
                handled = false;
                break;
        }

        return handled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (MotionZone zone : listener.getZones()) {
            if (!zone.isSelected()) {
                strokePaint.setColor(whiteColor);
                // Unselected zones get a fainter fill; the selected zone is drawn last at full
                // alpha so it sits on top.
                fillPaint.setAlpha(150);
                canvas.drawRect(zone.getTopLeft().x * getXScreenScale(), zone.getTopLeft().y * getYScreenScale(),
                        zone.getBottomRight().x * getXScreenScale(), zone.getBottomRight().y * getYScreenScale(), fillPaint);
                canvas.drawRect(zone.getTopLeft().x * getXScreenScale(), zone.getTopLeft().y * getYScreenScale(),
                        zone.getBottomRight().x * getXScreenScale(), zone.getBottomRight().y * getYScreenScale(), strokePaint);
            }
        }

        if (activeZone != null) {
            // draw the zone, then its handles (located at the four corners)
            handlePaint.setColor(accentColor);
            strokePaint.setColor(accentColor);
            fillPaint.setAlpha(255);
            canvas.drawRect(activeZone.getTopLeft().x * getXScreenScale(), activeZone.getTopLeft().y * getYScreenScale(),
                    activeZone.getBottomRight().x * getXScreenScale(), activeZone.getBottomRight().y * getYScreenScale(), fillPaint);
            canvas.drawRect(activeZone.getTopLeft().x * getXScreenScale(), activeZone.getTopLeft().y * getYScreenScale(),
                    activeZone.getBottomRight().x * getXScreenScale(), activeZone.getBottomRight().y * getYScreenScale(), strokePaint);
            // Handle size is in device units, so handles scale with the view the same way zones
            // do.
            canvas.drawRect(activeZone.getTopLeft().x * getXScreenScale(), activeZone.getTopLeft().y * getYScreenScale(),
                    (activeZone.getTopLeft().x + handleSize) * getXScreenScale(), (activeZone.getTopLeft().y + handleSize) * getYScreenScale(), handlePaint);
            canvas.drawRect(activeZone.getTopLeft().x * getXScreenScale(), (activeZone.getBottomRight().y - handleSize) * getYScreenScale(),
                    (activeZone.getTopLeft().x + handleSize) * getXScreenScale(), activeZone.getBottomRight().y * getYScreenScale(), handlePaint);
            canvas.drawRect((activeZone.getBottomRight().x - handleSize) * getXScreenScale(), activeZone.getTopLeft().y * getYScreenScale(),
                    activeZone.getBottomRight().x * getXScreenScale(), (activeZone.getTopLeft().y + handleSize) * getYScreenScale(), handlePaint);
            canvas.drawRect((activeZone.getBottomRight().x - handleSize) * getXScreenScale(), (activeZone.getBottomRight().y - handleSize) * getYScreenScale(),
                    activeZone.getBottomRight().x * getXScreenScale(), activeZone.getBottomRight().y * getYScreenScale(), handlePaint);
        }
    }

    /**
     * Sets up the gesture anchor points that dictate whether to resize a zone or whether to move
     * it and what corners stay fixed.
     * @param xCoordinate The x coordinate of the current touch event.
     * @param yCoordinate The y coordinate of the current touch event.
     * @param zone The current zone being manipulated.
     */
    private void setDragAnchors(float xCoordinate,
                                float yCoordinate,
                                MotionZone zone) {
        final float tLHandleMaxX = (zone.getTopLeft().x + handleOffset) * getXScreenScale();
        final float tLHandleMaxY = (zone.getTopLeft().y + handleOffset) * getYScreenScale();
        final float bLHandleMaxX = (zone.getBottomLeft().x + handleOffset) * getXScreenScale();
        final float bLHandleMinY = (zone.getBottomLeft().y - handleOffset) * getYScreenScale();
        final float tRHandleMinX = (zone.getTopRight().x - handleOffset) * getXScreenScale();
        final float tRHandleMaxY = (zone.getTopRight().y + handleOffset) * getYScreenScale();
        final float bRHandleMinX = (zone.getBottomRight().x - handleOffset) * getXScreenScale();
        final float bRHandleMinY = (zone.getBottomRight().y - handleOffset) * getYScreenScale();

        //  Top Left Drag Anchor
        if (xCoordinate <= tLHandleMaxX && yCoordinate <= tLHandleMaxY) {
            anchorPoint = toScreenPoint(zone.getTopLeft());
            dragPoint = toScreenPoint(zone.getBottomRight());
        }

        //  Bottom Left Drag Anchor
        else if (xCoordinate <= bLHandleMaxX && yCoordinate >= bLHandleMinY) {
            anchorPoint = toScreenPoint(zone.getBottomLeft());
            dragPoint = toScreenPoint(zone.getTopRight());
        }

        //  Top Right Drag Anchor
        else if (xCoordinate >= tRHandleMinX && yCoordinate <= tRHandleMaxY) {
            anchorPoint = toScreenPoint(zone.getTopRight());
            dragPoint = toScreenPoint(zone.getBottomLeft());
        }

        //  Bottom Right Drag Anchor
        else if (xCoordinate >= bRHandleMinX && yCoordinate >= bRHandleMinY) {
            anchorPoint = toScreenPoint(zone.getBottomRight());
            dragPoint = toScreenPoint(zone.getTopLeft());
        }
    }

    /**
     * Calculates whether screen coordinates are within the drawn bounds of a MotionZone.
     *
     * @param x The x screen coordinate to check
     * @param y The y screen coordinate to check
     * @param zone The MotionZone to check
     * @return True if the provided coordinates are within the given Zone's bounds. False
     * otherwise.
     */
    private boolean isTouchInZone(float x, float y, MotionZone zone) {
        final float tLX = (zone.getTopLeft().x - hitPadding) * getXScreenScale();
        final float tLY = (zone.getTopLeft().y - hitPadding) * getYScreenScale();
        final float bRX = (zone.getBottomRight().x + hitPadding) * getXScreenScale();
        final float bRY = (zone.getBottomRight().y + hitPadding) * getYScreenScale();

        // The hit box extends hitPadding device units beyond the zone on every side.
        return (x > tLX && x < bRX && y > tLY && y < bRY);
    }

    private boolean hasSelection() {
        return (activeZone != null);
    }

    private boolean hasDragAnchors() {
        return (anchorPoint != null && dragPoint != null);
    }

    /**
     * Returns a scale to convert screen coordinates to device coordinates.
     */
    private float getXDeviceScale() {
        // Zero before layout, which makes the screen scale 0 and this device scale infinite.
        return ((float)deviceWidth / getWidth());
    }

    /**
     * Returns a scale to convert screen coordinates to device coordinates.
     */
    private float getYDeviceScale() {
        return ((float)deviceHeight / getHeight());
    }

    /**
     * Returns a scale to convert device coordinates to screen coordinates.
     */
    private float getXScreenScale() {
        return (getWidth() / (float)deviceWidth);
    }

    /**
     * Returns a scale to convert device coordinates to screen coordinates.
     */
    private float getYScreenScale() {
        return (getHeight() / (float)deviceHeight);
    }

    /**
     * Converts screen coordinates to device coordinates
     */
    private PointF toDevicePoint(float x, float y) {
        return new PointF(x * getXDeviceScale(), y * getYDeviceScale());
    }

    /**
     * Converts a point from device coordinates to screen coordinates
     */
    private PointF toScreenPoint(PointF pt) {
        return new PointF(pt.x * getXScreenScale(), pt.y * getYScreenScale());
    }

    private boolean exceedsMaxSize(MotionZone zone) {
        // Either dimension reaching the threshold is enough to keep the zone.
        return zone.getWidth() >= maxZoneWidth || zone.getHeight() >= maxZoneHeight;
    }
}
