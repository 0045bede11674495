/*
 * Collects texts, a validator, a warning check and listeners through chained setters, then build
 * makes a dialog holding one single-line EditText. The OK button's handler is attached only once
 * the dialog is shown. The handler validates the text, closes the input dialog, and then either
 * shows a warning dialog or hands the text straight to deliver. Fields left unset stay null, and
 * build passes them on as they are.
 */
package com.amazon.comppai.ui.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

/**
 * Builds a dialog asking for one line of text. On OK the text is validated (an error message keeps
 * the dialog open with the error shown on the field), then, when the warning check asks for it, a
 * warning is shown that the user confirms before the text is handed to the listener.
 */
public class TextInputDialogBuilder {

    /**
     * With no validator set, every text is accepted, including an empty one.
     */
    public interface Validator {
        /**
         * @return an error message, or null when the text is acceptable
         */
        String validate(String text);
    }

    /**
     * With no check set, no warning is shown.
     */
    public interface WarningCheck {
        boolean shouldWarn(String text);
    }

    public interface OnTextEnteredListener {
        void onTextEntered(String text);
    }

    private String title;
    private String message;
    private String text;
    private String warningTitle;
    private String warningMessage;
    private Validator validator;
    private WarningCheck warningCheck;
    private OnTextEnteredListener onTextEnteredListener;
    /**
     * Used by both the input dialog and the warning dialog, so cancelling either one reaches the
     * same listener.
     */
    private DialogInterface.OnCancelListener onCancelListener;

    public TextInputDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public TextInputDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public TextInputDialogBuilder setText(String text) {
        this.text = text;
        return this;
    }

    public TextInputDialogBuilder setWarningTitle(String warningTitle) {
        this.warningTitle = warningTitle;
        return this;
    }

    public TextInputDialogBuilder setWarningMessage(String warningMessage) {
        this.warningMessage = warningMessage;
        return this;
    }

    public TextInputDialogBuilder setValidator(Validator validator) {
        this.validator = validator;
        return this;
    }

    public TextInputDialogBuilder setWarningCheck(WarningCheck warningCheck) {
        this.warningCheck = warningCheck;
        return this;
    }

    public TextInputDialogBuilder setOnTextEnteredListener(OnTextEnteredListener listener) {
        this.onTextEnteredListener = listener;
        return this;
    }

    public TextInputDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
        this.onCancelListener = listener;
        return this;
    }

    public AlertDialog build(final Context context) {
        final EditText input = new EditText(context);
        input.setSingleLine(true);
        if (text != null) {
            input.setText(text);
            // Puts the cursor after the prefilled text.
            input.setSelection(text.length());
        }
        // The OK button gets a null listener here. Its real listener is set in the show listener,
        // so a failed validation does not close the dialog, as a button listener set through the
        // builder would.
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setView(input)
                .setOnCancelListener(onCancelListener)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, (d, which) -> d.cancel())
                .create();
        // getButton can return the button only after the dialog is shown, so the listener is
        // attached here.
        dialog.setOnShowListener(shown -> dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener(v -> {
                    final String entered = input.getText().toString();
                    final String error = validator != null ? validator.validate(entered) : null;
                    if (error != null) {
                        // Returning here keeps the dialog open with the error on the field until
                        // the user enters text that passes.
                        input.setError(error);
                        return;
                    }
                    // The input dialog closes before any warning appears, so cancelling the
                    // warning does not bring the input back. The text entered survives only in the
                    // warning's OK callback.
                    dialog.dismiss();
                    if (warningCheck != null && warningCheck.shouldWarn(entered)) {
                        // Only the warning's OK delivers the text. Its Cancel calls cancel, which
                        // triggers the same onCancelListener as cancelling the input dialog.
                        new AlertDialog.Builder(context)
                                .setTitle(warningTitle)
                                .setMessage(warningMessage)
                                .setOnCancelListener(onCancelListener)
                                .setPositiveButton(android.R.string.ok, (d, which) -> deliver(entered))
                                .setNegativeButton(android.R.string.cancel, (d, which) -> d.cancel())
                                .show();
                    } else {
                        deliver(entered);
                    }
                }));
        return dialog;
    }

    /**
     * Does nothing when no listener is set.
     */
    private void deliver(String entered) {
        if (onTextEnteredListener != null) {
            onTextEnteredListener.onTextEntered(entered);
        }
    }
}
