/*
 * Tracks a rectangular motion zone as two corner points that can be dragged in any direction, and
 * converts it to and from the service's motion zone model. Corners may cross, so getWidth and
 * getHeight use absolute differences and toBoundingBox picks the smaller coordinate for left and
 * top. Selected and locked are plain flags with no effect on the geometry.
 */
package com.amazon.comppai.ui.settings.prefs;

import android.graphics.PointF;
import android.graphics.RectF;

/**
 * Editable motion zone defined by two corner points.
 */
public class MotionZone {
    private PointF topLeft;
    private PointF bottomRight;
    private com.amazon.comppai.networking.piefrontservice.model2.MotionZone boundingBox;
    private boolean selected;
    private boolean locked;

    public MotionZone() {
        topLeft = new PointF();
        bottomRight = new PointF();
        boundingBox = new com.amazon.comppai.networking.piefrontservice.model2.MotionZone();
        selected = false;
        locked = false;
    }

    /**
     * Right and bottom are derived as left plus width and top plus height; e.g. left 10 with width
     * 30 gives a bottom-right x of 40.
     */
    public MotionZone(com.amazon.comppai.networking.piefrontservice.model2.MotionZone motionZone) {
        topLeft = new PointF();
        bottomRight = new PointF();
        topLeft.x = motionZone.getLeft();
        topLeft.y = motionZone.getTop();
        bottomRight.x = motionZone.getLeft() + motionZone.getWidth();
        bottomRight.y = motionZone.getTop() + motionZone.getHeight();
        boundingBox = new com.amazon.comppai.networking.piefrontservice.model2.MotionZone();
        selected = false;
        locked = false;
    }

    public void setFromRect(RectF motionZoneRect) {
        this.topLeft.x = motionZoneRect.left;
        this.topLeft.y = motionZoneRect.top;
        this.bottomRight.x = motionZoneRect.right;
        this.bottomRight.y = motionZoneRect.bottom;
    }

    /**
     * Coordinates are copied into the existing point, so the caller's PointF is not kept and later
     * changes to it do not move the zone.
     */
    public void setTopLeft(PointF topLeft) {
        this.topLeft.x = topLeft.x;
        this.topLeft.y = topLeft.y;
    }

    public void setBottomRight(PointF bottomRight) {
        this.bottomRight.x = bottomRight.x;
        this.bottomRight.y = bottomRight.y;
    }

    /**
     * Each getter returns a fresh PointF, so callers cannot change the zone through the result.
     */
    public PointF getTopLeft() {
        return new PointF(topLeft.x, topLeft.y);
    }

    public PointF getTopRight() {
        return new PointF(bottomRight.x, topLeft.y);
    }

    public PointF getBottomLeft() {
        return new PointF(topLeft.x, bottomRight.y);
    }

    public PointF getBottomRight() {
        return new PointF(bottomRight.x, bottomRight.y);
    }

    public float getWidth() {
        return Math.abs(bottomRight.x - topLeft.x);
    }

    public float getHeight() {
        return Math.abs(bottomRight.y - topLeft.y);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * Reuses one boundingBox instance on every call, so a result kept from an earlier call changes
     * when this runs again.
     */
    public com.amazon.comppai.networking.piefrontservice.model2.MotionZone toBoundingBox() {
        if (topLeft.x <= bottomRight.x) {
            boundingBox.setLeft((int) topLeft.x);
        } else {
            boundingBox.setLeft((int) bottomRight.x);
        }
        if (topLeft.y <= bottomRight.y) {
            boundingBox.setTop((int) topLeft.y);
        } else {
            boundingBox.setTop((int) bottomRight.y);
        }
        // Casts truncate toward zero; e.g. corners (50.7, 10) and (20.2, 40) give left 20, top 10,
        // width 30 and height 30.
        boundingBox.setHeight((int) getHeight());
        boundingBox.setWidth((int) getWidth());
        return boundingBox;
    }
}
