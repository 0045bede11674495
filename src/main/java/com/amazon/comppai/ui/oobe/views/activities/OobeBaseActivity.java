/*
 * Holds the mechanics shared by setup flows: one fragment container, a toolbar title taken from
 * the state provider, and an ErrorManager that shows errors over the same container. Subclasses
 * supply the provider and the bus. The bus is joined only between onStart and onStop, so step,
 * error and network events reach the flow only while it is started. Steps move forward through
 * showStep and backward through goBack. The flow ends when the provider returns no fragment, which
 * hands control to onFlowFinished.
 */
package com.amazon.comppai.ui.oobe.views.activities;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.amazon.comppai.R;
import com.amazon.comppai.databinding.OobeActivityBinding;
import com.amazon.comppai.events.HideErrorEvent;
import com.amazon.comppai.events.NetworkStateChangeEvent;
import com.amazon.comppai.events.StepUnresolvedEvent;
import com.amazon.comppai.events.TargetWithLabel;
import com.amazon.comppai.events.ValueHolder;
import com.amazon.comppai.ui.common.views.activities.BaseActivity;
import com.amazon.comppai.ui.common.views.fragment.BindingFragment;
import com.amazon.comppai.ui.error.ErrorManager;
import com.amazon.comppai.ui.error.ErrorType;
import com.amazon.comppai.ui.oobe.OobeStateProvider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts a step-by-step setup flow: the state provider names the fragment of each step, a finished
 * step (a posted {@link ValueHolder}, empty for "the next one") moves the flow on, back and an
 * unresolved step move it back, and errors cover the step until they are left.
 *
 * @param <T> the step type of the flow
 */
public abstract class OobeBaseActivity<T> extends BaseActivity {

    protected OobeActivityBinding binding;
    protected ErrorManager errorManager;
    /**
     * Set to true once an error has been shown through showError. When the last error is cleared,
     * this flag decides whether the flow moves on or redraws the step that was covered.
     */
    private boolean stepErrorShown;

    protected abstract OobeStateProvider<T> getStateProvider();

    protected abstract EventBus getEventBus();

    /**
     * Called when the flow has no step left to show.
     */
    protected abstract void onFlowFinished();

    /**
     * Called when an error is shown for a step.
     */
    protected void onStepError(ErrorType errorType) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_oobe);
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // Errors use the step container's id. showView hides any that are showing before it
        // replaces the step.
        errorManager = new ErrorManager(getSupportFragmentManager(), R.id.oobe_layout_root);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The activity registers in onStart and unregisters in onStop, so events posted while the
        // screen is stopped are not delivered here.
        getEventBus().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        getEventBus().unregister(this);
    }

    /**
     * Shows the fragment of a step, or ends the flow when there is none.
     */
    protected void showView(BindingFragment fragment) {
        // A null fragment is how the provider signals that the flow is over.
        if (fragment == null) {
            onFlowFinished();
            return;
        }
        if (errorManager.hasErrors()) {
            errorManager.hideAllErrors();
        }
        // The toolbar title is refreshed from the provider on every step change, whether the flow
        // moves forward or back.
        binding.toolbarTitle.setText(getStateProvider().getTitle());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A step fades in over the one before it; the first shows with the screen.
        if (getSupportFragmentManager().findFragmentById(R.id.oobe_layout_root) != null) {
            transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        }
        // Each BindingFragment is cast to a support Fragment, so every step view must be one.
        // replace drops the previous step from the container.
        transaction.replace(R.id.oobe_layout_root, (Fragment) fragment).commit();
    }

    protected void showStep(T step) {
        showView(getStateProvider().getViewFor(step));
    }

    /**
     * Goes one step back; before the first step the setup is left.
     */
    protected void goBack() {
        // Whatever getCurrentView returns goes through showView, so its errors are hidden and its
        // title refreshed exactly as for a forward step.
        BindingFragment previous = getStateProvider().getCurrentView();
        if (previous != null) {
            showView(previous);
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    protected void showError(ErrorType errorType, String message) {
        // The flag is set before onStepError and before the error is displayed, so clearError
        // later knows that a step was covered rather than only the network.
        stepErrorShown = true;
        onStepError(errorType);
        errorManager.showError(errorType, true, message);
    }

    protected void clearError(ErrorType errorType) {
        if (errorManager.hasErrors()) {
            errorManager.hideError(errorType);
            // Only the last error to go away changes the step. While other errors remain, the
            // screen stays covered.
            if (!errorManager.hasErrors()) {
                // after a step's error the flow resumes where the provider says; otherwise the
                // covered step is shown again
                showStep(stepErrorShown ? null : getStateProvider().getState());
                // Cleared after the step change, so the next cleanup redraws the covered step
                // unless another step error is shown in between.
                stepErrorShown = false;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStepCompleted(ValueHolder<T> event) {
        // A null value, from an empty holder, follows the same path as showStep(null).
        showStep(event.getValue());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStepUnresolved(StepUnresolvedEvent event) {
        // An unresolved step is handled like a back press, but goBack is called directly, so any
        // extra checks a subclass adds to onBackPressed are skipped.
        goBack();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowError(TargetWithLabel event) {
        showError(event.getTarget(), event.getLabel());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideError(HideErrorEvent event) {
        clearError(event.getType());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkStateChange(NetworkStateChangeEvent event) {
        if (event.networkAvailable) {
            clearError(ErrorType.INTERNET_CONNECTION_ERROR);
        } else {
            // Network loss bypasses showError, so stepErrorShown is left unchanged and no step
            // error is reported. When the network returns, clearError redraws the covered step if
            // no other error is showing.
            errorManager.showError(ErrorType.INTERNET_CONNECTION_ERROR, true, null);
        }
    }
}
