/*
 * Receives click and long-click events forwarded by a list row's view holder.
 */
package com.amazon.comppai.ui.common.views.adapter;

public interface ItemClickListener {

    void onItemClick(BaseListAdapter.ViewHolder holder);

    boolean onItemLongClick(BaseListAdapter.ViewHolder holder);
}
