/*
 * Keeps the camera schedule list screen in step with a ScheduleListViewModel. The view model is
 * watched in slot 1 and its enabledState ObservableBoolean in slot 0. setViewModel and the change
 * callbacks only set bits and request a rebind, and executeBindings takes and clears them and
 * rewrites only the affected views. enabledState drives the switch, the clickability of the root
 * row, the empty text and the list, and the dimming of the schedules section. The graph and the
 * list always receive the same list from getSchedules.
 */
package com.amazon.comppai.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.text.Spannable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amazon.comppai.R;
import com.amazon.comppai.settings.schedule.listener.ScheduleClickListener;
import com.amazon.comppai.settings.schedule.model.Schedule;
import com.amazon.comppai.settings.schedule.viewmodel.ScheduleListViewModel;
import com.amazon.comppai.settings.schedule.views.widgets.ScheduleGraphView;
import com.amazon.comppai.settings.schedule.views.widgets.ScheduleListView;
import com.amazon.comppai.ui.common.views.widgets.ClickableListItemView;

import java.util.List;

/**
 * Binds the schedule list layout to a ScheduleListViewModel; bits 0x1 enabledState, 0x2 view model,
 * 0x4 and 0x8 fields 77 and 96, 0x10 full refresh.
 */
public class FragmentCameraSettingsScheduleListBinding extends ViewDataBinding {

  private static final IncludedLayouts sIncludes = null;

  /**
   * Only schedules_header has an id without a bound value; it goes to slot 7.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.schedules_header, 7);
  }

  public final ClickableListItemView notificationsSwitch;
  public final LinearLayout root;
  public final ScheduleListView scheduleList;
  private final TextView scheduleEmptyText;
  private final ScheduleGraphView scheduleGraph;
  /**
   * The last value passed to setViewModel; when it is null, the next pass leaves the section
   * disabled and dimmed to 0.4.
   */
  private ScheduleListViewModel viewModel;
  public final TextView schedulesHeader;
  private final LinearLayout schedulesLayout;
  private long dirtyFlags = -1L;
  private final ScrollView scrollView;

  public FragmentCameraSettingsScheduleListBinding(DataBindingComponent bindingComponent, View root) {
    // Two observable slots: 0 for enabledState and 1 for the view model.
    super(bindingComponent, root, 2);
    final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
    this.root = (LinearLayout) bindings[6];
    this.root.setTag(null);
    this.notificationsSwitch = (ClickableListItemView) bindings[1];
    this.notificationsSwitch.setTag(null);
    this.scrollView = (ScrollView) bindings[0];
    this.scrollView.setTag(null);
    this.schedulesLayout = (LinearLayout) bindings[2];
    this.schedulesLayout.setTag(null);
    this.scheduleGraph = (ScheduleGraphView) bindings[3];
    this.scheduleGraph.setTag(null);
    this.scheduleEmptyText = (TextView) bindings[4];
    this.scheduleEmptyText.setTag(null);
    this.scheduleList = (ScheduleListView) bindings[5];
    this.scheduleList.setTag(null);
    this.schedulesHeader = (TextView) bindings[7];
    setRootTag(root);
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized (this) {
      // Sets only the full refresh bit, which every mask in executeBindings includes.
      dirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return dirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // 104 is the viewModel variable id; any other id is reported as not set.
    if (104 == variableId) {
      setViewModel((ScheduleListViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(ScheduleListViewModel viewModel) {
    // Watches the view model in slot 1; null drops the previous registration.
    updateRegistration(1, viewModel);
    this.viewModel = viewModel;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(104);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returning true makes the base class request a rebind.
    switch (localFieldId) {
      case 0 :
        return onChangeEnabledState((ObservableBoolean) object, fieldId);
      case 1 :
        return onChangeViewModel((ScheduleListViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeEnabledState(ObservableBoolean enabledState, int fieldId) {
    // ObservableBoolean reports a change of its value with fieldId 0.
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          dirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onChangeViewModel(ScheduleListViewModel viewModel, int fieldId) {
    // fieldId 0 means all properties changed and sets the same bit as a new view model; of the
    // other ids, only 77 and 96 are watched.
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          dirtyFlags |= 0x2L;
        }
        return true;
      }
      case 77: {
        synchronized(this) {
          dirtyFlags |= 0x4L;
        }
        return true;
      }
      case 96: {
        synchronized(this) {
          dirtyFlags |= 0x8L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The copy and clear happen under the lock, so changes that arrive during the pass set fresh
    // bits for another pass.
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    boolean viewModelEnabledState = false;
    View.OnClickListener viewModelTimeZoneClickListener = null;
    View.OnClickListener viewModelAddClickListener = null;
    ObservableBoolean viewModelEnabledStateObservableField = null;
    float scheduleListInactiveAlpha = 0.0F;
    ScheduleListViewModel viewModel = this.viewModel;
    ScheduleClickListener viewModelScheduleClickListener;
    List<Schedule> viewModelSchedules;
    Spannable viewModelEmptyText;
    CompoundButton.OnCheckedChangeListener viewModelSwitchListener;

    if ((dirtyFlags & 0x1fL) != 0) {
      // 0x13 is enabledState, view model and full refresh.
      if ((dirtyFlags & 0x13L) != 0) {
        if (viewModel != null) {
          viewModelTimeZoneClickListener = viewModel.timeZoneClickListener;
          viewModelAddClickListener = viewModel.addClickListener;
          viewModelEnabledStateObservableField = viewModel.enabledState;
        }
        // Moves slot 0 to the view model's current enabledState, so later changes reach
        // onChangeEnabledState; with no view model the slot is cleared and the state stays false.
        updateRegistration(0, viewModelEnabledStateObservableField);
        if (viewModelEnabledStateObservableField != null) {
          viewModelEnabledState = viewModelEnabledStateObservableField.get();
        }
        if ((dirtyFlags & 0x13L) != 0) {
          // Branch bits kept only in this local copy.
          dirtyFlags |= (viewModelEnabledState) ? 0x40L : 0x20L;
        }
        // The schedule section is dimmed while disabled
        scheduleListInactiveAlpha = viewModelEnabledState ? 1.0F : 0.4F;
      } else {
        viewModelTimeZoneClickListener = null;
        viewModelEnabledState = false;
        viewModelAddClickListener = null;
      }
      if ((dirtyFlags & 0x12L) != 0 && viewModel != null) {
        viewModelSwitchListener = viewModel.onOffListener;
        viewModelScheduleClickListener = viewModel.scheduleClickListener;
      } else {
        viewModelScheduleClickListener = null;
        viewModelSwitchListener = null;
      }
      // 0x16 is property 77 plus a new view model or a full refresh; the one list goes to both
      // graph and list, so they show the same schedules after each pass.
      if ((dirtyFlags & 0x16L) != 0 && viewModel != null) {
        viewModelSchedules = viewModel.getSchedules();
      } else {
        viewModelSchedules = null;
      }
      // 0x1a is property 96; the time zone text is shown in scheduleEmptyText.
      if ((dirtyFlags & 0x1aL) != 0 && viewModel != null) {
        viewModelEmptyText = viewModel.getTimeZoneText();
      } else {
        viewModelEmptyText = null;
      }
    } else {
      viewModelScheduleClickListener = null;
      scheduleListInactiveAlpha = 0.0F;
      viewModelTimeZoneClickListener = null;
      viewModelSchedules = null;
      viewModelAddClickListener = null;
      viewModelEmptyText = null;
      viewModelSwitchListener = null;
      viewModelEnabledState = false;
    }
    if ((dirtyFlags & 0x13L) != 0) {
      // ViewBindingAdapter.setClickListener sets both the listener and the clickable flag, so
      // while enabledState is false these views ignore clicks even with a listener set. With
      // enabledState false the switch is also unchecked and the section alpha is 0.4.
      ViewBindingAdapter.setClickListener(this.root, viewModelAddClickListener, viewModelEnabledState);
      this.notificationsSwitch.setChecked(viewModelEnabledState);
      ViewBindingAdapter.setClickListener(this.scheduleEmptyText, viewModelTimeZoneClickListener, viewModelEnabledState);
      this.scheduleList.setClickable(viewModelEnabledState);
      // View.setAlpha exists from API 11; on older builds the section is not dimmed.
      if (getBuildSdkInt() >= 11) {
        this.schedulesLayout.setAlpha(scheduleListInactiveAlpha);
      }
    }
    if ((dirtyFlags & 0x12L) != 0) {
      this.notificationsSwitch.setOnCheckedChangeListener(viewModelSwitchListener);
      this.scheduleList.setOnScheduleClickListener(viewModelScheduleClickListener);
    }
    if ((dirtyFlags & 0x16L) != 0) {
      this.scheduleGraph.setSchedules(viewModelSchedules);
      this.scheduleList.setSchedules(viewModelSchedules);
    }
    if ((dirtyFlags & 0x1aL) != 0) {
      TextViewBindingAdapter.setText(this.scheduleEmptyText, viewModelEmptyText);
    }
  }

  /**
   * Accepts only a root whose tag equals this layout's tag string; otherwise it throws
   * RuntimeException.
   */
  public static FragmentCameraSettingsScheduleListBinding bind(View view,
      DataBindingComponent bindingComponent) {
    // Note: strict tag checking is turned on
    if (!"layout/fragment_camera_settings_schedule_list_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new FragmentCameraSettingsScheduleListBinding(bindingComponent, view);
  }
}
