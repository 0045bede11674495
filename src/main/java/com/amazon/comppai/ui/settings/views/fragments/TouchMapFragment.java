/*
 * Wraps the map view from SupportMapFragment in a TouchEventFrameLayout and hands the wrapper to
 * the host. getView keeps returning the inner map view, so callers of getView never see the
 * wrapper.
 */
package com.amazon.comppai.ui.settings.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * Map fragment whose content view is wrapped in a TouchEventFrameLayout.
 */
public class TouchMapFragment extends SupportMapFragment {

  public TouchEventFrameLayout touchLayout;
  public View mapContentView;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    mapContentView = super.onCreateView(inflater, container, savedInstanceState);
    touchLayout = new TouchEventFrameLayout(getActivity());
    touchLayout.addView(mapContentView);

    return touchLayout;
  }

  @Override
  public View getView() {
    return mapContentView;
  }
}
