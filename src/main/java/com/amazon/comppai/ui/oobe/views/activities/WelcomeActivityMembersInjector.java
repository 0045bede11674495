/*
 * Dagger-style members injector for WelcomeActivity. It stores three providers, and on
 * injectMembers it writes their values into the activity's authManager, metrics and
 * subscriptionManager fields.
 */
package com.amazon.comppai.ui.oobe.views.activities;

import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.authentication.AuthManager;
import com.amazon.comppai.subscription.SubscriptionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WelcomeActivityMembersInjector implements MembersInjector<WelcomeActivity> {
    private final Provider<AuthManager> authManager;

    private final Provider<MetricsRecorder> metrics;

    private final Provider<SubscriptionManager> subscriptionManager;

    /**
     * With assertions disabled, these checks do nothing, and a null provider only fails once
     * injectMembers calls get() on it.
     */
    public WelcomeActivityMembersInjector(Provider<AuthManager> authManager, Provider<MetricsRecorder> metrics, Provider<SubscriptionManager> subscriptionManager) {
        assert authManager != null;
        this.authManager = authManager;
        assert metrics != null;
        this.metrics = metrics;
        assert subscriptionManager != null;
        this.subscriptionManager = subscriptionManager;
    }

    public static MembersInjector<WelcomeActivity> create(Provider<AuthManager> authManager, Provider<MetricsRecorder> metrics, Provider<SubscriptionManager> subscriptionManager) {
        return new WelcomeActivityMembersInjector(authManager, metrics, subscriptionManager);
    }

    @Override
    public void injectMembers(WelcomeActivity instance) {
        // The target is checked before any provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Assignments follow declaration order. An exception from a later provider leaves the
        // earlier fields already set.
        instance.authManager = authManager.get();
        instance.metrics = metrics.get();
        instance.subscriptionManager = subscriptionManager.get();
    }
}
