/*
 * Builds the top help page by inflating the main help layout through data binding and handing it
 * the host navigator. A feedback entry is shown only when the show_feedback_option resource flag
 * is true, and tapping it opens FeedbackActivity.
 */
package com.amazon.comppai.ui.help.views.pages;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.comppai.R;
import com.amazon.comppai.databinding.FragmentHelpMainBinding;
import com.amazon.comppai.ui.feedback.activities.FeedbackActivity;
import com.amazon.comppai.utils.ResourceUtils;

public class HelpMainFragment extends HelpPageFragment {
    /**
     * The flag is read once per fragment instance, in the field initializer, before any lifecycle
     * call.
     */
    private final boolean showFeedback = ResourceUtils.getBoolean(R.bool.show_feedback_option);

    public HelpMainFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentHelpMainBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_help_main, container, false);
        binding.setNavigator(host);

        binding.feedbackItem.setVisibility(showFeedback ? View.VISIBLE : View.GONE);
        // The listener is attached even when the item is GONE, and a GONE view cannot be tapped.
        binding.feedbackItem.setOnClickListener(view -> startActivity(FeedbackActivity.createDefaultIntent()));

        return binding.getRoot();
    }
}
