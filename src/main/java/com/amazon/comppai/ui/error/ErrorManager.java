package com.amazon.comppai.ui.error;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.amazon.comppai.R;
import com.amazon.comppai.utils.LogUtils;

import java.util.HashMap;

/**
 * Shows error screens as fragments inside a container and keeps track of the errors currently shown.
 */
public class ErrorManager {

    /**
     * Shows ErrorFragments in one container and tracks them by error code, which is also the
     * fragment tag and back-stack name.
     */
    private final String tag = "ErrorManager";
    private int containerId;
    private FragmentManager fragmentManager;
    private ErrorsClearedListener listener;
    /**
     * Keyed by error code, so one error type shows at most once until hidden.
     */
    private final HashMap<String, ErrorType> shownErrors = new HashMap<String, ErrorType>();

    // Notified when shown errors get hidden.
    public interface ErrorsClearedListener {
        void onAllErrorsHidden();
    }

    public ErrorManager(FragmentManager fragmentManager, int containerId) {
        this(fragmentManager, containerId, null);
    }

    public ErrorManager(FragmentManager fragmentManager, int containerId, ErrorsClearedListener listener) {
        this.containerId = containerId;
        this.fragmentManager = fragmentManager;
        this.listener = listener;
    }

    /**
     * 一般性showError重载，用于展示指定了描述文字或无描述文字的错误
     * @param errorType error type to show
     */
    public void showError(ErrorType errorType, String errorTypeDescription) {
        this.showError(errorType, true, errorTypeDescription);
    }

    /**
     * @param errorType error type to show
     * @param shouldReplace should to replace a registered container?
     */
    public void showError(ErrorType errorType, boolean shouldReplace) {
        this.showError(errorType, shouldReplace, null);

    }

    /**
     * Shows the given error; it replaces the container's content when requested and no other error is shown.
     * @param errorType error type to show
     * @param errorTypeDescription error code description
     */
    public void showError(ErrorType errorType, boolean shouldReplace, String errorTypeDescription) {
        // error already shown.
        if ( shownErrors.containsKey(errorType.getCode()) ) {
            return;
        }
        LogUtils.logError(tag, "showing an error to the user: " + errorType.getCode());
        ErrorFragment errorFragment = ErrorFragment.create(errorType, errorTypeDescription);
        // Replace only when no error is shown yet; otherwise the error is added on top so earlier
        // error fragments stay in the container.
        if ( shownErrors.isEmpty() && shouldReplace ) {
            fragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                    .replace(containerId, errorFragment, errorType.getCode())
                    .addToBackStack(errorType.getCode())
                    .commit();
        } else {
            fragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                    .add(containerId, errorFragment, errorType.getCode())
                    .addToBackStack(errorType.getCode())
                    .commit();
        }
        // Recorded after the commit is queued; commit() may apply the transaction later, so the tag
        // lookup may still miss right away.
        shownErrors.put(errorType.getCode(), errorType);
    }

    /**
     * Dismiss all ErrorFragment instances currently visible.
     */
    public void hideAllErrors() {
        if ( hasErrors() ) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Fragments whose tag is not found are skipped, but the map is still cleared below, so
            // every code is forgotten either way.
            for (ErrorType errorType : shownErrors.values()) {
                Fragment errorFragment = fragmentManager.findFragmentByTag(errorType.getCode());
                if ( errorFragment != null ) {

                    LogUtils.logInfo(tag, "hiding an error: " + errorType.getCode());
                    transaction.remove(errorFragment);
                }
            }
            transaction.commit();
            shownErrors.clear();
            if ( listener != null ) {
                listener.onAllErrorsHidden();
            }
        }
    }

    /**
     * Dismiss ErrorFragment currently visible.
     */
    public void hideError(ErrorType errorType) {
        if ( hasErrors() ) {
            // The code stays recorded if its fragment is not found by tag, so a later showError
            // for it is ignored.
            if ( shownErrors.containsKey(errorType.getCode()) ) {
                Fragment errorFragment = fragmentManager.findFragmentByTag(errorType.getCode());
                if ( errorFragment != null ) {
                    LogUtils.logInfo(tag, "hiding an error: " + errorType.getCode());

                    fragmentManager.beginTransaction().remove(errorFragment).commit();
                    shownErrors.remove(errorType.getCode());
                }
                // Called only once no error remains shown.
                if ( listener != null && shownErrors.isEmpty() ) {
                    listener.onAllErrorsHidden();
                }
            }
        }
    }

    public boolean hasErrors() {
        return ! shownErrors.isEmpty();
    }


}
