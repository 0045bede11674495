/*
 * Maps adapter positions onto one clip list. Position 0 is always the live view, positions 1 to n
 * hold clips 0 to n-1, and n+1 is the banner; an empty list gives a single empty row instead.
 * Selection is a set of clip ids rather than positions, so it outlives reloads: setClips drops ids
 * that vanished, and changes are reported to the SelectionListener with the new count. Clip taps
 * go out as events on the app's EventBus, and date headers come from each clip's creation day.
 */
package com.amazon.comppai.ui.main.views.adapters;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.subscription.ui.activities.SubscriptionActivity;
import com.amazon.comppai.ui.common.views.adapter.BaseListAdapter;
import com.amazon.comppai.ui.common.views.adapter.ItemClickListener;
import com.amazon.comppai.ui.holders.EmptyViewHolder;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.comppai.utils.SimpleViewHolder;
import com.amazon.comppai.videoclips.actions.VideoClipIdentifierHolder;
import com.amazon.comppai.videoclips.model.VideoClipItem;
import com.amazon.comppai.videoclips.ui.adapter.DateHeaderViewHolder;
import com.amazon.comppai.videoclips.ui.adapter.VideoClipViewHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A camera's page on the main screen: its live view first, then its video clips grouped under
 * date headers (or the empty view), and, without a subscription, a banner offering one. In
 * landscape only the live view is shown. A long press starts selecting clips; while clips are
 * selected a tap selects or unselects, otherwise it opens the clip.
 */
public class MainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements StickyHeaderAdapter<DateHeaderViewHolder>, ItemClickListener, ClipListCallbacks {

    public interface SelectionListener {
        void onSelectionCountChanged(int count);
    }

    private static final int TYPE_CLIP = 0;
    private static final int TYPE_SUBSCRIPTION_BANNER = 1;
    private static final int TYPE_LIVE_VIEW = 2;
    private static final int TYPE_EMPTY = 3;

    private final String logTag;
    private final Context context;
    private final LayoutInflater inflater;
    private final View liveView;
    private final SelectionListener selectionListener;
    private final List<VideoClipItem> clips = new ArrayList<>();
    /**
     * Ids of the selected clips; selection mode is on exactly while this set is not empty.
     */
    private final Set<String> selectedClipIds = new HashSet<>();
    /**
     * False until the first setClips; the empty row's binding receives it.
     */
    private final ObservableBoolean loaded = new ObservableBoolean(false);
    /**
     * Reused by getHeaderId to split a clip's date into year and day.
     */
    private final Calendar calendar = Calendar.getInstance();
    private boolean subscribed;
    private boolean landscape;

    public MainAdapter(Context context, boolean subscribed, boolean landscape, View liveView,
                       String logTagSuffix, SelectionListener selectionListener) {
        this.logTag = "MainAdapter" + logTagSuffix;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.subscribed = subscribed;
        this.landscape = landscape;
        this.liveView = liveView;
        this.selectionListener = selectionListener;
    }

    public void setClips(List<VideoClipItem> newClips) {
        clips.clear();
        clips.addAll(newClips);
        loaded.set(true);
        // clips that are gone leave the selection
        Set<String> ids = new HashSet<>();
        for (VideoClipItem clip : clips) {
            ids.add(clip.getId());
        }
        // retainAll returns true only when some selected id vanished, so here the listener hears
        // only about real count changes.
        if (selectedClipIds.retainAll(ids)) {
            selectionListener.onSelectionCountChanged(selectedClipIds.size());
        }
        notifyDataSetChanged();
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
        notifyDataSetChanged();
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own set, so a caller's changes to it change the selection without any
     * notification.
     */
    public Set<String> getSelectedClips() {
        return selectedClipIds;
    }

    public void setSelectedClips(Collection<String> clipIds) {
        selectedClipIds.clear();
        selectedClipIds.addAll(clipIds);
        notifyDataSetChanged();
        selectionListener.onSelectionCountChanged(selectedClipIds.size());
    }

    public int getSelectedCount() {
        return selectedClipIds.size();
    }

    public void selectAll() {
        for (VideoClipItem clip : clips) {
            selectedClipIds.add(clip.getId());
        }
        notifyDataSetChanged();
        selectionListener.onSelectionCountChanged(selectedClipIds.size());
    }

    /**
     * Leaving selection mode unselects every clip.
     */
    public void setSelectionMode(boolean enabled) {
        // Turning the mode on does nothing, since selection starts with the first long press;
        // turning it off with nothing selected sends no notification.
        if (!enabled && !selectedClipIds.isEmpty()) {
            selectedClipIds.clear();
            notifyDataSetChanged();
            selectionListener.onSelectionCountChanged(0);
        }
    }

    // ClipListCallbacks

    @Override
    public VideoClipItem getClipAt(int adapterPosition) {
        // Row 0 is the live view, so clip i sits at position i + 1: position 3 maps to
        // clips.get(2). Position 0, the banner and the empty row give null.
        int index = adapterPosition - 1;
        return getItemViewType(adapterPosition) == TYPE_CLIP && index < clips.size() ? clips.get(index) : null;
    }

    @Override
    public void removeClipAt(int adapterPosition) {
        VideoClipItem clip = getClipAt(adapterPosition);
        if (clip != null) {
            // The clip's id also leaves the selection.
            clips.remove(clip);
            selectedClipIds.remove(clip.getId());
            // Removing the last clip turns position 1 from a clip into the empty row. A single
            // removal cannot describe that type change, so every row is redrawn.
            if (clips.isEmpty()) {
                notifyDataSetChanged();
            } else {
                notifyItemRemoved(adapterPosition);
            }
        }
    }

    @Override
    public void refresh() {
        notifyDataSetChanged();
    }

    // RecyclerView.Adapter

    @Override
    public int getItemCount() {
        // Landscape shows only the live view, whatever the clips.
        if (landscape) {
            return 1;
        }
        // The live view plus the empty row; without clips the banner is not shown.
        if (clips.isEmpty()) {
            return 2;
        }
        // Example: 5 clips and no subscription give 1 + 5 + 1 = 7 rows, with the banner at
        // position 6.
        return 1 + clips.size() + (subscribed ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in this order because position 0 is the live view even with no clips.
        // Past the last clip (position > clips.size()) comes the banner.
        if (position == 0) {
            return TYPE_LIVE_VIEW;
        } else if (clips.isEmpty()) {
            return TYPE_EMPTY;
        } else if (position > clips.size()) {
            return TYPE_SUBSCRIPTION_BANNER;
        }
        return TYPE_CLIP;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_CLIP:
                return new VideoClipViewHolder(inflater.inflate(R.layout.video_clip_list_item, parent, false));
            case TYPE_SUBSCRIPTION_BANNER:
                TextView banner = (TextView) inflater.inflate(R.layout.video_clip_subscription_banner, parent, false);
                banner.setText(context.getString(R.string.subscription_video_clip_banner_text,
                        context.getString(R.string.subscription_video_clip_banner_link_text)));
                banner.setOnClickListener(v -> context.startActivity(
                        SubscriptionActivity.createIntent(context, "pieapp_devhome_swa_1")));
                return new SimpleViewHolder(banner);
            case TYPE_EMPTY:
                return new EmptyViewHolder(DataBindingUtil.inflate(inflater, R.layout.video_clip_empty_view, parent, false));
            default:
                // The single live view may still sit in a previous parent. A view with a parent
                // cannot be added to another, so it is detached first.
                if (liveView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) liveView.getParent()).removeView(liveView);
                }
                SimpleViewHolder holder = new SimpleViewHolder(liveView);
                // Not recyclable, so the one live view is never handed to another position.
                holder.setIsRecyclable(false);
                return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_CLIP) {
            VideoClipViewHolder clipHolder = (VideoClipViewHolder) holder;
            VideoClipItem clip = getClipAt(position);
            clipHolder.setClickListener(this);
            // The third argument says whether this clip is selected; the fourth says whether any
            // clip is, that is, whether selection mode is on.
            clipHolder.bind(context, clip, selectedClipIds.contains(clip.getId()), !selectedClipIds.isEmpty());
        } else if (viewType == TYPE_EMPTY) {
            ((EmptyViewHolder) holder).bind(new Pair<>(34, loaded));
        }
    }

    // ItemClickListener

    @Override
    public void onItemClick(BaseListAdapter.ViewHolder holder) {
        // Live-view, banner and empty-row positions give null and are ignored.
        VideoClipItem clip = getClipAt(holder.getAdapterPosition());
        if (clip == null) {
            return;
        }
        // A non-empty selection means selection mode, where a tap toggles the clip instead of
        // opening it.
        if (!selectedClipIds.isEmpty()) {
            toggleSelection(clip);
        } else {
            LogUtils.logInfo(logTag, "Opening video clip " + LogUtils.scrub(clip.getId()));
            // MainActivity receives this event on the same app bus and opens the clip's details.
            ComppaiApplication.getInstance().getAppComponent().getEventBus()
                    .post(new VideoClipIdentifierHolder(clip.getIdentifier()));
        }
    }

    @Override
    public boolean onItemLongClick(BaseListAdapter.ViewHolder holder) {
        VideoClipItem clip = getClipAt(holder.getAdapterPosition());
        // Returning false leaves the long press unconsumed; landscape never starts a selection.
        if (clip == null || landscape) {
            return false;
        }
        toggleSelection(clip);
        return true;
    }

    private void toggleSelection(VideoClipItem clip) {
        // remove returns false when the id was absent, so one call handles both cases: a selected
        // clip is unselected, an unselected one is added.
        if (!selectedClipIds.remove(clip.getId())) {
            selectedClipIds.add(clip.getId());
        }
        notifyDataSetChanged();
        selectionListener.onSelectionCountChanged(selectedClipIds.size());
    }

    // StickyHeaderAdapter: clips are grouped by their day

    @Override
    public long getHeaderId(int position) {
        // Non-clip rows get -1, which never equals a clip's day id.
        VideoClipItem clip = getClipAt(position);
        if (clip == null) {
            return -1;
        }
        calendar.setTime(clip.getCreatedDate());
        // Day of year is at most 366, so year * 1000 + day is unique per day and grows with the
        // date. For example, day 45 of year Y gives Y * 1000 + 45.
        return calendar.get(Calendar.YEAR) * 1000L + calendar.get(Calendar.DAY_OF_YEAR);
    }

    @Override
    public DateHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new DateHeaderViewHolder(inflater.inflate(R.layout.video_clip_list_date_header, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(DateHeaderViewHolder holder, int position) {
        // Non-clip positions get no header content.
        VideoClipItem clip = getClipAt(position);
        if (clip != null) {
            holder.bind(clip.getCreatedDate());
        }
    }
}
