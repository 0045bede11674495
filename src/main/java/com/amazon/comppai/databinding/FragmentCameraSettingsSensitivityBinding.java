/*
 * Keeps the camera sensitivity settings screen in step with a CameraSensitivityPresenter, which is
 * watched in slot 0. Depending on isSensitivityGroupVisible, either the radio group or the
 * constraint Group is shown, never both. Change callbacks and setViewModel only set bits, and
 * executeBindings calls just the getters whose bits are set and writes the affected views. The
 * titles and descriptions of the high, medium and low radios come from string resources and are
 * written only on a full refresh.
 */
package com.amazon.comppai.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.RadioGroupBindingAdapter;
import android.databinding.adapters.SeekBarBindingAdapter;
import android.support.constraint.Group;
import android.support.constraint.Guideline;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amazon.comppai.R;
import com.amazon.comppai.ui.settings.camera.CameraSensitivityPresenter;

public class FragmentCameraSettingsSensitivityBinding extends ViewDataBinding {

  private static final IncludedLayouts sIncludes = null;

  /**
   * Five views with ids but no bound values go to slots 9 to 13.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.section_description, 9);
    sViewsWithIds.put(R.id.minus_image, 10);
    sViewsWithIds.put(R.id.plus_image, 11);
    sViewsWithIds.put(R.id.start_guideline, 12);
    sViewsWithIds.put(R.id.end_guideline, 13);
  }

  public final RadioButton disabledRadio;
  public final ImageView minusImage;
  public final ImageView plusImage;
  public final RadioButton highRadio;
  public final RadioButton lowRadio;
  public final RadioButton mediumRadio;
  public final RadioGroup sensitivityGroupRadio;
  public final SeekBar sensitivitySeekBar;
  public final TextView sensitivityLabel;
  private CameraSensitivityPresenter viewModel;
  public final TextView sectionDescription;
  public final Guideline endGuideline;
  public final Guideline startGuideline;
  private final Group sensitivityGroup;
  /**
   * Pending bits: 0x1 presenter, 0x2 property 10, 0x4 property 44, 0x8 property 21, 0x10 property
   * 41, 0x20 property 78, 0x40 property 81, 0x80 property 82, 0x100 full refresh; guarded by this
   * object's lock.
   */
  private long dirtyFlags = -1L;
  public final ScrollView scrollView;

  public FragmentCameraSettingsSensitivityBinding(DataBindingComponent bindingComponent, View root) {
    // One observable slot, for the presenter.
    super(bindingComponent, root, 1);
    final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
    this.endGuideline = (Guideline) bindings[13];
    this.sensitivityGroup = (Group) bindings[8];
    this.sensitivityGroup.setTag(null);
    this.minusImage = (ImageView) bindings[10];
    this.sensitivityGroupRadio = (RadioGroup) bindings[1];
    this.sensitivityGroupRadio.setTag(null);
    this.plusImage = (ImageView) bindings[11];
    this.disabledRadio = (RadioButton) bindings[5];
    this.disabledRadio.setTag(null);
    this.highRadio = (RadioButton) bindings[2];
    this.highRadio.setTag(null);
    this.lowRadio = (RadioButton) bindings[4];
    this.lowRadio.setTag(null);
    this.mediumRadio = (RadioButton) bindings[3];
    this.mediumRadio.setTag(null);
    this.sectionDescription = (TextView) bindings[9];
    this.sensitivityLabel = (TextView) bindings[7];
    this.sensitivityLabel.setTag(null);
    this.sensitivitySeekBar = (SeekBar) bindings[6];
    this.sensitivitySeekBar.setTag(null);
    this.scrollView = (ScrollView) bindings[0];
    this.scrollView.setTag(null);
    this.startGuideline = (Guideline) bindings[12];
    setRootTag(root);
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized (this) {
      // 0x100 is the only bit that rewrites the three fixed radio texts.
      dirtyFlags = 0x100L;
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
    if (104 == variableId) {
      setViewModel((CameraSensitivityPresenter) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(CameraSensitivityPresenter viewModel) {
    // Watches the presenter in slot 0; null drops the previous registration.
    updateRegistration(0, viewModel);
    this.viewModel = viewModel;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(104);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModel((CameraSensitivityPresenter) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModel(CameraSensitivityPresenter viewModel, int fieldId) {
    // fieldId 0 means all properties changed and sets the same bit as a new presenter; ids not
    // listed here return false and cause no rebind.
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          dirtyFlags |= 0x1L;
        }
        return true;
      }
      case 10: {
        synchronized(this) {
          dirtyFlags |= 0x2L;
        }
        return true;
      }
      case 44: {
        synchronized(this) {
          dirtyFlags |= 0x4L;
        }
        return true;
      }
      case 21: {
        synchronized(this) {
          dirtyFlags |= 0x8L;
        }
        return true;
      }
      case 41: {
        synchronized(this) {
          dirtyFlags |= 0x10L;
        }
        return true;
      }
      case 78: {
        synchronized(this) {
          dirtyFlags |= 0x20L;
        }
        return true;
      }
      case 81: {
        synchronized(this) {
          dirtyFlags |= 0x40L;
        }
        return true;
      }
      case 82: {
        synchronized(this) {
          dirtyFlags |= 0x80L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The copy and clear happen under the lock, so changes during the pass set fresh bits for
    // another pass.
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    String viewModelDisabledDescription = null;
    SeekBar.OnSeekBarChangeListener viewModelSeekBarChangeListener = null;
    int viewModelProgress = 0;
    boolean viewModelGroupVisible = false;
    boolean radioGroupVisible = false;
    int viewModelCheckedRadioId = 0;
    CameraSensitivityPresenter viewModel = this.viewModel;
    int viewModelMaxSensitivity;
    RadioGroup.OnCheckedChangeListener viewModelOnCheckedChangeListener;
    String viewModelLabelDescription;
    String viewModelLabelTitle;

    if ((dirtyFlags & 0x1ffL) != 0) {
      // 0x109 is property 21 with a new presenter or a full refresh; it feeds the disabled radio's
      // body text.
      if ((dirtyFlags & 0x109L) != 0 && viewModel != null) {
        viewModelDisabledDescription = viewModel.getDisabledDescription();
      } else {
        viewModelDisabledDescription = null;
      }
      // The title and the description are reread together when either property 81 or 82 changes,
      // because a single setTitleAndBody call writes both.
      if ((dirtyFlags & 0x1c1L) != 0 && viewModel != null) {
        viewModelLabelTitle = viewModel.getSensitivityLabelTitle();
        viewModelLabelDescription = viewModel.getSensitivityLabelDescription();
      } else {
        viewModelLabelTitle = null;
        viewModelLabelDescription = null;
      }
      // The listeners depend only on the presenter instance, so they are reread just for a new
      // presenter or a full refresh.
      if ((dirtyFlags & 0x101L) != 0 && viewModel != null) {
        viewModelSeekBarChangeListener = viewModel.seekBarChangeListener;
        viewModelOnCheckedChangeListener = viewModel.onCheckedChangeListener;
      } else {
        viewModelOnCheckedChangeListener = null;
      }
      if ((dirtyFlags & 0x121L) != 0 && viewModel != null) {
        viewModelProgress = viewModel.getProgress();
      }
      // 0x105 is property 44; with no presenter, groupVisible stays false, so the radio group is
      // shown.
      if ((dirtyFlags & 0x105L) != 0) {
        if (viewModel != null) {
          viewModelGroupVisible = viewModel.isSensitivityGroupVisible();
        }
        // The radio group is shown exactly when the sensitivity group is not
        radioGroupVisible = !viewModelGroupVisible;
      }
      if ((dirtyFlags & 0x103L) != 0 && viewModel != null) {
        // 0x103 is property 10, the id of the radio to check.
        viewModelCheckedRadioId = viewModel.getCheckedRadioId();
      }
      if ((dirtyFlags & 0x111L) != 0 && viewModel != null) {
        // 0x111 is property 41; with no presenter the maximum is 0.
        viewModelMaxSensitivity = viewModel.getMaxSensitivity();
      } else {
        viewModelMaxSensitivity = 0;
      }
    } else {
      viewModelOnCheckedChangeListener = null;
      viewModelMaxSensitivity = 0;
      radioGroupVisible = false;
      viewModelGroupVisible = false;
      viewModelProgress = 0;
      viewModelLabelDescription = null;
      viewModelCheckedRadioId = 0;
      viewModelLabelTitle = null;
      viewModelSeekBarChangeListener = null;
    }
    if ((dirtyFlags & 0x105L) != 0) {
      BindingUtils.setVisible(this.sensitivityGroup, viewModelGroupVisible);
      BindingUtils.setVisible(this.sensitivityGroupRadio, radioGroupVisible);
    }
    if ((dirtyFlags & 0x103L) != 0) {
      RadioGroupBindingAdapter.setCheckedButton(this.sensitivityGroupRadio, viewModelCheckedRadioId);
    }
    if ((dirtyFlags & 0x101L) != 0) {
      this.sensitivityGroupRadio.setOnCheckedChangeListener(viewModelOnCheckedChangeListener);
      this.sensitivitySeekBar.setOnSeekBarChangeListener(viewModelSeekBarChangeListener);
    }
    if ((dirtyFlags & 0x109L) != 0) {
      // The disabled radio pairs a fixed resource title with a body taken from the presenter.
      BindingUtils.setTitleAndBody(this.disabledRadio, this.disabledRadio.getResources().getString(R.string.settings_disabled_sensitivity), viewModelDisabledDescription, false);
    }
    // These three texts do not depend on the presenter, so a new presenter (0x1) does not rewrite
    // them; only 0x100 does.
    if ((dirtyFlags & 0x100L) != 0) {
      BindingUtils.setTitleAndBody(this.highRadio, this.highRadio.getResources().getString(R.string.settings_high_sensitivity), this.highRadio.getResources().getString(R.string.settings_high_sensitivity_description), false);
      BindingUtils.setTitleAndBody(this.lowRadio, this.lowRadio.getResources().getString(R.string.settings_low_sensitivity), this.lowRadio.getResources().getString(R.string.settings_low_sensitivity_description), false);
      BindingUtils.setTitleAndBody(this.mediumRadio, this.mediumRadio.getResources().getString(R.string.settings_medium_sensitivity), this.mediumRadio.getResources().getString(R.string.settings_medium_sensitivity_description), false);
    }
    if ((dirtyFlags & 0x1c1L) != 0) {
      BindingUtils.setTitleAndBody(this.sensitivityLabel, viewModelLabelTitle, viewModelLabelDescription, false);
    }
    if ((dirtyFlags & 0x111L) != 0) {
      // The maximum is written before the progress because ProgressBar clamps progress to the
      // current maximum; a progress of 8 set against an old maximum of 5 would be stored as 5.
      this.sensitivitySeekBar.setMax(viewModelMaxSensitivity);
    }
    // If only property 78 changes, dirtyFlags is 0x20, which matches 0x121 alone, so this is the
    // single write in that pass.
    if ((dirtyFlags & 0x121L) != 0) {
      SeekBarBindingAdapter.setProgress(this.sensitivitySeekBar, viewModelProgress);
    }
  }

  /**
   * Accepts only a root whose tag equals this layout's tag string; otherwise it throws
   * RuntimeException.
   */
  public static FragmentCameraSettingsSensitivityBinding bind(View view,
      DataBindingComponent bindingComponent) {
    // Note: strict tag checking is turned on
    if (!"layout/fragment_camera_settings_sensitivity_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new FragmentCameraSettingsSensitivityBinding(bindingComponent, view);
  }
}
