/*
 * Binds OOBEScanDevicesFragment's four annotated view fields from layout ids through the supplied
 * Finder, and unbind nulls the same four fields. Each description string passed alongside an id
 * names the target field it is for.
 */
package com.amazon.comppai.ui.oobe.views.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amazon.comppai.R;

/**
 * @see ButterKnife.ViewBinder
 */
@SuppressWarnings("unchecked")
public class OOBEScanDevicesFragment$$ViewBinder<T extends com.amazon.comppai.ui.oobe.views.fragments.OOBEScanDevicesFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.a(source, R.id.searching_title, "field 'searchingTitle'");
    // The TextView fields take a second finder.a call on the first result, with the same id and
    // description. The plain View fields below use the first result directly.
    target.searchingTitle = finder.a(view, R.id.searching_title, "field 'searchingTitle'");
    view = finder.a(source, R.id.multiple_title, "field 'multipleTitle'");
    target.multipleTitle = finder.a(view, R.id.multiple_title, "field 'multipleTitle'");
    view = finder.a(source, R.id.scan_view, "field 'scanView'");
    target.scanView = view;
    view = finder.a(source, R.id.multiple_results, "field 'multiResultView'");
    target.multiResultView = view;
  }

  @Override public void unbind(T target) {
    target.searchingTitle = null;
    target.multipleTitle = null;
    target.scanView = null;
    target.multiResultView = null;
  }
}
