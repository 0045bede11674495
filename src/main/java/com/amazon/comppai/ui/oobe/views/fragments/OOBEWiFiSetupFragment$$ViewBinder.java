/*
 * Connects an OOBEWiFiSetupFragment to its inflated layout. bind looks up ten views by resource
 * id, casts each to its field's type and stores it on the target, then attaches click handlers to
 * three buttons. unbind clears the same ten view fields so the fragment keeps no view references
 * once its view is gone. It leaves the click listeners on the buttons in place.
 */
package com.amazon.comppai.ui.oobe.views.fragments;

import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.amazon.comppai.R;
import com.amazon.comppai.ui.common.views.widgets.LoadingView;

/**
 * T is any OOBEWiFiSetupFragment subtype, so the fields and click methods it reaches must stay
 * non-private on that class.
 */
public class OOBEWiFiSetupFragment$$ViewBinder<T extends OOBEWiFiSetupFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Each lookup passes a text naming the target field, so a missing or wrong-typed view in
        // the layout is reported against that field. Any of the ten required ids missing makes
        // bind fail.
        target.wifiSelectMessageTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.wifi_select_message, "field 'wifiSelectMessageTextView'"), R.id.wifi_select_message, "field 'wifiSelectMessageTextView'");
        target.savePasswordTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.save_password_text, "field 'savePasswordTextView'"), R.id.save_password_text, "field 'savePasswordTextView'");
        target.wifiPasswordInputLayout = (TextInputLayout) finder.castView((View) finder.findRequiredView(source, R.id.wifi_password, "field 'wifiPasswordInputLayout'"), R.id.wifi_password, "field 'wifiPasswordInputLayout'");
        target.passwordTextInputEditText = (TextInputEditText) finder.castView((View) finder.findRequiredView(source, R.id.password_text_input_edit_text, "field 'passwordTextInputEditText'"), R.id.password_text_input_edit_text, "field 'passwordTextInputEditText'");
        target.wifiSSIDInputLayout = (TextInputLayout) finder.castView((View) finder.findRequiredView(source, R.id.wifi_ssid, "field 'wifiSSIDInputLayout'"), R.id.wifi_ssid, "field 'wifiSSIDInputLayout'");
        target.ssidTextInputEditText = (TextInputEditText) finder.castView((View) finder.findRequiredView(source, R.id.ssid_text_input_edit_text, "field 'ssidTextInputEditText'"), R.id.ssid_text_input_edit_text, "field 'ssidTextInputEditText'");
        target.wifiSecuritySpinner = (Spinner) finder.castView((View) finder.findRequiredView(source, R.id.wifi_security_spinner, "field 'wifiSecuritySpinner'"), R.id.wifi_security_spinner, "field 'wifiSecuritySpinner'");
        target.wifiList = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field 'wifiList'"), R.id.recycler_view, "field 'wifiList'");
        // wifiDetails is declared as a plain View, so it is stored without the castView step the
        // other fields use.
        target.wifiDetails = (View) finder.findRequiredView(source, R.id.wifi_details, "field 'wifiDetails'");
        target.loadingView = (LoadingView) finder.castView((View) finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'"), R.id.loading_view, "field 'loadingView'");
        ((View) finder.findRequiredView(source, R.id.scan_again_button, "method 'onScanAgainButtonClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onScanAgainButtonClicked();
            }
        });
        ((View) finder.findRequiredView(source, R.id.connect_button, "method 'onNextButtonClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNextButtonClicked(p0);
            }
        });
        ((View) finder.findRequiredView(source, R.id.connect_button_in_scroll, "method 'onNextButtonClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNextButtonClicked(p0);
            }
        });
    }

    /**
     * Only the view fields are reset here. Listeners and non-view state on the target are left as
     * they are.
     */
    public void unbind(T target) {
        target.wifiSelectMessageTextView = null;
        target.savePasswordTextView = null;
        target.wifiPasswordInputLayout = null;
        target.passwordTextInputEditText = null;
        target.wifiSSIDInputLayout = null;
        target.ssidTextInputEditText = null;
        target.wifiSecuritySpinner = null;
        target.wifiList = null;
        target.wifiDetails = null;
        target.loadingView = null;
    }
}
