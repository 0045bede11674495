/*
 * Holds an Android View in a public final field.
 */
package com.amazon.comppai.model.detection;

import android.view.View;

public class ViewHolder {

    public final View view;

    public ViewHolder(View view) {
        this.view = view;
    }
}
