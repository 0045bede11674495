/*
 * Feeds a RecyclerView with one data-bound row per camera in the list it is given. A row tap
 * becomes an event on the app's EventBus rather than a direct listener call. The bus comes from
 * the app component, which injects the adapter during construction, so the adapter is usable as
 * soon as it is built.
 */
package com.amazon.comppai.ui.feedback.adapter;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.databinding.FragmentFeedbackMultiItemBinding;
import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.comppai.ui.feedback.events.DeviceEvent;

import org.greenrobot.eventbus.EventBus;

import javax.inject.Inject;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the cameras the user can send feedback about; a tap posts the chosen camera as a
 * {@link DeviceEvent}.
 */
public class FeedbackDeviceAdapter extends RecyclerView.Adapter<FeedbackDeviceAdapter.DeviceViewHolder> {

    @Inject
    EventBus eventBus;

    private final List<PieDevice> devices;

    public FeedbackDeviceAdapter(List<PieDevice> devices) {
        ComppaiApplication.getInstance().getAppComponent().inject(this);
        // A null list becomes an empty one, so getItemCount returns 0 instead of throwing; a
        // non-null list is kept as given, not copied.
        this.devices = devices != null ? devices : new ArrayList<>();
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FragmentFeedbackMultiItemBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()), R.layout.fragment_feedback_multi_item,
                parent, false);
        return new DeviceViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int position) {
        final PieDevice device = devices.get(position);
        holder.binding.setItem(device);
        // Applies the bound item at once rather than on the next frame, so the row shows this
        // camera before it is drawn.
        holder.binding.executePendingBindings();
        // The listener captures this position's device; rebinding a recycled row replaces it with
        // the new one.
        holder.itemView.setOnClickListener(view -> eventBus.post(new DeviceEvent(device)));
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    static class DeviceViewHolder extends RecyclerView.ViewHolder {
        final FragmentFeedbackMultiItemBinding binding;

        DeviceViewHolder(FragmentFeedbackMultiItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
