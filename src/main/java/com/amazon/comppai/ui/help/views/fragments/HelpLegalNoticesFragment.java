/*
 * Shows two legal-notice rows, one for the camera and one for the app, and each opens its own
 * notices page. onCreate injects the EventBus, onCreateView binds both rows and titles them, and
 * each tap posts an OpenUrlEvent with that row's link resource.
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

public class HelpLegalNoticesFragment extends BaseFragment {

    @Inject
    EventBus eventBus;

    @Bind(R.id.cloud_cam_legal_item)
    ClickableListItemView cloudCamLegalItem;

    @Bind(R.id.app_legal_item)
    ClickableListItemView appLegalItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before any tap arrives, because both handlers post on eventBus.
        ComppaiApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        View rootView = inflater.inflate(R.layout.fragment_help_legal_notices, container, false);
        // Both fields are null until this runs, so the setTitle calls have to follow it.
        ButterKnife.bind(this, rootView);
        // Each title is formatted with the short product name as its argument.
        cloudCamLegalItem.setTitle(getString(R.string.legal_notices_for_cloud_cam, getString(R.string.pie_product_name_short)));
        appLegalItem.setTitle(getString(R.string.legal_notices_for_app, getString(R.string.pie_product_name_short)));

        return rootView;
    }

    @OnClick public void onCloudCamLegalClicked() {
        eventBus.post(new OpenUrlEvent(getString(R.string.link_cloud_cam_legal_notices)));
    }

    @OnClick public void onAppLegalClicked() {
        // The two handlers differ only in the link string resource they pass.
        eventBus.post(new OpenUrlEvent(getString(R.string.link_cloud_cam_app_legal_notices)));
    }
}
