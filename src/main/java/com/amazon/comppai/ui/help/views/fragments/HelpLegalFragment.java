/*
 * Presents the top-level legal help list. A row either posts an OpenUrlEvent carrying a link
 * string, or posts a navigation event (CloudCamInfoEvent, LegalNoticeEvent) that a subscriber can
 * turn into another screen. The EventBus is injected in onCreate, and onCreateView binds the views
 * and builds two row titles. The click handlers, wired by HelpLegalFragment$$ViewBinder, rely on
 * both steps having run.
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
import com.amazon.comppai.events.navigation.CloudCamInfoEvent;
import com.amazon.comppai.events.navigation.LegalNoticeEvent;
import com.amazon.comppai.events.navigation.OpenUrlEvent;
import com.amazon.comppai.ui.common.views.fragments.BaseFragment;
import com.amazon.comppai.ui.common.views.widgets.ClickableListItemView;

public class HelpLegalFragment extends BaseFragment {

    @Inject
    EventBus eventBus;

    @Bind(R.id.cloud_cam_item)
    ClickableListItemView cloudCamItem;

    @Bind(R.id.faqs_item)
    ClickableListItemView faqsItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every click handler uses eventBus, so injection must finish before the view exists.
        ComppaiApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_help_legal, container, false);
        ButterKnife.bind(this, rootView);
        // Both titles take the same short product name as their format argument, so the product
        // name is kept in a single resource.
        cloudCamItem.setTitle(getString(R.string.legal_cloud_cam, getString(R.string.pie_product_name_short)));
        faqsItem.setTitle(getString(R.string.legal_faqs, getString(R.string.pie_product_name_short)));
        return rootView;
    }

    @OnClick public void onCloudCamClicked() {
        // The event carries no data; what appears depends on whichever subscriber handles it.
        eventBus.post(new CloudCamInfoEvent());
    }

    @OnClick public void onFAQsClicked() {
        eventBus.post(new OpenUrlEvent(getString(R.string.link_cloud_cam_faqs)));
    }

    @OnClick public void onPrivacyClicked() {
        eventBus.post(new OpenUrlEvent(getString(R.string.link_amazon_privacy)));
    }

    @OnClick public void onSafetyClicked() {
        eventBus.post(new OpenUrlEvent(getString(R.string.link_cloud_cam_safety)));
    }

    @OnClick public void onLegalNoticeClicked() {
        // Like onCloudCamClicked, this posts a navigation event rather than a URL.
        eventBus.post(new LegalNoticeEvent());
    }
}
