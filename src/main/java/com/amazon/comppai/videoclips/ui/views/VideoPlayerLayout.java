/*
 * Sizes a FrameLayout to a 16:9 box taken from the root view's measured size, not from the
 * incoming measure specs. In portrait the box spans the full root width; in landscape it is fitted
 * inside the root and centered by writing margins into its own layout params. The landscape flag
 * is read from the current resources configuration at construction and again on every
 * configuration change.
 */
package com.amazon.comppai.videoclips.ui.views;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Resizes video container on screen rotations.
 */
public class VideoPlayerLayout extends FrameLayout {

    private boolean isLandscape;

    public VideoPlayerLayout(Context context) {
        super(context);
        updateOrientation();
    }

    public VideoPlayerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateOrientation();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateOrientation();
    }

    private void updateOrientation()
    {
        isLandscape = getContext().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        final View rootView = getRootView();
        final int rootWidth = rootView.getMeasuredWidth();
        final int rootHeight = rootView.getMeasuredHeight();

        int adjustedWidth = rootWidth;
        // 0.5625 is 9/16, so a root 1600 pixels wide gives a box 900 pixels tall.
        int adjustedHeight = (int) (adjustedWidth * 0.5625f);
        int marginHor = 0;
        int marginVert = 0;

        if (isLandscape)
        {
            // Root 1600x1000 gives height 900 and margins of 50 above and below; root 2000x1000
            // gives 1125, too tall, so the height drops to 1000, the width to 1777 (16/9) and the
            // side margins to 111.
            if (adjustedHeight < rootHeight)
            {
                marginVert = (rootHeight - adjustedHeight) / 2;
            }
            else if (adjustedHeight > rootHeight)
            {
                adjustedHeight = rootHeight;
                adjustedWidth = (int) (adjustedHeight * 1.7777778f);
                marginHor = (rootWidth - adjustedWidth) / 2;
            }
        }

        final ViewGroup.LayoutParams params = getLayoutParams();
        // Margins are set only when the parent supplies margin-capable params; otherwise the box
        // is sized but gets no margins.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            final ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
                marginParams.topMargin = marginVert;
                marginParams.bottomMargin = marginVert;
                marginParams.rightMargin = marginHor;
                marginParams.leftMargin = marginHor;
        }

        final int heightSpec = MeasureSpec.makeMeasureSpec(adjustedHeight, MeasureSpec.EXACTLY);
        final int widthSpec = MeasureSpec.makeMeasureSpec(adjustedWidth, MeasureSpec.EXACTLY);

        setMeasuredDimension(adjustedWidth, adjustedHeight);

        // Children are measured against the box size rather than the original specs.
        measureChildren(widthSpec, heightSpec);

    }

}
