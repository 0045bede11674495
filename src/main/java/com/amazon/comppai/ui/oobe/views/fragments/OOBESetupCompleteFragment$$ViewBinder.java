/*
 * Binds OOBESetupCompleteFragment's three view fields through the Finder and attaches
 * DebouncingOnClickListener handlers that forward clicks to onSetupNewDeviceButtonClicked and
 * onDoneButtonClicked. unbind nulls only the three fields and leaves the listeners on their views.
 */
package com.amazon.comppai.ui.oobe.views.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.amazon.comppai.R;

/**
 * @see ButterKnife.ViewBinder
 */
@SuppressWarnings("unchecked")
public class OOBESetupCompleteFragment$$ViewBinder<T extends com.amazon.comppai.ui.oobe.views.fragments.OOBESetupCompleteFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.a(source, R.id.setup_complete_message, "field 'setupCompleteMessage'");
    target.setupCompleteMessage = finder.a(view, R.id.setup_complete_message, "field 'setupCompleteMessage'");
    // One lookup serves both the field and the click handler, as its description string says.
    view = finder.a(source, R.id.setup_new_device_button, "field 'setupNewDeviceButton' and method 'onSetupNewDeviceButtonClicked'");
    target.setupNewDeviceButton = finder.a(view, R.id.setup_new_device_button, "field 'setupNewDeviceButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      // The overridden a(View) only forwards to the target method; target is final so the
      // anonymous class can capture it.
      @Override public void a(View clickedView) {
        target.onSetupNewDeviceButtonClicked();
      }
    });
    view = finder.a(source, R.id.max_devices_added_message, "field 'maxDevicesAddedMessage'");
    target.maxDevicesAddedMessage = finder.a(view, R.id.max_devices_added_message, "field 'maxDevicesAddedMessage'");
    // done_button has a click handler but no field, so unbind has nothing to clear for it.
    view = finder.a(source, R.id.done_button, "method 'onDoneButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void a(View clickedView) {
        target.onDoneButtonClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.setupCompleteMessage = null;
    target.setupNewDeviceButton = null;
    target.maxDevicesAddedMessage = null;
  }
}
