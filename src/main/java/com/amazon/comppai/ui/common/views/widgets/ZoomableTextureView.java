/*
 * Applies pinch, drag and double-tap gestures to one Matrix that scales and shifts the
 * TextureView's content. Both gesture detectors feed shared state (scale, translateX, translateY),
 * and every change ends in applyTransform, which clamps the shift and installs the matrix.
 * setScale is the only place the scale changes. It reports a zoom change only when the scale
 * crosses 1, either to the listener or as an event on the bus.
 */
package com.amazon.comppai.ui.common.views.widgets;

import android.content.Context;
import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.events.ToggleState;

import org.greenrobot.eventbus.EventBus;

import javax.inject.Inject;

/**
 * A video surface the user can pinch to zoom (up to {@link #MAX_SCALE}), drag while zoomed and
 * double tap to reset. Taps and zoom changes go to the {@link ZoomListener}; without one a zoom
 * change is posted as a {@link ToggleState}.
 */
public class ZoomableTextureView extends TextureView {

    public interface ZoomListener {
        void onTap();

        void onZoomChanged(boolean zoomed);
    }

    /**
     * Upper clamp for setScale; the lower clamp is 1, so the content is never shown smaller than
     * the view.
     */
    private static final float MAX_SCALE = 4f;

    @Inject
    EventBus eventBus;

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private ZoomListener zoomListener;
    /**
     * Kept in [1, MAX_SCALE] by setScale, so the division in setScale never divides by zero.
     */
    private float scale = 1f;
    private float translateX;
    private float translateY;

    public ZoomableTextureView(Context context) {
        super(context);
        // Runs in the constructor so eventBus is set before any gesture can reach setScale.
        ComppaiApplication.getInstance().getAppComponent().inject(this);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Multiplies the current scale by this gesture step's factor, so a pinch builds up
                // over many events: factors of 1.5 and then 2 move the scale from 1 to 3.
                setScale(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on the first touch makes this view keep receiving the rest of the
                // gesture.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (zoomListener != null) {
                    zoomListener.onTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                resetZoom();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Dragging moves the picture only while zoomed. distanceX is the previous position
                // minus the current one, so subtracting it makes the picture follow the finger.
                if (scale > 1f) {
                    translateX -= distanceX;
                    translateY -= distanceY;
                    applyTransform();
                }
                // Returns false when not zoomed, so onTouchEvent can pass the drag to the default
                // handling.
                return scale > 1f;
            }
        });
    }

    public void setZoomListener(ZoomListener zoomListener) {
        this.zoomListener = zoomListener;
    }

    public boolean isZoomed() {
        return scale > 1f;
    }

    public void resetZoom() {
        // At scale 1, applyTransform clamps both offsets to 0, so the focus point given here has
        // no effect.
        setScale(1f, 0f, 0f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = scaleDetector.onTouchEvent(event);
        // The compound assignment always runs the second detector, even when the scale detector
        // already handled the event.
        handled |= gestureDetector.onTouchEvent(event);
        if (isZoomed()) {
            // Stops a parent, such as a pager, from taking the drag while zoomed.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return handled || super.onTouchEvent(event);
    }

    private void setScale(float newScale, float focusX, float focusY) {
        boolean wasZoomed = isZoomed();
        newScale = Math.max(1f, Math.min(MAX_SCALE, newScale));
        // keeps the point under the fingers in place
        translateX = focusX - (focusX - translateX) * newScale / scale;
        translateY = focusY - (focusY - translateY) * newScale / scale;
        scale = newScale;
        applyTransform();
        // Notifies only when the scale crosses 1, not on every pinch step.
        if (wasZoomed != isZoomed()) {
            if (zoomListener != null) {
                zoomListener.onZoomChanged(isZoomed());
            } else {
                eventBus.post(ToggleState.of(isZoomed()));
            }
        }
    }

    private void applyTransform() {
        // the scaled picture always covers the view
        float maxX = getWidth() * (scale - 1f);
        float maxY = getHeight() * (scale - 1f);
        // Keeps each offset in [-size*(scale-1), 0]. Example: width 1000 and scale 2 allow
        // translateX from -1000 to 0, so the 2000-wide picture always covers x 0 to 1000.
        translateX = Math.min(0f, Math.max(-maxX, translateX));
        translateY = Math.min(0f, Math.max(-maxY, translateY));
        matrix.setScale(scale, scale);
        matrix.postTranslate(translateX, translateY);
        setTransform(matrix);
    }
}
