/*
 * Backs a RecyclerView whose adapter position 0 is always the header view. After it comes nothing
 * while loading, one empty-state row when there are no clips, or the clips followed by an optional
 * subscription banner. Clip index is adapter position minus one throughout, which is why
 * AdapterListUpdateCallback adds one to each position it forwards. setClips replaces the list and
 * gives each clip id a stable id and a day-based header id, then either reapplies the current
 * selection or reports the change by range. Selection is a set of clip ids changed by clicks, long
 * clicks and the public selection methods, and each change is reported to the SelectionListener.
 */
package com.amazon.comppai.ui.main.views.adapters;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.TextAppearanceSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;
import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderLayoutManager;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.subscription.ui.activities.SubscriptionActivity;
import com.amazon.comppai.ui.common.views.adapter.BaseListAdapter;
import com.amazon.comppai.ui.common.views.adapter.ItemClickListener;
import com.amazon.comppai.ui.holders.EmptyViewHolder;
import com.amazon.comppai.ui.main.ClipListUtilsKt;
import com.amazon.comppai.utils.DateUtils;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.comppai.utils.SimpleViewHolder;
import com.amazon.comppai.videoclips.actions.VideoClipIdentifierHolder;
import com.amazon.comppai.videoclips.model.VideoClipItem;
import com.amazon.comppai.videoclips.ui.adapter.DateHeaderViewHolder;
import com.amazon.comppai.videoclips.ui.adapter.VideoClipViewHolder;

import org.greenrobot.eventbus.c;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Adapter for displaying {@link com.amazon.comppai.videoclips.model.VideoClipItem}s in a RecyclerView.
 */
public class MainRecyclerViewAdapter extends RecyclerView.a_2<RecyclerView.x>
        implements StickyHeaderAdapter<DateHeaderViewHolder>, ItemClickListener {

    private final String logTag;
    private final Context context;
    /**
     * Reused by rebuildHeaderIds for each clip's date.
     */
    private final Calendar dateCalendar = new GregorianCalendar();
    // Header id per stable item id, used by the sticky headers to group clips by day.
    private final android.support.v4.f.f<Long> headerIds = new android.support.v4.f.f<>();
    // Stable item id per clip id.
    private final Map<String, Long> stableIds = new HashMap<>();
    private final AdapterListUpdateCallback listUpdateCallback = new AdapterListUpdateCallback();
    /**
     * loading and showSubscriptionBanner decide the row count and view types; see a() and c(int).
     */
    private boolean loading;
    private boolean showSubscriptionBanner = false;
    private final View headerView;

    private final List<VideoClipItem> videoClips = new ArrayList<>();
    /**
     * Starts at 100 so clip ids never collide with the fixed ids 1, 2 and 3 that b(int) returns
     * for banner, header and empty rows.
     */
    private long nextStableId = 100;
    /**
     * Holds clip ids rather than positions, so a selection survives reordering and is pruned by
     * reapplySelection when clips disappear.
     */
    private final Set<String> selectedClipIds = new HashSet<>();
    private final LayoutInflater inflater;
    private SelectionListener selectionListener;
    private android.a.h loaded = new android.a.h(false);

    /**
     * analytics and eventBus are package-private so MainRecyclerViewAdapter_MembersInjector can
     * assign them; they are first used in click handlers.
     */
    MetricsRecorder analytics;

    c eventBus;

    private RecyclerView recyclerView;
    private StickyHeaderLayoutManager stickyHeaderLayoutManager;
    /**
     * Created on the constructing thread, so posted runnables run on that thread's looper.
     */
    private Handler handler = new Handler();
    /**
     * Kept as one Runnable instance so repeated posts all refer to the same updater.
     */
    private Runnable stickyHeaderUpdater = this::updateStickyHeaders;
    /**
     * Posts the updater through the handler instead of running it inline.
     */
    private RecyclerView.f.a_2 animationFinishedListener = () -> handler.post(stickyHeaderUpdater);

    public MainRecyclerViewAdapter(Context context, boolean showSubscriptionBanner, boolean loading,
                                   View headerView, String logTagSuffix, SelectionListener selectionListener) {
        // The suffix tells apart log output from separate adapter instances.
        this.logTag = "MainRecyclerViewAdapter" + logTagSuffix;
        this.context = context;
        this.showSubscriptionBanner = showSubscriptionBanner;
        this.loading = loading;
        this.headerView = headerView;
        this.inflater = LayoutInflater.from(context);
        this.selectionListener = selectionListener;

        ComppaiApplication.getInstance().getAppComponent().inject(this);
        a(true);
    }

    public void setLoading(boolean isLoading) {
        // Changing loading switches a() between the header alone and the full row set.
        loading = isLoading;
        d();
    }

    public void removeItem(int adapterPosition) {
        // Converts the adapter position to a clip index, so the header, the banner and
        // out-of-range positions are ignored. The header-start check runs before the removal
        // because it reads header ids through the clip still at that position.
        int itemPosition = adapterPosition - 1;
        if (itemPosition >= 0 && itemPosition < videoClips.size()) {
            removeStickyHeaderIfNeeded(itemPosition);
            videoClips.remove(itemPosition);
            listUpdateCallback.b(itemPosition, 1);
        }
    }

    public void setClips(List<VideoClipItem> newClipList) {
        // Two cases skip the diff: going from no clips to some (itemsAdded) and from some to none
        // (clipListEmpty). Every other case, including empty to empty, is diffed.
        final int oldSize = videoClips.size();
        final int newSize = newClipList.size();
        final boolean itemsAdded = oldSize == 0 && newSize != 0;
        final boolean clipListEmpty = oldSize != 0 && newSize == 0;

        android.support.v7.f.c.b_2 diffResult = null;

        // The diff is built while videoClips still holds the old clips. ClipDiffCallback keeps a
        // reference to videoClips itself, not a copy, so the old contents exist only until the
        // clear below.
        if (!itemsAdded && !clipListEmpty) {
            // perform diff to determine item update
            diffResult = android.support.v7.f.c.a(new ClipDiffCallback(videoClips, newClipList), false);
        }

        // Check if any current sticky headers need to be removed
        for (Integer clipPosition : ClipListUtilsKt.diffClipIds(videoClips, newClipList)) {
            // Runs before the list is replaced, so header ids are looked up against the old clips.
            removeStickyHeaderIfNeeded(clipPosition);
        }

        videoClips.clear();
        videoClips.addAll(newClipList);
        // Header ids are rebuilt only after the new clips are in place, so headers follow the new
        // order.
        rebuildHeaderIds();
        loaded.a(true);

        if (itemsAdded) {
            // Position 1 holds the empty view here and is removed when the first clips
            // arrive.
            f(1); // Remove empty view
        }

        // setSelection returns false when nothing is selected, so the ranged updates below run
        // only in that case. With an active selection, setSelection prunes ids of vanished clips
        // and reports the new count instead. Example: selection {a, b} and a new list holding only
        // a leaves {a} and logs one missing clip.
        if (!reapplySelection()) {
            if (itemsAdded) {
                // These are clip indexes; the callback shifts them past the header.
                listUpdateCallback.a(0, newSize);
            } else if (clipListEmpty) {
                listUpdateCallback.b(0, oldSize);
            } else {
                diffResult.a(listUpdateCallback);
            }
        }
    }

    /**
     * Groups clips into runs that DateUtils.isSameDay puts on one day. calendar starts at the
     * current time, so clips from today get header id 0 and the first clip of another day moves to
     * 1. calendar moves only when a new day starts, so clips dated today, today, yesterday and
     * three days ago get 0, 0, 1, 2, and a day that reappears after a different one gets a new id.
     * Stable ids persist in stableIds across rebuilds, so a clip keeps its id through later
     * setClips calls.
     */
    private void rebuildHeaderIds() {
        headerIds.c();

        Calendar calendar = new GregorianCalendar();
        long headerId = 0;
        for (int clipIndex = 0; clipIndex < videoClips.size(); clipIndex++) {
            VideoClipItem clip = videoClips.get(clipIndex);
            String clipId = clip.getId();
            long stableId;
            if (!stableIds.containsKey(clipId)) {
                stableId = nextStableId++;
                stableIds.put(clipId, stableId);
            } else {
                stableId = stableIds.get(clipId);
            }

            dateCalendar.setTime(clip.getCreatedDate());
            if (DateUtils.isSameDay(calendar, dateCalendar)) {
                headerIds.b(stableId, headerId);
            } else {
                headerId++;
                headerIds.b(stableId, headerId);
                calendar.setTime(clip.getCreatedDate());
            }
        }
    }

    /**
     * Returns null for the header row, the banner row and any position past the clips.
     */
    public VideoClipItem getClipAt(int adapterPosition) {
        int clipIndex = adapterPosition - 1;
        if (clipIndex < 0 || clipIndex >= videoClips.size()) {
            // out of bounds
            return null;
        }

        return videoClips.get(clipIndex);
    }

    /**
     * Example: not loading, 5 clips and banner shown give 1 + 5 + 1 = 7 rows. While loading only
     * the header is counted, whatever clips are held.
     */
    @Override
    public int a() {
        if (loading) {
            return 1; // Just the header
        } else if (videoClips.isEmpty()) {
            return 2; // Header + empty view
        } else {
            return 1 + videoClips.size() + (showSubscriptionBanner ? 1 : 0);
        }
    }

    /**
     * View types: 0 clip, 1 subscription banner, 2 header, 3 empty view. Position 0 is the header
     * in every state, and with no clips every later position is the empty row. With 5 clips the
     * banner sits at position 6.
     */
    @Override
    public int c(int adapterPosition) {
        if (adapterPosition == 0) return 2;

        if (videoClips.isEmpty()) {
            return 3;
        } else if (showSubscriptionBanner && adapterPosition == videoClips.size() + 1) {
            return 1;
        } else {
            return 0;
        }
    }

    // Make sure to include an additional item position because of the header
    @Override
    public long b(int adapterPosition) {
        // A clip row uses its id from stableIds, or -1 if the clip or its entry is missing. Other
        // rows use their view type, which stays below the first clip id of 100.
        int viewType = c(adapterPosition);
        switch (viewType) {
            case 0:
                VideoClipItem clip = getClipAt(adapterPosition);
                return clip == null || !stableIds.containsKey(clip.getId()) ? -1 : stableIds.get(clip.getId());
            case 1: return viewType; // Use viewType as the ID
            case 2: return viewType; // Use viewType as the ID
            case 3: return viewType; // Use viewType as the ID
            default: return -1;
        }
    }

    @Override
    public RecyclerView.x b(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0: return new VideoClipViewHolder(inflater.inflate(R.layout.video_clip_list_item, parent, false));
            case 1: return createSubscriptionBannerViewHolder(parent);
            case 2: {
                // Wraps the single headerView given to the constructor rather than inflating a new
                // one.
                SimpleViewHolder headerHolder = new SimpleViewHolder(headerView);
                headerHolder.c(false);
                return headerHolder;
            }
            case 3: return new EmptyViewHolder(android.a.e.a(inflater, R.layout.video_clip_empty_view, parent, false));
            default: return null;
        }
    }

    @Override
    public void a(RecyclerView.x rawHolder, int position) {
        // Only clip and empty rows are bound; header and banner holders get their content at
        // creation. A clip row learns whether any selection is active and whether it is selected,
        // and its clicks come back to onItemClick.
        int viewType = c(position);
        if (viewType == 0) {
            VideoClipItem clip = getClipAt(position);
            if (clip != null) {
                VideoClipViewHolder holder = (VideoClipViewHolder)rawHolder;
                holder.setClickListener(this);
                holder.bind(context, clip, !selectedClipIds.isEmpty(), selectedClipIds.contains(clip.getId()));
            }
        } else if (viewType == 3) {
            ((EmptyViewHolder)rawHolder).bind(new Pair<>(34, loaded));
        }
    }

    @Override
    public long getHeaderId(int position) {
        // Only clip rows have header ids; other rows, and clips without a stable id, give -1.
        if (c(position) == 0) {
            long id = b(position);
            return id == -1 ? -1 : headerIds.a(id, -1L);
        } else {
            return -1;
        }
    }

    @Override
    public DateHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new DateHeaderViewHolder(inflater.inflate(R.layout.video_clip_list_date_header, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(DateHeaderViewHolder dateHeaderHolder, int position) {
        // Binds the creation date of the clip at this position; for non-clip rows the holder is
        // left unbound.
        if (c(position) == 0) {
            VideoClipItem clip = getClipAt(position);
            if (clip != null) {
                dateHeaderHolder.bind(clip.getCreatedDate());
            }
        }
    }

    /**
     * Requires the RecyclerView to use a StickyHeaderLayoutManager, or the cast throws. The
     * sticky-header helpers below depend on both fields set here.
     */
    @Override
    public void a(RecyclerView recyclerView) {
        super.a(recyclerView);
        this.recyclerView = recyclerView;
        this.stickyHeaderLayoutManager = (StickyHeaderLayoutManager) recyclerView.getLayoutManager();
    }

    private BaseListAdapter.ViewHolder createSubscriptionBannerViewHolder(ViewGroup parent) {
        String clickableText = context.getString(R.string.subscription_video_clip_banner_link_text);
        String completeText = context.getString(R.string.subscription_video_clip_banner_text, clickableText);
        // Finds the link text inside the formatted banner string by its last occurrence.
        int startIndex = completeText.lastIndexOf(clickableText);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // A tap records a metric and opens SubscriptionActivity with a fixed source
                // string.
                analytics.recordAndLogInfo("VideoClipList", "SubscriptionVideoClipBannerLinkButton");
                context.startActivity(SubscriptionActivity.createIntent(context, "pieapp_devhome_swa_1"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the link look from the TextAppearanceSpan but drops the default underline.
                ds.setUnderlineText(false);
            }
        };

        SpannableString spannableString = new SpannableString(completeText);
        spannableString.setSpan(new TextAppearanceSpan(context, R.style.type_body_link), startIndex, startIndex + clickableText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpan, startIndex, startIndex + clickableText.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        TextView textView = (TextView) inflater.inflate(R.layout.video_clip_subscription_banner, parent, false);
        textView.setText(spannableString);
        // LinkMovementMethod is what lets the ClickableSpan receive taps in a TextView.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        return new BaseListAdapter.ViewHolder(textView);
    }

    public void setSubscriptionBannerVisible(boolean visible) {
        // While loading, the banner is forced off. Otherwise a change is signalled only when clips
        // exist, and the position is computed before the flag flips. With 5 clips, showing passes
        // a() = 6, the banner's new position, and hiding passes 7 − 1 = 6, its old position.
        if (loading) {
            showSubscriptionBanner = false;
        } else {
            if (!showSubscriptionBanner && visible) {
                if (!videoClips.isEmpty()) {
                    e(a());
                }
            } else if (showSubscriptionBanner && !visible) {
                if (!videoClips.isEmpty()) {
                    f(a() - 1);
                }
            }
            showSubscriptionBanner = visible;
        }
    }

    /**
     * interface for notifying about selection changes.
     */
    public interface SelectionListener {
        void onSelectionChanged(int selectedCount);
    }

    @Override
    public void onItemClick(BaseListAdapter.ViewHolder holder) {
        // Taps that resolve to no position are dropped. While any clip is selected a tap toggles
        // selection instead of opening the clip; otherwise only clip rows hand their identifier to
        // eventBus.
        int position = holder.g();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }

        if (getSelectedCount() > 0) {
            toggleSelection(position);
        } else if (c(position) == 0) {
            VideoClipItem clip = getClipAt(position);
            if (clip != null) {
                analytics.recordAndLogInfo("VideoClipList", "ClipSelected");
                LogUtils.logDebug(logTag, "opening video clip details with " + clip.getIdentifier());
                eventBus.d(new VideoClipIdentifierHolder(clip.getIdentifier()));
            }
        }
    }

    @Override
    public boolean onItemLongClick(BaseListAdapter.ViewHolder holder) {
        // The bulk-selection counter is recorded only when this long press starts a selection from
        // none.
        if (selectedClipIds.isEmpty()) {
            analytics.recordCounter("MainScreen", "VideoClipsBulkSelectionStarted");
        }
        return toggleSelection(holder.g());
    }

    private boolean toggleSelection(int position) {
        // Non-clip rows and unresolved positions are refused with false, which onItemLongClick
        // returns unchanged.
        if (position == RecyclerView.NO_POSITION || c(position) != 0) {
            return false;
        }

        VideoClipItem clip = getClipAt(position);
        if (clip == null) {
            return false;
        }

        String id = clip.getId();
        if (selectedClipIds.contains(id)) {
            selectedClipIds.remove(id);
            analytics.recordAndLogInfo("MainScreen", "VideoClipBulkDeselected");
        } else {
            selectedClipIds.add(id);
            analytics.recordAndLogInfo("MainScreen", "VideoClipBulkSelected");
        }

        selectionListener.onSelectionChanged(getSelectedCount());
        d();
        return true;
    }

    /**
     * An empty request returns false and leaves the current selection as it was; reapplySelection
     * relies on this. The given set is changed: each id that is found is removed from it, and
     * scanning stops once it is empty.
     */
    public boolean setSelection(Set<String> selectedClips) {
        if (selectedClips.isEmpty()) {
            LogUtils.logInfo(logTag, "Selected clips to set is empty, ignoring");
            return false;
        }

        selectedClipIds.clear();

        for (VideoClipItem clip : videoClips) {
            String id = clip.getId();
            if (selectedClips.contains(id)) {
                selectedClipIds.add(id);

                selectedClips.remove(id);
                if (selectedClips.isEmpty()) {
                    break;
                }
            }
        }

        // Leftover ids belong to clips not in videoClips; they are left out of the selection and
        // only counted in the log.
        if (!selectedClips.isEmpty()) {
            LogUtils.logWarn(logTag, String.format(Locale.US, "Tried to add selected clips, but %d clips could not be found. They were probably deleted elsewhere", selectedClips.size()));
        }

        selectionListener.onSelectionChanged(getSelectedCount());
        d();
        return true;
    }

    private boolean reapplySelection() {
        // Passes a copy because setSelection clears selectedClipIds before reading its argument.
        // Passing the field itself would empty it and leave nothing selected.
        return setSelection(new HashSet<>(selectedClipIds));
    }


    public int getSelectedCount() {
        return selectedClipIds.size();
    }

    public void selectAll() {
        // Replaces any current selection with every clip id in list order.
        selectedClipIds.clear();
        for (VideoClipItem clip : videoClips) {
            selectedClipIds.add(clip.getId());
        }

        selectionListener.onSelectionChanged(getSelectedCount());
        d();
    }

    public void clearSelectionAndNotify(boolean delayed) {
        selectedClipIds.clear();
        if (delayed) {
            // With delayed, d() is posted to run after 1000 ms, while the listener is told 0 at
            // once in both cases.
            handler.postDelayed(this::d, 1000);
        } else {
            d();
        }
        selectionListener.onSelectionChanged(0);
    }

    public Set<String> getSelectedIds() {
        // Returns the live internal set, so changes by the caller alter the adapter's selection.
        return selectedClipIds;
    }

    /**
     * Turns clip-list positions from the diff or from setClips into adapter positions by adding
     * one for the header row. Moves do not pass their positions on.
     */
    private class AdapterListUpdateCallback implements android.support.v7.f.d {
        @Override
        public void a(int position, int count) {
            MainRecyclerViewAdapter.this.b(position + 1, count);
        }

        @Override
        public void b(int position, int count) {
            MainRecyclerViewAdapter.this.c(position + 1, count);
        }

        @Override
        public void c(int from, int to) {
            MainRecyclerViewAdapter.this.d();
        }

        @Override
        public void a(int position, int count, Object payload) {
            MainRecyclerViewAdapter.this.a(position + 1, count, payload);
        }
    }

    /**
     * Matches clips by id, and Objects.equals also treats two null ids as the same clip. Contents
     * count as unchanged whenever the watched flag matches, so changes to other fields are not
     * detected here.
     */
    private static class ClipDiffCallback extends android.support.v7.f.c.a_2 {

        private final List<VideoClipItem> oldClips;
        private final List<VideoClipItem> newClips;

        ClipDiffCallback(List<VideoClipItem> oldClips, List<VideoClipItem> newClips) {
            this.oldClips = oldClips;
            this.newClips = newClips;
        }

        @Override
        public int a() {
            return oldClips.size();
        }

        @Override
        public int b() {
            return newClips.size();
        }

        @Override
        public boolean a(int oldListPosition, int newListPosition) {
            VideoClipItem oldClip = oldClips.get(oldListPosition);
            VideoClipItem newClip = newClips.get(newListPosition);

            return Objects.equals(oldClip.getId(), newClip.getId());
        }

        @Override
        public boolean b(int oldListPosition, int newListPosition) {
            VideoClipItem oldClip = oldClips.get(oldListPosition);
            VideoClipItem newClip = newClips.get(newListPosition);

            return oldClip.isWatched() == newClip.isWatched();
        }
    }

    // ----------------------------------
    // Sticky Header support
    // ----------------------------------

    private void removeStickyHeaderIfNeeded(int clipPosition) {
        // Only the first clip of a day group matters. Its header id goes to the layout manager,
        // and updateStickyHeaders is queued on the handler.
        int adapterPosition = clipPosition + 1;
        if (isHeaderStart(adapterPosition)) {
            long headerId = getHeaderId(adapterPosition);
            stickyHeaderLayoutManager.a(headerId);
            handler.post(stickyHeaderUpdater);
        }
    }

    private boolean isHeaderStart(int adapterPosition) {
        // Position 1 always starts a group. Example: clips at positions 1, 2, 3 with header ids 0,
        // 0, 1 make position 3 a start, since its predecessor's id differs.
        return adapterPosition == 1 || getHeaderId(adapterPosition - 1) != getHeaderId(adapterPosition);
    }

    /**
     * Waits until the item animations are finished before resetting the sticky headers.
     */
    private void updateStickyHeaders() {
        // Requires recyclerView, set in a(RecyclerView). While s() is true,
        // animationFinishedListener posts this same method again when the animator calls it back,
        // so the check repeats until clearStickyHeaders runs.
        if (recyclerView.s()) {
            recyclerView.getItemAnimator().a(animationFinishedListener);
        } else {
            clearStickyHeaders();
        }
    }

    /**
     * Resets the sticky header state of the layout manager.
     */
    private void clearStickyHeaders() {
        // -1 is the same value getHeaderId gives rows that have no header.
        stickyHeaderLayoutManager.a(-1L);
    }
}
