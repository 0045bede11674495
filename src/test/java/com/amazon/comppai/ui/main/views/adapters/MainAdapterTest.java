/*
 * Checks how MainAdapter lays out a camera's page. Position 0 is the live view, then clips follow
 * in the order given, and a subscription offer row comes last unless the account is subscribed.
 * Header ids group clips by calendar day, and rows that are not clips get -1. A second test
 * replaces the clip list and checks that selected ids no longer present are dropped, with each
 * selection size reported through the callback passed to the constructor.
 */
package com.amazon.comppai.ui.main.views.adapters;

import static java.util.Arrays.asList;
import static java.util.Collections.singleton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.View;

import com.amazon.comppai.videoclips.model.DetectionTypes;
import com.amazon.comppai.videoclips.model.VideoClip;
import com.amazon.comppai.videoclips.model.VideoClipItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** A camera's page on the main screen: live view, clips under a header a day, the plan offer. */
@RunWith(RobolectricTestRunner.class)
public class MainAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Collects, in order, every count the adapter reports through its selection callback.
     */
    private final List<Integer> selectionCounts = new ArrayList<>();
    private final MainAdapter adapter = new MainAdapter(context, false, false, new View(context), "", selectionCounts::add);

    /**
     * Builds a clip at an exact local hour. clear() zeroes every Calendar field first, so minutes,
     * seconds and milliseconds are zero. The month is 0-based, as the Calendar constants give it.
     */
    private static VideoClipItem clip(String id, int year, int month, int day, int hour) {
        Calendar at = Calendar.getInstance();
        at.clear();
        at.set(year, month, day, hour, 0);
        return new VideoClipItem(new VideoClip(id, "event-" + id, at.getTime(), 1, new DetectionTypes(new int[] {1}),
                "Porch", "DSNPAGE01", "A1CAM", id + ".mp4", "session", null));
    }

    @Test
    public void clipsFollowTheLiveViewUnderOneHeaderADayAndTheOfferComesLast() {
        // Newest first, as the clip table lists them: two on New Year's Day, one the evening before.
        adapter.setClips(asList(clip("c", 2024, Calendar.JANUARY, 1, 10), clip("b", 2024, Calendar.JANUARY, 1, 0),
                clip("a", 2023, Calendar.DECEMBER, 31, 23)));
        // One live-view row, three clips and one offer row, so five.
        assertEquals(1 + 3 + 1, adapter.getItemCount());
        assertNull("live view", adapter.getClipAt(0));
        assertEquals("c", adapter.getClipAt(1).getId());
        assertEquals("a", adapter.getClipAt(3).getId());
        assertNull("subscription offer", adapter.getClipAt(4));

        // Clips c and b share January 1 and so one header. Clip a, on December 31, gets another
        // header, although only an hour separates it from b.
        assertEquals(adapter.getHeaderId(1), adapter.getHeaderId(2));
        assertNotEquals(adapter.getHeaderId(2), adapter.getHeaderId(3));
        assertEquals(-1, adapter.getHeaderId(0));
        assertEquals(-1, adapter.getHeaderId(4));

        // Subscribing removes the offer row, leaving four.
        adapter.setSubscribed(true);
        assertEquals(1 + 3, adapter.getItemCount());
    }

    @Test
    public void clipsGoneFromTheListLeaveTheSelection() {
        VideoClipItem kept = clip("kept", 2024, Calendar.MARCH, 2, 8);
        adapter.setClips(asList(kept, clip("gone", 2024, Calendar.MARCH, 2, 7)));
        adapter.setSelectedClips(asList("kept", "gone"));
        adapter.setClips(asList(kept));
        assertEquals(singleton("kept"), adapter.getSelectedClips());
        // First 2, when both clips are selected, then 1 once "gone" leaves the list.
        assertEquals(asList(2, 1), selectionCounts);
    }
}
