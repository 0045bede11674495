/*
 * Exposes a click listener that posts an empty ValueHolder on the EventBus, so subscribers to that
 * event type receive it.
 */
package com.amazon.comppai.ui.oobe.setup;

import android.view.View;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.events.ValueHolder;

public class ContinueViewModel extends android.databinding.BaseObservable {
    public static final String TAG = ContinueViewModel.class.getSimpleName();

    org.greenrobot.eventbus.EventBus eventBus;

    /**
     * Injection runs in the constructor, so eventBus is set before the listener can fire.
     */
    public ContinueViewModel() {
        //Inject MembersInjector
        ComppaiApplication.getInstance().getAppComponent().inject(this);
    }

    public View.OnClickListener continueClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            eventBus.post(new ValueHolder<>());
        }
    };

}
