/*
 * Keeps the camera notification settings screen in step with a NotificationSettingsPresenter.
 * setViewModel and the change callbacks only set bits in dirtyFlags under this object's lock and
 * request a rebind. executeBindings later takes and clears those bits, rereads from the presenter
 * only the values whose bits are set, and writes them into the views. The presenter and four of
 * its ObservableBoolean fields are watched in observable slots 0 to 4, and onFieldChange turns a
 * change in a slot and property id into its bit. The constructor ends with invalidateAll, so the
 * first pass writes every bound view.
 */
package com.amazon.comppai.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amazon.comppai.R;
import com.amazon.comppai.ui.common.views.widgets.ClickableListItemView;
import com.amazon.comppai.ui.settings.camera.NotificationSettingsPresenter;

public class FragmentCameraSettingsNotificationsBinding extends ViewDataBinding {

  /**
   * No included layouts, so mapBindings is given null for them.
   */
  private static final IncludedLayouts sIncludes = null;

  /**
   * The three views that have ids but no bound values go to slots 8, 9 and 10 of the array
   * mapBindings returns; the other bound views are found through their tags.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.event_types_header, 8);
    sViewsWithIds.put(R.id.frequency_header, 9);
    sViewsWithIds.put(R.id.frequency_description, 10);
  }

  public final TextView eventTypesHeader;
  public final TextView frequencyDescription;
  public final TextView frequencyHeader;
  public final TextView label;
  public final ClickableListItemView frequencyItem;
  public final ClickableListItemView notificationsItem;
  public final FrameLayout notificationsLayout;
  public final FrameLayout notificationsContainer;
  /**
   * The presenter last passed to setViewModel, read once at the start of each executeBindings
   * pass; it may be null.
   */
  private NotificationSettingsPresenter viewModel;
  public final ClickableListItemView scheduleItem;
  public final ClickableListItemView subscriptionItem;
  /**
   * Pending change bits: 0x1 to 0x8 for the frequency, person, pet and motion ObservableBoolean
   * fields, 0x10 for the presenter itself, 0x20 to 0x400 for presenter properties 61, 62, 63, 64,
   * 43 and 27, and 0x800 for a full refresh. It is guarded by this object's lock, and any nonzero
   * value means a pass is pending.
   */
  private long dirtyFlags = -1L;
  public final ScrollView scrollView;

  public FragmentCameraSettingsNotificationsBinding(DataBindingComponent bindingComponent, View root) {
    // The 5 is the number of observable slots, 0 to 4, used by updateRegistration and
    // onFieldChange.
    super(bindingComponent, root, 5);
    // 11 views in all; the setTag(null) calls that follow clear the tags used to find the bound
    // views.
    final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
    this.label = (TextView) bindings[1];
    this.label.setTag(null);
    this.eventTypesHeader = (TextView) bindings[8];
    this.frequencyDescription = (TextView) bindings[10];
    this.frequencyHeader = (TextView) bindings[9];
    this.subscriptionItem = (ClickableListItemView) bindings[6];
    this.subscriptionItem.setTag(null);
    this.frequencyItem = (ClickableListItemView) bindings[7];
    this.frequencyItem.setTag(null);
    this.scheduleItem = (ClickableListItemView) bindings[3];
    this.scheduleItem.setTag(null);
    this.notificationsLayout = (FrameLayout) bindings[2];
    this.notificationsLayout.setTag(null);
    this.notificationsItem = (ClickableListItemView) bindings[5];
    this.notificationsItem.setTag(null);
    this.notificationsContainer = (FrameLayout) bindings[4];
    this.notificationsContainer.setTag(null);
    this.scrollView = (ScrollView) bindings[0];
    this.scrollView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized (this) {
      // Replaces all bits with 0x800, which every mask in executeBindings includes, so the next
      // pass recomputes and writes every bound value.
      dirtyFlags = 0x800L;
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
    // 104 is the id of the viewModel variable; any other id is ignored and reported as not set.
    if (104 == variableId) {
      setViewModel((NotificationSettingsPresenter) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(NotificationSettingsPresenter viewModel) {
    // Slot 4 watches the presenter, so its property changes reach onFieldChange; passing null
    // drops the previous registration.
    updateRegistration(4, viewModel);
    this.viewModel = viewModel;
    synchronized(this) {
      // 0x10 is part of every mask in executeBindings, so a new presenter refreshes every value
      // taken from it.
      dirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(104);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot given to updateRegistration. Returning true makes the base class
    // request a rebind, and false ignores the change.
    switch (localFieldId) {
      case 0 :
        return onChangeFrequencyDisabled((ObservableBoolean) object, fieldId);
      case 1 :
        return onChangeSubscriptionDisabled((ObservableBoolean) object, fieldId);
      case 2 :
        return onChangeNotificationsDisabled((ObservableBoolean) object, fieldId);
      case 3 :
        return onChangeScheduleDisabled((ObservableBoolean) object, fieldId);
      case 4 :
        return onChangeViewModel((NotificationSettingsPresenter) object, fieldId);
    }
    return false;
  }
  private boolean onChangeFrequencyDisabled(ObservableBoolean observable, int fieldId) {
    // ObservableBoolean reports a change of its value with fieldId 0; any other id is ignored.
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
  private boolean onChangeSubscriptionDisabled(ObservableBoolean observable, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          dirtyFlags |= 0x2L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onChangeNotificationsDisabled(ObservableBoolean observable, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          dirtyFlags |= 0x4L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onChangeScheduleDisabled(ObservableBoolean observable, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          dirtyFlags |= 0x8L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onChangeViewModel(NotificationSettingsPresenter viewModel, int fieldId) {
    // fieldId 0 means all properties changed and sets the same bit as a new presenter; ids not
    // listed here return false and cause no rebind.
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          dirtyFlags |= 0x10L;
        }
        return true;
      }
      case 61: {
        synchronized(this) {
          dirtyFlags |= 0x20L;
        }
        return true;
      }
      case 62: {
        synchronized(this) {
          dirtyFlags |= 0x40L;
        }
        return true;
      }
      case 63: {
        synchronized(this) {
          dirtyFlags |= 0x80L;
        }
        return true;
      }
      case 64: {
        synchronized(this) {
          dirtyFlags |= 0x100L;
        }
        return true;
      }
      case 43: {
        synchronized(this) {
          dirtyFlags |= 0x200L;
        }
        return true;
      }
      case 27: {
        synchronized(this) {
          dirtyFlags |= 0x400L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The copy and clear happen under the lock, so a change that arrives during the pass sets
    // fresh bits and schedules another pass instead of being lost.
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    boolean notificationsChecked = false;
    boolean notificationsAllowed = false;
    View.OnTouchListener layoutTouchListener = null;
    boolean frequencyEnabled = false;
    boolean scheduleChecked = false;
    boolean subscriptionChecked = false;
    String notificationsSubtitle = null;
    NotificationSettingsPresenter viewModel = this.viewModel;
    String eventTypesDescription;
    View.OnTouchListener containerTouchListener;
    CompoundButton.OnCheckedChangeListener subscriptionListener;
    View.OnClickListener frequencyClickListener;
    CompoundButton.OnCheckedChangeListener notificationsListener;
    int containerVisibility;
    String scheduleSubtitle;
    CompoundButton.OnCheckedChangeListener scheduleListener;
    boolean subscriptionEnabled;
    boolean scheduleAllowed;
    String frequencyTitle;

    // Each bit of dirtyFlags stands for a view model property that changed since the last pass.
    if ((dirtyFlags & 0xfffL) != 0) {
      // Each mask is 0x800 (full refresh) plus 0x10 (new presenter) plus the bits of the inputs it
      // reads; here 0x400 is property 27.
      if ((dirtyFlags & 0xc10L) != 0 && viewModel != null) {
        frequencyTitle = viewModel.getTimeOnScreenText();
      } else {
        frequencyTitle = null;
      }
      // The listeners, the event types text and the container visibility depend only on the
      // presenter instance, so they are reread only for a new presenter or a full refresh.
      if ((dirtyFlags & 0x810L) != 0) {
        boolean containerVisible;
        if (viewModel != null) {
          containerVisible = viewModel.isNotificationsEnabled();
          layoutTouchListener = viewModel.personTouchListener;
          scheduleListener = viewModel.motionCheckedListener;
          eventTypesDescription = viewModel.getEventTypesDescription();
          containerTouchListener = viewModel.petTouchListener;
          subscriptionListener = viewModel.personCheckedListener;
          frequencyClickListener = viewModel.frequencyClickListener;
          notificationsListener = viewModel.petCheckedListener;
        } else {
          eventTypesDescription = null;
          layoutTouchListener = null;
          containerTouchListener = null;
          scheduleListener = null;
          subscriptionListener = null;
          frequencyClickListener = null;
          notificationsListener = null;
          containerVisible = false;
        }
        if ((dirtyFlags & 0x810L) != 0) {
          // Bits from 0x1000 up exist only in this local copy and record which branch a condition
          // took; they are not stored back into the field.
          dirtyFlags |= containerVisible ? 0x20000L : 0x10000L;
        }
        // isNotificationsEnabled true gives VISIBLE; false, or no presenter, gives GONE.
        containerVisibility = containerVisible ? View.VISIBLE : View.GONE;
      } else {
        layoutTouchListener = null;
        scheduleListener = null;
        containerVisibility = 0;
        eventTypesDescription = null;
        containerTouchListener = null;
        subscriptionListener = null;
        frequencyClickListener = null;
        notificationsListener = null;
      }
      // 0x80 is property 63.
      if ((dirtyFlags & 0x890L) != 0 && viewModel != null) {
        notificationsChecked = viewModel.isEffectivePetEnabled();
      }
      // 0x914 also covers property 64 and the pet observable (0x4), because the pet item's enabled
      // state combines the subscription with that flag.
      if ((dirtyFlags & 0x914L) != 0) {
        if (viewModel != null) {
          notificationsAllowed = viewModel.isPetSubscribed();
        }
        if ((dirtyFlags & 0x914L) != 0) {
          // 0x80000 marks a subscribed pet feature, and only then is petObservable read further
          // down; an unsubscribed item is disabled without looking at the flag.
          dirtyFlags |= notificationsAllowed ? 0x80000L : 0x40000L;
        }
        if ((dirtyFlags & 0x910L) != 0) {
          dirtyFlags |= notificationsAllowed ? 0x200000L : 0x100000L;
        }
        if ((dirtyFlags & 0x910L) != 0) {
          // An unsubscribed item shows the upsell string as its subtitle, and a subscribed one
          // gets null, which clears it.
          notificationsSubtitle = notificationsAllowed ? null : this.notificationsItem.getResources().getString(R.string.subscription_required_upsell);
        }
      }
      if ((dirtyFlags & 0x811L) != 0) {
        ObservableBoolean frequencyDisabled;
        if (viewModel != null) {
          frequencyDisabled = viewModel.frequencyObservable;
        } else {
          frequencyDisabled = null;
        }
        // Moves slot 0 to whatever ObservableBoolean the presenter holds now, so later set calls
        // on it reach onChangeFrequencyDisabled; null unregisters the slot.
        updateRegistration(0, frequencyDisabled);
        // The field holds a disabled flag, so enabled is its negation, and with no observable the
        // item counts as enabled. For example, frequencyObservable.get() returning true leads to
        // frequencyItem.setEnabled(false).
        frequencyEnabled = frequencyDisabled != null ? !frequencyDisabled.get() : true;
      }
      if ((dirtyFlags & 0x830L) != 0 && viewModel != null) {
        scheduleChecked = viewModel.isPersonNotificationOn();
      }
      // 0x858 is full refresh, presenter, property 62 and the motion observable (0x8).
      if ((dirtyFlags & 0x858L) != 0) {
        if (viewModel != null) {
          scheduleAllowed = viewModel.isPersonSubscribed();
        } else {
          scheduleAllowed = false;
        }
        if ((dirtyFlags & 0x858L) != 0) {
          // 0x2000 means the person feature is subscribed; it gates reading motionObservable
          // below, as 0x80000 does for petObservable.
          dirtyFlags |= scheduleAllowed ? 0x2000L : 0x1000L;
        }
        if ((dirtyFlags & 0x850L) != 0) {
          dirtyFlags |= scheduleAllowed ? 0x8000L : 0x4000L;
        }
        if ((dirtyFlags & 0x850L) != 0) {
          scheduleSubtitle = scheduleAllowed ? null : this.scheduleItem.getResources().getString(R.string.subscription_required_upsell);
        } else {
          scheduleSubtitle = null;
        }
      } else {
        scheduleAllowed = false;
        scheduleSubtitle = null;
      }
      if ((dirtyFlags & 0x812L) != 0) {
        ObservableBoolean subscriptionDisabled;
        if (viewModel != null) {
          subscriptionDisabled = viewModel.personObservable;
        } else {
          subscriptionDisabled = null;
        }
        updateRegistration(1, subscriptionDisabled);
        subscriptionEnabled = subscriptionDisabled != null ? !subscriptionDisabled.get() : true;
      } else {
        subscriptionEnabled = false;
      }
      if ((dirtyFlags & 0xa10L) != 0 && viewModel != null) {
        subscriptionChecked = viewModel.isEffectivePersonEnabled();
      }
    } else {
      scheduleAllowed = false;
      scheduleChecked = false;
      subscriptionEnabled = false;
      scheduleSubtitle = null;
      frequencyEnabled = false;
      scheduleListener = null;
      containerVisibility = 0;
      eventTypesDescription = null;
      containerTouchListener = null;
      subscriptionListener = null;
      frequencyClickListener = null;
      notificationsListener = null;
      frequencyTitle = null;
      notificationsAllowed = false;
      notificationsChecked = false;
    }
    boolean notificationsNotDisabled;
    // Runs only when the pet feature was found subscribed in this pass; it registers slot 2 and
    // inverts the disabled flag.
    if ((dirtyFlags & 0x80000L) != 0) {
      ObservableBoolean notificationsDisabled;
      if (viewModel != null) {
        notificationsDisabled = viewModel.petObservable;
      } else {
        notificationsDisabled = null;
      }
      updateRegistration(2, notificationsDisabled);
      notificationsNotDisabled = notificationsDisabled != null ? !notificationsDisabled.get() : true;
    } else {
      notificationsNotDisabled = false;
    }
    boolean scheduleNotDisabled;
    if ((dirtyFlags & 0x2000L) != 0) {
      ObservableBoolean scheduleDisabled;
      if (viewModel != null) {
        scheduleDisabled = viewModel.motionObservable;
      } else {
        scheduleDisabled = null;
      }
      updateRegistration(3, scheduleDisabled);
      scheduleNotDisabled = scheduleDisabled != null ? !scheduleDisabled.get() : true;
    } else {
      scheduleNotDisabled = false;
    }
    // Enabled needs both a subscription and a clear disabled flag. For the pet item, subscribed
    // with petObservable false gives true, subscribed with it true gives false, and unsubscribed
    // gives false whatever the flag holds.
    boolean scheduleEnabled = (dirtyFlags & 0x858L) != 0 ? (scheduleAllowed ? scheduleNotDisabled : false) : false;
    boolean notificationsEnabled = (dirtyFlags & 0x914L) != 0 ? (notificationsAllowed ? notificationsNotDisabled : false) : false;
    // All writes come after all reads, and each is guarded by the mask that computed its value, so
    // a view is touched only when its inputs changed. If only property 61 changes, dirtyFlags is
    // 0x20, which matches 0x830 alone, so the single write is scheduleItem.setChecked.
    if ((dirtyFlags & 0x810L) != 0) {
      TextViewBindingAdapter.setText(this.label, eventTypesDescription);
      this.subscriptionItem.setOnCheckedChangeListener(subscriptionListener);
      this.frequencyItem.setOnClickListener(frequencyClickListener);
      this.scheduleItem.setOnCheckedChangeListener(scheduleListener);
      this.notificationsLayout.setOnTouchListener(layoutTouchListener);
      this.notificationsItem.setOnCheckedChangeListener(notificationsListener);
      this.notificationsContainer.setOnTouchListener(containerTouchListener);
      this.notificationsContainer.setVisibility(containerVisibility);
    }
    if ((dirtyFlags & 0xa10L) != 0) {
      this.subscriptionItem.setChecked(subscriptionChecked);
    }
    if ((dirtyFlags & 0x812L) != 0) {
      this.subscriptionItem.setEnabled(subscriptionEnabled);
    }
    if ((dirtyFlags & 0x811L) != 0) {
      this.frequencyItem.setEnabled(frequencyEnabled);
    }
    if ((dirtyFlags & 0xc10L) != 0) {
      this.frequencyItem.setTitle(frequencyTitle);
    }
    if ((dirtyFlags & 0x830L) != 0) {
      this.scheduleItem.setChecked(scheduleChecked);
    }
    if ((dirtyFlags & 0x858L) != 0) {
      this.scheduleItem.setEnabled(scheduleEnabled);
    }
    if ((dirtyFlags & 0x850L) != 0) {
      this.scheduleItem.setSubtitle(scheduleSubtitle);
    }
    if ((dirtyFlags & 0x890L) != 0) {
      this.notificationsItem.setChecked(notificationsChecked);
    }
    if ((dirtyFlags & 0x914L) != 0) {
      this.notificationsItem.setEnabled(notificationsEnabled);
    }
    if ((dirtyFlags & 0x910L) != 0) {
      this.notificationsItem.setSubtitle(notificationsSubtitle);
    }
  }

  /**
   * Accepts only a root whose tag equals this layout's tag string; any other view, including one
   * with no tag, makes it throw RuntimeException.
   */
  public static FragmentCameraSettingsNotificationsBinding bind(View view,
      DataBindingComponent bindingComponent) {
    // Note: strict tag checking is turned on
    if (!"layout/fragment_camera_settings_notifications_old_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new FragmentCameraSettingsNotificationsBinding(bindingComponent, view);
  }
}
