// Stand-in for the sticky-header adapter of the header-decor library (ca.barrenechea.widget, not
// served by any registry): an adapter that groups its rows under headers. A header id of -1 means
// the row has no header.
package ca.barrenechea.widget.recyclerview.decoration;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface StickyHeaderAdapter<T extends RecyclerView.ViewHolder> {

    long getHeaderId(int position);

    T onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(T holder, int position);
}
