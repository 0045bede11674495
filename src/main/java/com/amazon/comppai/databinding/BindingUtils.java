/*
 * Static helpers that the layout bindings in this package call to fill views: styled
 * title-and-body text, text with one clickable run, visibility, an enlarged touch area and toolbar
 * setup. The text helpers build a SpannableString and hand it to the TextView; the clickable
 * variants also install LinkMovementMethod so taps reach the span. setupToolbar needs the
 * toolbar's context to be an AppCompatActivity, because it makes the toolbar that activity's
 * action bar.
 */
package com.amazon.comppai.databinding;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.TextAppearanceSpan;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.TextView;

import com.amazon.comppai.R;
import com.amazon.comppai.utils.SpanUtils;

public class BindingUtils {

    /**
     * Same as the four-argument form, using the secondary (non-error) body style.
     */
    public static void setTitleAndBody(TextView view, String title, String body) {
        setTitleAndBody(view, title, body, false);
    }

    public static void setTitleAndBody(TextView view, String title, String body, boolean error) {
        Context context = view.getContext();
        TextAppearanceSpan titleStyle = new TextAppearanceSpan(context, R.style.type_subheader);
        TextAppearanceSpan descStyle = new TextAppearanceSpan(context, error ? R.style.type_body_error : R.style.type_body_secondary);
        boolean hasTitle = !TextUtils.isEmpty(title);
        boolean hasBody = !TextUtils.isEmpty(body);
        SpannableString buffer;
        // With both parts, e.g. title "Hi" and body "There", the text is "Hi\nThere" (length 8):
        // the title style covers 0..2 and the body style covers 2..8, so the newline takes the
        // body style.
        if (hasTitle && hasBody) {
            String text = title + "\n" + body;
            buffer = new SpannableString(text);
            buffer.setSpan(titleStyle, 0, title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            buffer.setSpan(descStyle, title.length(), text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (hasTitle) {
            buffer = new SpannableString(title);
            buffer.setSpan(titleStyle, 0, buffer.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (hasBody) {
            buffer = new SpannableString(body);
            buffer.setSpan(descStyle, 0, buffer.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            // When both parts are empty or null the view is left untouched, so any earlier text
            // stays on screen.
            return;
        }
        view.setText(buffer);
    }

    public static void setLinkedText(TextView view, String fullMessage, String linkText, String link) {
        setSpannableText(view, fullMessage, linkText, new SpanUtils.UrlClickableSpan(link));
    }

    /**
     * Wraps the listener in a ClickableSpan that keeps the default link drawing but turns the
     * underline off; the listener is only called on click, so a null one fails then, not here.
     */
    public static void setSpannableText(TextView view, String fullMessage, String spannableText, View.OnClickListener onClickListener) {
        setSpannableText(view, fullMessage, spannableText, new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onClickListener.onClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        });
    }

    private static void setSpannableText(TextView view, String fullMessage, String spannableText, ClickableSpan clickableSpan) {
        view.setText(SpanUtils.applySpan(fullMessage, spannableText, clickableSpan));
        // Without LinkMovementMethod the TextView does not pass touches to a ClickableSpan, so the
        // run would be drawn but would not react.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void setVisible(View view, boolean visible) {
        // Hidden views use GONE, so they also give up their layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Expand touch area of given view.
     *
     * @param view   the view to expand
     * @param horizontal pixels to increase in the horizontal direction
     * @param vertical pixels to increase in the vertical direction
     */
    public static void expandTouchArea(View view, final float horizontal, final float vertical) {
        // Deferred through the root view's message queue, so the hit rect is read on the UI thread
        // after pending layout rather than at call time.
        view.getRootView().post(() -> {
            Rect rect = new Rect();
            view.getHitRect(rect);
            // The float offsets are added to int fields, so fractions are dropped: bottom 100 with
            // vertical 10.7 becomes 110.
            rect.bottom += vertical;
            rect.top -= vertical;
            rect.left -= horizontal;
            rect.right += horizontal;
            TouchDelegate touchDelegate = new TouchDelegate(rect, view);
            // The hit rect is in the parent's coordinates, so the delegate goes on the parent; a
            // parent holds one delegate, so expanding a second child of the same parent replaces
            // the first.
            if (View.class.isInstance(view.getParent())) {
                ((View) view.getParent()).setTouchDelegate(touchDelegate);
            }
        });
    }

    public static void setupToolbar(Toolbar toolbar, boolean displayToolbarBack, String toolbarTitle) {
        // Throws ClassCastException if the toolbar's context is not an AppCompatActivity.
        AppCompatActivity activity = (AppCompatActivity) toolbar.getContext();
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(displayToolbarBack);
        // The built-in title display is off, yet the title below is still stored on the action
        // bar.
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        // A null title falls back to the go_back string.
        if (toolbarTitle == null) {
            toolbarTitle = activity.getString(R.string.go_back);
        }
        activity.getSupportActionBar().setTitle(toolbarTitle);
    }
}
