/*
 * Handles swipe-to-delete for the video clip list. Only VideoClipViewHolder rows can be swiped,
 * and a swiped row gets a red background with a delete icon while it moves. A finished swipe
 * removes the clip from the adapter and from the local repository at once, then shows an undo
 * snackbar. When that snackbar is dismissed, the clip is either put back into the repository
 * (undo) or deleted from cloud drive. A failed cloud delete puts the clip back and shows an error
 * dialog. Swiping stays off from the swipe until the snackbar is dismissed, or until the error
 * path turns it back on.
 */
package com.amazon.comppai.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.networking.ResponseCallback;
import com.amazon.comppai.ui.main.views.adapters.ClipListCallbacks;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.comppai.videoclips.clouddrive.PieCloudDriveClient;
import com.amazon.comppai.videoclips.data.DatabaseClipCache;
import com.amazon.comppai.videoclips.model.VideoClip;
import com.amazon.comppai.videoclips.model.VideoClipItem;
import com.amazon.comppai.videoclips.ui.adapter.VideoClipViewHolder;

public class VideoClipSwipeCallback extends android.support.v7.widget.helper.ItemTouchHelper.SimpleCallback {

    /**
     * These two fields are package-private and not final so the members injector in this package
     * can assign them. They stay null until inject(this) runs in the constructor.
     */
    PieCloudDriveClient cloudDriveClient;
    DatabaseClipCache videoClipRepository;

    // Swipe behavior
    private boolean swipeEnabled = true;
    /**
     * Set to true only by the snackbar's undo action and read in onDismissed, which uses it to
     * choose between reinserting the clip and deleting it from the cloud.
     */
    private boolean pendingUndo;
    private Snackbar undoSnackbar;

    // Resources
    private final ClipListCallbacks viewCallbacks;
    /**
     * The view passed in, not a swiped row. It anchors the undo snackbar and supplies the Context
     * that the error dialog needs as an Activity.
     */
    private final View itemView;

    // Drawing resources
    private final Drawable deleteIcon;
    private final int iconMargin;
    private final int dividerHeight;
    private final Paint backgroundPaint;

    public VideoClipSwipeCallback(View itemView, ClipListCallbacks callbacks) {
        // No drag directions, swipe to the left
        super(0, 4);
        // Injection must finish before any swipe can happen, because deleteVideoClip and
        // deleteFromCloud use both injected fields.
        ComppaiApplication.getInstance().getAppComponent().inject(this);
        this.itemView = itemView;
        viewCallbacks = callbacks;

        Context context = itemView.getContext();
        Resources res = context.getResources();
        deleteIcon = android.support.v4.content.ContextCompat.getDrawable(context, R.drawable.ic_delete);
        iconMargin = res.getDimensionPixelOffset(R.dimen.activity_horizontal_margin);
        // The divider height is later taken off the bottom of the red background so the list
        // divider under a swiped row stays visible.
        dividerHeight = res.getDimensionPixelSize(R.dimen.divider_height);
        backgroundPaint = new Paint();
        backgroundPaint.setColor(android.support.v4.content.ContextCompat.getColor(context, R.color.error_accent));
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        // Rows are never reordered, and the drag flags passed to super are zero anyway.
        return false;
    }

    public void setSwipeEnabled(boolean isEnabled) {
        swipeEnabled = isEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipeEnabled;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Rows that are not clip rows get no movement flags, so they cannot be swiped at all. Clip
        // rows get the flags given to the constructor.
        return viewHolder instanceof VideoClipViewHolder ? super.getMovementFlags(recyclerView, viewHolder) : 0;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (viewHolder instanceof VideoClipViewHolder) {
            // The position is read when the swipe completes, so it indexes the adapter's current
            // list through viewCallbacks.
            int adapterPosition = viewHolder.getAdapterPosition();
            deleteVideoClip(adapterPosition);
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView rv, RecyclerView.ViewHolder vh, float dx, float dy, int actionState, boolean isSwipe) {
        if (!(vh instanceof VideoClipViewHolder)) {
            super.onChildDraw(c, rv, vh, dx, dy, actionState, isSwipe);
            return;
        }

        // Action state 1 is a swipe
        if (actionState == 1 && Float.compare(dx, 0f) != 0) {
            View itemView = vh.itemView;
            // Draw background
            c.drawRect(itemView.getRight() + dx, itemView.getTop(), itemView.getRight(), itemView.getBottom() - dividerHeight, backgroundPaint);
            // Draw icon
            int iconHeight = deleteIcon.getIntrinsicHeight();
            // The icon is centred vertically on the row. A row from 200 to 400 with a 48 px icon
            // gives a centre of 300 and icon bounds from 276 to 324.
            int iconVerticalCenter = itemView.getTop() + (itemView.getBottom() - itemView.getTop()) / 2;

            // The icon's x position does not depend on dx. It sits fixed at the row's right edge,
            // inset by iconMargin, and is uncovered as the row slides left.
            int iconRight = itemView.getRight() - iconMargin;
            int iconLeft = iconRight - deleteIcon.getIntrinsicWidth();
            int iconTop = iconVerticalCenter - iconHeight / 2;
            int iconBottom = iconVerticalCenter + iconHeight / 2;
            deleteIcon.setBounds(iconLeft, iconTop, iconRight, iconBottom);
            deleteIcon.draw(c);
        }
        // Super is called on every path, including after the custom drawing, so the default row
        // translation still happens.
        super.onChildDraw(c, rv, vh, dx, dy, actionState, isSwipe);
    }

    private void deleteVideoClip(int position) {
        // Swiping stays off until the snackbar is dismissed, so only one delete is pending at a
        // time. The error path below turns it back on, since no snackbar is shown there.
        setSwipeEnabled(false);

        // A missing item or an item without a videoClip cannot be deleted. Swiping is turned back
        // on at once because no snackbar will re-enable it.
        VideoClipItem clipItem = viewCallbacks.getClipAt(position);
        if (clipItem == null || clipItem.videoClip == null) {
            setSwipeEnabled(true);
            showDeleteErrorDialog();
            // Force a full refresh to make sure all indices are in sync
            viewCallbacks.refresh();
            return;
        }

        // The row and the local record are removed before the snackbar appears, so the clip
        // disappears at once. The remote delete waits until the snackbar is dismissed without
        // undo.
        viewCallbacks.removeClipAt(position);
        final VideoClip clip = clipItem.videoClip;
        videoClipRepository.delete(clip);

        // Cleared for each new delete so that an undo from an earlier snackbar does not carry
        // over.
        pendingUndo = false;
        Snackbar snackbar = Snackbar.make(itemView, R.string.video_clip_deleted, Snackbar.LENGTH_SHORT);
        snackbar.setAction(R.string.undo, view -> pendingUndo = true);
        snackbar.addCallback(new Snackbar.Callback() {
            @Override
            public void onShown(Snackbar snackbar) {
                undoSnackbar = null;
            }

            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                // Runs for every dismissal, including the one that follows an action click, which
                // has already set pendingUndo. The same clip object captured at swipe time is
                // reinserted or deleted.
                setSwipeEnabled(true);
                if (pendingUndo) {
                    videoClipRepository.insert(clip);
                } else {
                    deleteFromCloud(clip);
                }
            }
        });
        snackbar.show();
        undoSnackbar = snackbar;
    }

    private void deleteFromCloud(final VideoClip clip) {
        final String remoteId = clip.getRemoteId();
        // A success is only logged. A failure restores the local record and tells the user, so the
        // clip comes back into the repository.
        cloudDriveClient.deleteClip(remoteId, new ResponseCallback<Void>() {
            @Override
            public void onSuccess(Void response) {
                LogUtils.logInfo("VideoClipDeleteItemCallback",
                        "Successfully deleted video clip " + LogUtils.scrub(remoteId));
            }

            @Override
            public void onFailure(Exception exception) {
                LogUtils.logException("VideoClipDeleteItemCallback",
                        "Failed to delete video clip " + LogUtils.scrub(remoteId), exception);
                videoClipRepository.insert(clip);
                showDeleteErrorDialog();
            }
        });
    }

    private void showDeleteErrorDialog() {
        // If the Context is not an Activity, the cast exception is logged and activity stays null,
        // which the check below treats as unavailable.
        Activity activity = null;
        try {
            activity = ((Activity) itemView.getContext());
        } catch (ClassCastException e) {
            LogUtils.logException("VideoClipDeleteItemCallback",
                    "Trying to show dialog for context that is not an activity", e);
        }

        // No dialog is shown for a finishing or destroyed activity. The failure is only logged as
        // a warning.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            LogUtils.logWarn("VideoClipDeleteItemCallback",
                    "Trying to show dialog but activity is not available, ignoring");
            return;
        }
        // The single OK button has a null listener, so tapping it only dismisses the dialog.
        new android.support.v7.app.AlertDialog.Builder(activity)
                .setMessage(R.string.video_clip_delete_error_message)
                .setPositiveButton(android.R.string.ok, null)
                .create()
                .show();
    }
}
