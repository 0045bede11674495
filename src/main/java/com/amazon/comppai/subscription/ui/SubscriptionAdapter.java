/*
 * Shows a list whose first row is the basic plan's view model, drawn as a banner header, and whose
 * other rows are paid plan items. The setHeaderAndItems method rebuilds the whole list,
 * getItemViewType picks the row type by position, and createItemView inflates the matching layout.
 * Clicks, dismissals, selection and drag all do nothing.
 */
package com.amazon.comppai.subscription.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.amazon.comppai.R;
import com.amazon.comppai.subscription.ui.viewmodels.SubscriptionDetailsViewModel;
import com.amazon.comppai.ui.common.views.adapter.BaseListAdapter;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionAdapter extends BaseListAdapter<Object> {
    public SubscriptionAdapter() {
        super(new ArrayList<Object>());
    }

    public void setHeaderAndItems(List<PlanListItem> paidSubscriptions, SubscriptionDetailsViewModel basicPlan) {
        // Clearing first makes each call replace the list rather than append to it, and keeps the
        // header at index 0, which getItemViewType relies on.
        items.clear();
        items.add(basicPlan);
        items.addAll(paidSubscriptions);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; with three paid plans, positions 1 to 3 get type 1.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    protected View createItemView(ViewGroup parent, int viewType) {
        // A view type other than 0 or 1 leaves this null, and null is returned.
        View view = null;
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.subscription_header, parent, false);
                ImageView imageView = view.findViewById(R.id.subscription_banner_image);
                // The banner image is loaded with disk caching turned off each time a header view
                // is created.
                Glide.with(imageView.getContext())
                        .load(Integer.valueOf(R.drawable.img_subscriptions))
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                        .into(imageView);
                break;
            case 1:
                view = inflater.inflate(R.layout.subscription_list_item, parent, false);
                break;
        }
        return view;
    }

    /**
     * Rows are not swiped away.
     */
    @Override
    public void onItemDismissed(Object item, int direction) {
    }

    @Override
    public void onItemClicked(Object item) {
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }
}
