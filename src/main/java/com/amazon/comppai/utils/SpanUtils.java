/*
 * Attaches a span to the first match of a substring in a message, and makes a text view forward
 * clicks to its first clickable span; UrlClickableSpan opens a fixed address through OSUtils.
 */
package com.amazon.comppai.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Marks part of a message, such as a link inside a sentence.
 */
public final class SpanUtils {

    private SpanUtils() {
    }

    /**
     * @return the message with the span over the first occurrence of the part; the message as it
     * is when the part is not in it.
     */
    public static CharSequence applySpan(CharSequence message, String part, Object span) {
        SpannableString spannable = new SpannableString(message);
        // The search runs on the plain text and is case-sensitive, so a part spelled differently
        // leaves the message unmarked.
        int start = message.toString().indexOf(part);
        if (start >= 0) {
            spannable.setSpan(span, start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * Lets the whole text view activate its first link, for screen readers that can't reach a
     * link inside the text.
     */
    public static void setupLinkAccessibility(TextView textView) {
        CharSequence text = textView.getText();
        // Plain String text carries no spans, so such a view keeps its own click behaviour.
        if (text instanceof Spanned) {
            final ClickableSpan[] links = ((Spanned) text).getSpans(0, text.length(), ClickableSpan.class);
            if (links.length > 0) {
                // The listener calls the span's onClick with the text view as the widget, so the
                // span reads its context from that view.
                textView.setOnClickListener(links[0]::onClick);
            }
        }
    }

    /**
     * A link that opens its address in the browser.
     */
    public static class UrlClickableSpan extends ClickableSpan {
        private final String url;

        public UrlClickableSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            OSUtils.openUrl(widget.getContext(), url);
        }
    }
}
