/*
 * Builds an alert dialog that lists notification frequencies as radio buttons and reports the
 * chosen index through a callback. showFrequencySubMenu inflates the submenu layout and adds one
 * button per description from NotificationFrequency. It then checks the caller's index and sets
 * the positive button to read the checked id. It returns the builder without showing it.
 */
package com.amazon.comppai;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.amazon.comppai.ui.settings.prefs.NotificationFrequency;

public class NotificationFrequencyDialog {

    /**
     * Receives the checked button's id, which equals its position in the description array.
     */
    public interface FrequencySelectionListener {
        void onFrequencySelected(int frequencyIndex);
    }

    public AlertDialog.Builder showFrequencySubMenu(Context context, int currentCheckedItem, final FrequencySelectionListener listener) {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Theme_Comppai));

        View frequenciesSubMenu = LayoutInflater.from(context).inflate(R.layout.dialog_notifications_frequency_submenu, null);
        final RadioGroup frequenciesGroup = (RadioGroup) frequenciesSubMenu.findViewById(R.id.frequencies_radio_group);

        // Dynamically add the frequencies to the sub menu
        String[] freqDescriptions = NotificationFrequency.getFrequencyDescriptions();
        for (int i = 0; i < freqDescriptions.length; ++i) {
            RadioButton button = new RadioButton(frequenciesSubMenu.getContext());
            // Ids are the array positions 0 to n-1, so the checked id read later is the frequency
            // index. With three descriptions, choosing the third gives 2.
            button.setId(i);
            button.setText(freqDescriptions[i]);
            button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            frequenciesGroup.addView(button);
        }

        frequenciesGroup.check(currentCheckedItem);

        dialogBuilder.setView(frequenciesSubMenu);
        dialogBuilder.setPositiveButton(R.string.settings_notifications_frequency_dialog_positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // This returns -1 when no button is checked, and that value reaches the listener
                // unchanged.
                int frequencyIndex = frequenciesGroup.getCheckedRadioButtonId();
                listener.onFrequencySelected(frequencyIndex);
            }
        });

        dialogBuilder.create();

        return dialogBuilder;
    }

}
