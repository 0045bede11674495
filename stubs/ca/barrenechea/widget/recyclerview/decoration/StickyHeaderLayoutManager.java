// Stand-in for the sticky-header layout manager of the header-decor library (ca.barrenechea.widget,
// not served by any registry; a() is the name the app's code uses). A vertical list whose adapter,
// when it is a StickyHeaderAdapter, gets a header drawn above the first row of each group; the
// header of the group at the top stays pinned there until the next group's header pushes it up.
// Header views are made once per header id and kept until a(id) drops them (-1 drops all).
package ca.barrenechea.widget.recyclerview.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class StickyHeaderLayoutManager extends LinearLayoutManager {
    private final LongSparseArray<RecyclerView.ViewHolder> headers = new LongSparseArray<>();
    private final HeaderDecoration decoration = new HeaderDecoration();
    private RecyclerView recyclerView;

    public StickyHeaderLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
        view.addItemDecoration(decoration);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        view.removeItemDecoration(decoration);
        recyclerView = null;
        super.onDetachedFromWindow(view, recycler);
    }

    /** Drops the header view made for the header id, or every header view for -1. */
    public void a(long headerId) {
        if (headerId == -1L) {
            headers.clear();
        } else {
            headers.remove(headerId);
        }
        if (recyclerView != null) {
            recyclerView.invalidateItemDecorations();
        }
    }

    @SuppressWarnings("unchecked")
    private static StickyHeaderAdapter<RecyclerView.ViewHolder> stickyAdapter(RecyclerView parent) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        return adapter instanceof StickyHeaderAdapter ? (StickyHeaderAdapter<RecyclerView.ViewHolder>) adapter : null;
    }

    private static boolean startsGroup(StickyHeaderAdapter<?> adapter, int position) {
        return position == 0 || adapter.getHeaderId(position - 1) != adapter.getHeaderId(position);
    }

    /** The laid-out header view of the row's group, made and bound on first use. */
    private View header(RecyclerView parent, StickyHeaderAdapter<RecyclerView.ViewHolder> adapter, int position) {
        long headerId = adapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = headers.get(headerId);
        if (holder == null) {
            holder = adapter.onCreateHeaderViewHolder(parent);
            adapter.onBindHeaderViewHolder(holder, position);
            if (holder.itemView.getLayoutParams() == null) {
                holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            headers.put(headerId, holder);
        }
        View view = holder.itemView;
        int width = Math.max(parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(), 0);
        if (view.isLayoutRequested() || view.getWidth() != width) {
            int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            int heightSpec = ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    0, view.getLayoutParams().height);
            view.measure(widthSpec, heightSpec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        return view;
    }

    private final class HeaderDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            StickyHeaderAdapter<RecyclerView.ViewHolder> adapter = stickyAdapter(parent);
            int position = parent.getChildAdapterPosition(view);
            if (adapter == null || position == RecyclerView.NO_POSITION || adapter.getHeaderId(position) == -1L
                    || !startsGroup(adapter, position)) {
                outRect.setEmpty();
                return;
            }
            outRect.set(0, header(parent, adapter, position).getHeight(), 0, 0);
        }

        @Override
        public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            StickyHeaderAdapter<RecyclerView.ViewHolder> adapter = stickyAdapter(parent);
            if (adapter == null) {
                return;
            }
            long drawn = -1L;
            for (int index = 0; index < parent.getChildCount(); index++) {
                View child = parent.getChildAt(index);
                int position = parent.getChildAdapterPosition(child);
                if (position == RecyclerView.NO_POSITION) {
                    continue;
                }
                long headerId = adapter.getHeaderId(position);
                boolean pinned = index == 0 || drawn == -1L;
                if (headerId == -1L || headerId == drawn || !(pinned || startsGroup(adapter, position))) {
                    continue;
                }
                View header = header(parent, adapter, position);
                int top = child.getTop() - header.getHeight();
                if (pinned) {
                    top = Math.max(parent.getPaddingTop(), top);
                    int next = nextGroupTop(parent, adapter, index, headerId);
                    top = Math.min(top, next - header.getHeight());
                }
                canvas.save();
                canvas.translate(parent.getPaddingLeft(), top);
                header.draw(canvas);
                canvas.restore();
                drawn = headerId;
            }
        }

        /** Where the header of the next group starts, below the rows of this one. */
        private int nextGroupTop(RecyclerView parent, StickyHeaderAdapter<RecyclerView.ViewHolder> adapter, int index, long headerId) {
            for (int next = index + 1; next < parent.getChildCount(); next++) {
                View child = parent.getChildAt(next);
                int position = parent.getChildAdapterPosition(child);
                if (position != RecyclerView.NO_POSITION && adapter.getHeaderId(position) != headerId) {
                    long nextId = adapter.getHeaderId(position);
                    return nextId == -1L ? child.getTop() : child.getTop() - header(parent, adapter, position).getHeight();
                }
            }
            return Integer.MAX_VALUE;
        }
    }
}
