/*
 * Connects the add-camera fragment to its layout. bind finds each view by resource id on the
 * source, casts it and stores it in the matching target field. For the two buttons it also
 * attaches a click listener that calls the fragment's click method. unbind clears the same six
 * fields.
 */
package com.amazon.comppai.ui.oobe.views.fragments;

import android.view.View;

import com.amazon.comppai.R;

public class OOBEAddCosmosCameraFragment$$ViewBinder<T extends OOBEAddCosmosCameraFragment>
        implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(butterknife.ButterKnife.Finder finder, final T target, Object source) {
        target.title = finder.castView((View) finder.a(source, R.id.add_cosmos_camera_title, "field 'title'"), R.id.add_cosmos_camera_title, "field 'title'");
        target.message = finder.castView((View) finder.a(source, R.id.add_cosmos_camera_message, "field 'message'"), R.id.add_cosmos_camera_message, "field 'message'");
        View view;
        // The view is looked up once and used twice: as the field value and as the host of the
        // click listener, so the failure text names both the field and the method.
        view = finder.a(source, R.id.add_cosmos_camera_negative_button, "field 'negativeButton' and method 'onClickNegativeButton'");
        target.negativeButton = finder.castView(view, R.id.add_cosmos_camera_negative_button, "field 'negativeButton'");
        // ButterKnife's debouncing listener filters rapid repeated clicks before it calls doClick,
        // so a double tap runs onClickNegativeButton once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickNegativeButton();
            }
        });
        view = finder.a(source, R.id.add_cosmos_camera_positive_button, "field 'positiveButton' and method 'onClickPositiveButton'");
        target.positiveButton = finder.castView(view, R.id.add_cosmos_camera_positive_button, "field 'positiveButton'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickPositiveButton();
            }
        });
        target.cameraList = finder.castView((View) finder.a(source, R.id.camera_list, "field 'cameraList'"), R.id.camera_list, "field 'cameraList'");
        target.loadingView = finder.castView((View) finder.a(source, R.id.loading_view, "field 'loadingView'"), R.id.loading_view, "field 'loadingView'");
    }

    @Override
    public void unbind(T target) {
        // Every field that bind set is nulled here, so the fragment keeps no view references after
        // unbinding. The click listeners stay attached to the views themselves.
        target.title = null;
        target.message = null;
        target.negativeButton = null;
        target.positiveButton = null;
        target.cameraList = null;
        target.loadingView = null;
    }
}
