/*
 * Shows the legal-terms list for the camera service and turns each row tap into a request to open
 * a web page. onCreate injects the shared EventBus, and onCreateView inflates the layout, binds
 * the views and titles the terms row. Each click handler then posts an OpenUrlEvent holding one
 * link string resource, for whichever subscriber opens URLs.
 */
package com.amazon.comppai.ui.help.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import javax.inject.Inject;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.events.navigation.OpenUrlEvent;
import com.amazon.comppai.ui.common.views.fragments.BaseFragment;
import com.amazon.comppai.ui.common.views.widgets.ClickableListItemView;

public class HelpLegalCloudCamFragment extends BaseFragment {

    @Inject
    EventBus eventBus;

    @Bind(R.id.cloud_cam_terms_item)
    ClickableListItemView cloudCamTermsItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to happen here, before any click can arrive, because every click handler
        // posts on eventBus.
        ComppaiApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_help_legal_cloud_cam, container, false);
        // Binding must come before the setTitle call below, because cloudCamTermsItem is null
        // until it runs.
        ButterKnife.bind(this, rootView);
        // getString formats legal_cloud_cam_terms with the short product name as its argument, so
        // the brand text lives in one resource only.
        cloudCamTermsItem.setTitle(getString(R.string.legal_cloud_cam_terms, getString(R.string.pie_product_name_short)));
        return rootView;
    }

    @OnClick public void onAmazonDeviceTermsClicked() {
        eventBus.post(new OpenUrlEvent(getString(R.string.link_amazon_device_terms)));
    }

    @OnClick public void onCloudCamTermsClicked() {
        eventBus.post(new OpenUrlEvent(getString(R.string.link_cloud_cam_service)));
    }

    @OnClick public void onCloudDriveTermsClicked() {
        eventBus.post(new OpenUrlEvent(getString(R.string.link_cloud_drive_terms)));
    }

    @OnClick public void onAmazonConditionsClicked() {
        eventBus.post(new OpenUrlEvent(getString(R.string.link_amazon_conditions)));
    }

    @OnClick public void onPrivacyClicked() {
        eventBus.post(new OpenUrlEvent(getString(R.string.link_amazon_privacy)));
    }
}
