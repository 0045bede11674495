/*
 * Backs a camera-naming screen. It offers a list of preset names, disables presets already used by
 * other stored devices, and lets the user type a custom name through a validated input dialog. The
 * constructor injects device storage, wires a selection listener into the list adapter and builds
 * the list. Later changes to the choice go through setSelectedName, and the list is rebuilt after
 * a custom name is entered or the dialog is cancelled. Name comparisons ignore case and any
 * character that is not an ASCII letter or digit, and the device being renamed is left out of
 * duplicate checks.
 */
package com.amazon.comppai.ui.oobe.setup;

import android.databinding.ObservableField;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.piedevices.model.DeviceIdentifier;
import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.ui.common.views.list.AddItemListItem;
import com.amazon.comppai.ui.common.views.list.ListItem;
import com.amazon.comppai.ui.common.views.list.SelectListener;
import com.amazon.comppai.ui.common.views.list.SubtitleListItem;
import com.amazon.comppai.ui.common.views.list.TextListItem;
import com.amazon.comppai.ui.common.views.list.TextSelectDisclosureItem;
import com.amazon.comppai.ui.common.views.list.TextSelectListItem;
import com.amazon.comppai.ui.common.views.list.TitleListItem;
import com.amazon.comppai.ui.dialogs.TextInputDialogBuilder;
import com.amazon.comppai.utils.NameValidator;
import com.amazon.comppai.videoclips.ui.adapter.VideoClipListAdapter;

import java.util.ArrayList;
import java.util.List;

public class CameraNameViewModel extends android.databinding.BaseObservable {
    /**
     * Null when a new camera is being named. That null is what isNewDevice reports, and it turns
     * off the self-exclusion in isNameTaken and the preset matching in rebuildItems.
     */
    private final PieDevice device;
    private final String[] cameraNames;
    private final List<TextListItem> listItems;
    /**
     * The current choice. It starts as the device's friendly name, or empty for a new camera, and
     * rebuildItems may replace it with a preset's exact spelling.
     */
    private String selectedName;
    /**
     * Last custom name, used to prefill the input dialog. It is set when the dialog returns text,
     * or when rebuildItems finds that the selection matches no preset.
     */
    private String customName;

    public android.databinding.ObservableBoolean isNewDevice = new android.databinding.ObservableBoolean(false);
    public ObservableField<VideoClipListAdapter> items = new ObservableField<>();

    PieDeviceStorage pieDeviceStorage;

    public CameraNameViewModel(final Context context, final PieDevice device) {

        // Injection must come before rebuildItems below, because isNameTaken reads
        // pieDeviceStorage.
        ComppaiApplication.getInstance()
                .getAppComponent()
                .inject(this);

        this.device = device;
        selectedName = this.device != null ? this.device.getFriendlyName() : "";
        isNewDevice.set(this.device == null);

        cameraNames = context.getResources().getStringArray(R.array.settings_camera_names);
        listItems = new ArrayList<>();

        // Set up list
        items.set(new VideoClipListAdapter(listItems));
        // The adapter must exist before rebuildItems runs, since rebuildItems calls
        // notifyDataSetChanged on it. Tapping the add-item entry opens the custom dialog; any
        // other item's text becomes the selection and also fires property id 46.
        items.get().setSelectionListener(new VideoClipListAdapter.SelectionListener() {

            @Override
            public void onItemSelected(final TextListItem item) {
                if (item instanceof AddItemListItem) {
                    showCustomNameDialog(context);
                } else {
                    setSelectedName(item.getText().toString(), true);
                }
            }
        });

        rebuildItems(context);
    }

    public String getSelectedName() {
        return selectedName;
    }

    /**
     * Valid only if the name has at least one ASCII letter or digit, matches no other stored
     * device after normalising, and passes NameValidator. For example "--" fails the first check.
     */
    public boolean isSelectedNameValid() {
        return !isBlank(selectedName) && !isNameTaken(selectedName) && NameValidator.hasSupportedCharacters(selectedName);
    }

    /**
     * Refills the shared list in place: an optional title and subtitle for a new camera, one entry
     * per preset, then one last entry that is either the checked custom name or an add-item entry.
     * It ends by notifying the adapter.
     */
    private void rebuildItems(final Context context) {

        listItems.clear();

        // Add titles for new cameras
        if (isNewDevice.get()) {
            listItems.add(new TitleListItem(context.getString(R.string.oobe_camera_name_list_title)));
            listItems.add(new SubtitleListItem(context.getString(R.string.oobe_camera_name_list_subtitle)));
        }

        // Add preset names
        boolean customSelected = false;
        for (String cameraName : cameraNames) {
            TextSelectListItem item = new TextSelectListItem(cameraName);
            // A preset used by another device stays in the list but is disabled.
            if (isNameTaken(cameraName)) {
                item.setEnabledState(false);
            }
            // The flag is set once a preset matches, so only the first match is checked. Matching
            // happens only when editing an existing device, so for a new camera a custom name
            // equal to a preset still shows as the custom entry. Example: a stored name "front
            // door" matches a preset "Front Door", and selectedName becomes "Front Door".
            if (!customSelected && device != null && isSameName(cameraName, selectedName)) {
                selectedName = cameraName;
                item.setChecked(true);
                customSelected = true;
            }
            listItems.add(item);
        }
        // Add custom item
        if (!TextUtils.isEmpty(selectedName) && !customSelected) {
            // This is the previously selected custom name
            customName = selectedName;
            // Reached when a name is set but no preset was checked. The name is kept as customName
            // and shown checked, and tapping it reopens the dialog.
            TextSelectDisclosureItem disclosureItem = new TextSelectDisclosureItem(selectedName);
            disclosureItem.setChecked(true);
            disclosureItem.setSelectListener(new SelectListener() {

                @Override
                public void onSelected(final ListItem item) {
                    showCustomNameDialog(context);
                }
            });
            listItems.add(disclosureItem);
            // Passing false fires only property id 47, so bindings recompute even though the name
            // itself is unchanged.
            setSelectedName(disclosureItem.getText().toString(), false);
        } else {
            // Reached when nothing is selected yet or a preset was checked; it offers an entry for
            // adding a custom name.
            listItems.add(new AddItemListItem(context.getString(R.string.oobe_camera_name_list_custom_name)));
        }

        // Rebuild items
        items.get().notifyDataSetChanged();
    }

    /**
     * True when any stored device other than this one has a name equal under isSameName. For a new
     * camera id is null, and by the equals contract nothing equals null, so every stored device is
     * compared.
     */
    private boolean isNameTaken(final String name) {
        DeviceIdentifier id = device != null ? device.getIdentifier() : null;
        for (PieDevice pieDevice : pieDeviceStorage.getAllDevices()) {
            if (!pieDevice.getIdentifier().equals(id) && isSameName(name, pieDevice.getFriendlyName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares after removing every run of characters other than ASCII letters and digits,
     * ignoring case, so "Back-Yard 2" and "backyard2" match. Names that normalise to empty never
     * match, e.g. "!!" and "??".
     */
    private boolean isSameName(final String name, final String other) {
        String normalizedName = name.replaceAll("[^a-zA-Z0-9]+", "");
        String normalizedOther = other.replaceAll("[^a-zA-Z0-9]+", "");
        return !isBlank(normalizedName) && !isBlank(normalizedOther) && normalizedName.equalsIgnoreCase(normalizedOther);
    }

    /**
     * Blank means null, or left empty once non-alphanumeric ASCII is stripped. So " - " is blank,
     * and so is "é" alone.
     */
    private boolean isBlank(final String text) {
        return text == null || text.replaceAll("[^a-zA-Z0-9]+", "").isEmpty();
    }

    /**
     * Shows the custom-name dialog prefilled with customName. The validator returns an error
     * message, checking blank, then duplicate, then unsupported characters, so only the first
     * failing check is reported.
     */
    private void showCustomNameDialog(final Context context) {

        new TextInputDialogBuilder()
                .setTitle(context.getString(R.string.oobe_camera_name_list_custom_dialog_title))
                .setMessage(context.getString(R.string.oobe_camera_name_list_custom_dialog_message))
                .setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(final DialogInterface arg0) {
                        // Rebuilds from the unchanged selection so the list again shows the
                        // current choice.
                        rebuildItems(context);
                    }
                })
                .setValidator(new TextInputDialogBuilder.Validator() {
                    @Override
                    public String validate(final String text) {
                        if (isBlank(text)) {
                            return context.getString(R.string.oobe_camera_name_empty);
                        } else if (isNameTaken(text)) {
                            // check if name is taken
                            return context.getString(R.string.oobe_camera_name_list_duplicate_error_text);
                        } else if (!NameValidator.hasSupportedCharacters(text)) {
                            return context.getString(R.string.oobe_camera_name_unsupported_characters_title);
                        } else {
                            // Null tells the dialog that the text passed every check.
                            return null;
                        }
                    }
           })
                // This is where we alert the users that the friendly name contains unsupported characters
                .setWarningCheck(new TextInputDialogBuilder.WarningCheck() {
                    @Override
                    public boolean shouldWarn(String name) {
                        return !NameValidator.hasSupportedCharacters(name);
                    }
                })
                .setWarningTitle(context.getString(R.string.oobe_camera_name_unsupported_characters_title))
                .setWarningMessage(context.getString(R.string.oobe_camera_name_unsupported_characters_message))
                .setOnTextEnteredListener(new TextInputDialogBuilder.OnTextEnteredListener() {

                    @Override
                    public void onTextEntered(final String text) {
                        // The text is stored before rebuilding so rebuildItems shows it as the
                        // checked custom entry. For an existing device whose new name matches a
                        // preset, that preset is checked instead.
                        customName = text;
                        setSelectedName(customName, false);
                        rebuildItems(context);
                    }
                })
                .setText(customName)
                .build(context)
                .show();
    }

    /**
     * The single write path for the choice. Id 47 is always notified; id 46 only when the change
     * came from tapping a list item.
     */
    private void setSelectedName(final String name, final boolean listSelection) {
        selectedName = name;

        // Notify bound property ids
        if (listSelection) {
            notifyPropertyChanged(46);
        }
        notifyPropertyChanged(47);
    }
    
    /**
     * True only when the choice exactly equals a preset string, with case and punctuation counted.
     * Unlike isSameName, there is no normalisation here.
     */
    public boolean isPresetName() {
        boolean isPresetName = false;
        for (String cameraName : cameraNames) {
            if (TextUtils.equals(selectedName, cameraName)) {
                isPresetName = true;
            }
        }
        return isPresetName;
    }
}
