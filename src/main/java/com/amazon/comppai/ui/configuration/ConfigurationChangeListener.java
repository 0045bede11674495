/*
 * Lets fragments get their activity's RecycledViewPool, so lists rebuilt after rotation reuse
 * views instead of inflating new ones.
 */
package com.amazon.comppai.ui.configuration;

import android.support.v7.widget.RecyclerView;

/**
 * Implemented by an activity whose fragments rebuild their lists on rotation: they share the
 * activity's view pool, so recreated lists reuse the views already made.
 */
public interface ConfigurationChangeListener {
    RecyclerView.RecycledViewPool getRecycledViewPool();
}
