/*
 * Supplies five fixed intro cards to a ViewPager, each with a title, description, image and
 * tracking key. For each page it inflates a card layout, fills in the texts and loads the image
 * with Glide, then adds the view to the container and returns the view itself as the page key,
 * which isViewFromObject and destroyItem depend on. The texts of the second card are picked when
 * the adapter is built, based on whether any audio detection is enabled. getCardKey exposes the
 * keys that IntroActivity sends to analytics.
 */
package com.amazon.comppai.ui.intro.activity;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.comppai.R;
import com.amazon.comppai.model.detection.DetectionConfig;
import com.bumptech.glide.Glide;

import java.util.Arrays;
import java.util.List;

public class IntroPagerAdapter extends PagerAdapter {
    private LayoutInflater inflater;

    // Localized title and description change based on whether audio detection is enabled
    private final int titleRes = DetectionConfig.isAnyAudioDetectionEnabled() ?
            R.string.intro_card_activity_alerts_title :
            R.string.intro_card_motion_title;

    /**
     * Both fields must stay declared above cards: field initializers run in order, so moving cards
     * first would build the second card with 0 for both resources.
     */
    private final int descriptionRes = DetectionConfig.isAnyAudioDetectionEnabled() ?
            R.string.intro_card_activity_alerts_description :
            R.string.intro_card_motion_description;

    /**
     * Arrays.asList gives a fixed-size list, so the count stays at five, with the welcome card at
     * index 0 and the last card at index 4.
     */
    private List<IntroCard> cards = Arrays.asList(
            new IntroCard(R.string.intro_card_welcome_title,
                          R.string.intro_card_welcome_description,
                          R.drawable.img_welcome_card,
                          "Welcome"),
            new IntroCard(titleRes,
                          descriptionRes,
                          R.drawable.img_activity_alerts,
                          "ActivityAlerts"),
            new IntroCard(R.string.intro_card_audio_title,
                          R.string.intro_card_audio_description,
                          R.drawable.img_two_way_audio,
                          "TwoWayAudio"),
            new IntroCard(R.string.intro_card_homeaway_title,
                          R.string.intro_card_homeaway_description,
                          R.drawable.img_home_away,
                          "HomeAway"),
            new IntroCard(R.string.intro_card_alexa_title,
                          R.string.intro_card_alexa_description,
                          R.drawable.img_works_with_alexa,
                          "AlexaEnabled")
    );

    private static class IntroCard {
        private final int titleRes;

        private final int descriptionRes;

        private final int imageRes;

        // String key used for tracking events
        private final String key;

        IntroCard(int titleRes, int descriptionRes, int imageRes, String key) {
            this.titleRes = titleRes;
            this.descriptionRes = descriptionRes;
            this.imageRes = imageRes;
            this.key = key;
        }
    }


    public IntroPagerAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the inflated view as the page
        // key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        IntroCard introInfo = cards.get(position);
        // Inflating without attaching uses the container only for layout params, which is why the
        // view is added to the container explicitly below.
        View view = inflater.inflate(R.layout.intro_pager_item, container, false);

        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        TextView titleView = (TextView) view.findViewById(R.id.title);
        TextView descriptionView = (TextView) view.findViewById(R.id.description);

        Glide.with(imageView.getContext()).load(introInfo.imageRes).placeholder(R.color.intro_background).into(imageView);
        titleView.setText(introInfo.titleRes);
        descriptionView.setText(introInfo.descriptionRes);

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added and returned as the key.
        container.removeView((View) object);
    }

    /**
     * Gets event key for card at given position, used for tracking purposes
     *
     * @param position position of card
     * @return key for event tracker
     */
    String getCardKey(int position) {
        // Throws IndexOutOfBoundsException outside 0 to 4; for 1 it returns "ActivityAlerts" in
        // either audio mode, since only the texts of that card vary.
        return cards.get(position).key;
    }

}
