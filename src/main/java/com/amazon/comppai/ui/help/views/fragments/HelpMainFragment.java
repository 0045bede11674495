/*
 * Top-level help menu. After onCreate injects the EventBus and onCreateView binds the layout, a
 * row either posts an event (the user guide URL, legal navigation) or starts an activity directly
 * (customer support, feedback). A resource flag decides whether the feedback row is shown at all.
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
import com.amazon.comppai.events.navigation.LegalEvent;
import com.amazon.comppai.events.navigation.OpenUrlEvent;
import com.amazon.comppai.ui.common.views.fragments.BaseFragment;
import com.amazon.comppai.ui.feedback.activities.FeedbackActivity;
import com.amazon.comppai.ui.help.views.activitites.ContactCSActivity;
import com.amazon.comppai.utils.ResourceStrings;

public class HelpMainFragment extends BaseFragment {

    @Inject
    EventBus eventBus;

    @Bind(R.id.feedback_item)
    View feedBackItem;

    /**
     * This is read when the fragment object is constructed, not each time a view is created, so
     * the flag is fixed for this instance.
     */
    private final boolean showFeedbackOption = ResourceStrings.getBoolean(R.bool.show_feedback_option);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComppaiApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_help_main, container, false);
        ButterKnife.bind(this, rootView);
        // When the flag is false the row is set to GONE, which also removes its layout space; when
        // it is true the row is shown.
        feedBackItem.setVisibility(!showFeedbackOption ? View.GONE : View.VISIBLE);
        return rootView;
    }

    @OnClick public void onUserGuideClicked() {
        eventBus.post(new OpenUrlEvent(getString(R.string.link_cloud_cam_user_guide)));
    }

    @OnClick public void onCustomerSupportClicked() {
        // Unlike the event-based rows, this starts the contact screen directly, passing the host
        // activity.
        ContactCSActivity.start(getActivity());
    }

    @OnClick public void onLegalClicked() {
        eventBus.post(new LegalEvent());
    }

    @OnClick public void onFeedbackClicked() {
        // Feedback also skips the EventBus and starts its activity from the intent that
        // FeedbackActivity.newIntent builds.
        startActivity(FeedbackActivity.newIntent());
    }
}
