/*
 * Registers and deregisters a MAP account, remembers which account last signed in, and caches a
 * customer profile (name, email, marketplace) in a TextFields object. registerAccount opens a web
 * sign-in through the r provider. Its result goes to onRegisterSuccess or onRegisterFailure, which
 * notify the caller on the main-thread executor and post an ArgsHolder event. The profile fills in
 * asynchronously: name and marketplace come from MAP attributes through the k client, and email
 * comes from PandaServiceClient. The stored last signed-in id is compared with MAP's current
 * account id to decide whether the current user is signed in. Access tokens for networking are
 * served through AccessTokenProvider.
 */
package com.amazon.comppai.authentication;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.amazon.client.metrics.thirdparty.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.thirdparty.transport.OAuthHelper;
import com.amazon.comppai.R;
import com.amazon.comppai.events.ArgsHolder;
import com.amazon.comppai.events.CustomerEmailUpdatedEvent;
import com.amazon.comppai.networking.AccessTokenProvider;
import com.amazon.comppai.networking.AuthenticationException;
import com.amazon.comppai.networking.pandaservice.PandaServiceClient;
import com.amazon.comppai.storage.PreferenceStoreWrapper;
import com.amazon.comppai.ui.settings.prefs.TextFields;
import com.amazon.comppai.utils.AppExecutors;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.identity.auth.device.api.BundleCallback;
import com.amazon.identity.auth.device.api.MultipleAccountManager;
import com.amazon.identity.auth.device.api.aa;
import com.amazon.identity.auth.device.api.ab;
import com.amazon.identity.auth.device.api.k;
import com.amazon.identity.auth.device.api.r;
import com.amazon.identity.auth.device.api.w;
import com.amazon.identity.auth.device.api.z;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Manages the MAP account registration and the customer profile.
 */
@SuppressWarnings("PMD.LongVariable")
public class AuthManager implements OAuthHelper, AccessTokenProvider {

    private static final String TAG = "AccountManager";

    private static final String LAST_SIGNED_IN_USER = "LAST_SIGNED_IN_USER";
    private static final String HAS_ACCEPTED_TERMS = "HAS_ACCEPTED_TERMS";

    private final Context context;
    /**
     * Built here from the context rather than injected, unlike mapClient. Every account id lookup,
     * and the register and deregister calls, go through it.
     */
    private final r authProvider;
    private final k mapClient;
    private final EventBus eventBus;
    private final PandaServiceClient pandaClient;
    private final PreferenceStoreWrapper keyValueStore;
    private final AppExecutors executors;
    /**
     * Replaced, not mutated, by resetCustomerProfile. Async profile callbacks read this field when
     * they run, so a load that finishes after a reset writes into the new instance.
     */
    private TextFields customerProfile;
    /**
     * Write-through cache of the stored last signed-in id. Null or empty means the next
     * getLastSignedInUser call rereads the store.
     */
    private String cachedUserId;

    /**
     * Create a new AuthManager
     *
     * @param context The context for the application
     * @param provider The client for interacting with MAP
     * @param eventBus The event bus
     * @param pandaClient PandaServiceClient
     * @param keyValueStore Wrapped SharedPreferences
     */
    public AuthManager(Context context, k provider, EventBus eventBus, PandaServiceClient pandaClient,
                       PreferenceStoreWrapper keyValueStore, AppExecutors executors) {
        this.context = context;
        authProvider = new r(context);
        mapClient = provider;
        this.eventBus = eventBus;
        this.pandaClient = pandaClient;
        this.keyValueStore = keyValueStore;
        this.executors = executors;
        customerProfile = new TextFields();

        // Loading the profile requires a registered account, because fetchCustomerAttribute throws
        // otherwise. So it only starts when MAP already reports an account id.
        if (getAccountId() != null) {
            loadCustomerProfile();
        }
    }

    /**
     * Get the customer's name
     *
     * @return The name
     */
    public String getCustomerName() {
        return customerProfile.getTitle();
    }

    /**
     * Get the customer's first name, returns empty if it is not known.
     *
     * @return The first name
     */
    public String getFirstName() {
        // Takes the text before the first space, e.g. "Jane Q Doe" gives "Jane", and a blank name
        // gives "". The split does not trim, so a name with a leading space also yields "".
        return getCustomerName().trim().isEmpty() ? "" : getCustomerName().split(" ")[0];
    }

    /**
     * Get the customer's email
     *
     * @return The email
     */
    public String getCustomerEmail() {
        return customerProfile.getSubtitle();
    }

    /**
     * Get the customer's marketplace id
     *
     * @return The marketplaceId
     */
    public String getMarketplaceId() {
        return customerProfile.getDescription();
    }

    /**
     * Register the user's account with MAP
     *
     * @param activity The active activity context
     * @param callback Completion callback
     * @return Future result of the registration
     */
    public w<Bundle> registerAccount(final Activity activity, final AuthenticationCallback callback) {
        Bundle options = new Bundle();
        // The account is added as a secondary account, and the parameters from
        // buildRegistrationOptions travel to MAP in a nested bundle.
        options.putBoolean("com.amazon.dcp.sso.AddAccount.options.AddAsSecondary", true);
        options.putBundle("com.amazon.identity.ap.request.parameters", buildRegistrationOptions());
        options.putInt("splashscreen_resource", R.drawable.auth_portal_splash);
        options.putString("splashscreen_scale_type", ImageView.ScaleType.CENTER.name());
        // A splash image is shown centred during the web sign-in, with the progress bar turned
        // off.
        options.putSerializable("progressbar_state", r.a_2.a_3.OFF);

        w<Bundle> future = authProvider.a(activity, z.WebviewSignin, options, new BundleCallback() {
                @Override
                public void onSuccess(Bundle bundle) {
                    String accountId = bundle.getString("com.amazon.dcp.sso.property.account.acctId");
                    LogUtils.logInfo(TAG, "Successfully registered " + LogUtils.scrub(accountId));
                    onRegisterSuccess(activity, bundle, callback);
                }

                @Override
                public void onError(Bundle bundle) {
                    // An error that carries an account id together with ACCOUNT_ALREADY_EXISTS or
                    // DEVICE_ALREADY_REGISTERED follows the success path. The profile is loaded
                    // and the caller sees onComplete.
                    if (isAlreadyRegistered(bundle)) {
                        String accountId = bundle.getString("com.amazon.dcp.sso.property.account.acctId");
                        LogUtils.logInfo(TAG, String.format(Locale.US, "Tried to register account %s but it was already registered. Treating as success.", LogUtils.scrub(accountId)));
                        onRegisterSuccess(activity, bundle, callback);
                    } else if (bundle.getInt("errorCode", -1) == 4) {
                        LogUtils.logDebug(TAG, "User cancelled login");
                        if (callback != null) {
                            executors.mainThread().execute(CancelCallbackRunnable.create(callback));
                        }
                    } else {
                        onRegisterFailure(bundle, callback);
                    }
                }
            });
        // Passing 0 for both animations suppresses the activity transition as the sign-in UI
        // opens.
        activity.overridePendingTransition(0, 0);

        // The future is returned at once; outcomes arrive through the callback above.
        return future;
    }

    /**
     * The id is stored before the caller and subscribers are notified, so isCurrentUserSignedIn
     * already agrees when they react.
     */
    private void onRegisterSuccess(Activity activity, Bundle bundle, AuthenticationCallback callback) {
        String accountId = bundle.getString("com.amazon.dcp.sso.property.account.acctId");
        saveLastSignedInUser(accountId);

        // register the account with the MultipleAccountManager
        MultipleAccountManager multipleAccountManager = new MultipleAccountManager(activity);
        multipleAccountManager.a(accountId, new MultipleAccountManager.c(activity.getPackageName()));

        loadCustomerProfile();

        if (callback != null) {
            // The caller is notified on the main thread before the ArgsHolder(true, bundle) event
            // is posted.
            executors.mainThread().execute(SuccessCallbackRunnable.create(callback));
        }
        eventBus.post(new ArgsHolder(true, bundle));
    }

    private void onRegisterFailure(Bundle bundle, AuthenticationCallback callback) {
        // A missing error code defaults to -1. The caller's onError receives this raw integer, not
        // the mapped r.d value.
        int errorCode = bundle.getInt("com.amazon.dcp.sso.ErrorCode", -1);
        r.d failureReason = r.d.a(errorCode);
        String errorMessage = bundle.getString("com.amazon.dcp.sso.ErrorMessage");
        LogUtils.logError(TAG, String.format(Locale.US, "Registration failed %s (%d): %s", failureReason, errorCode, errorMessage));
        if (callback != null) {
            executors.mainThread().execute(() -> callback.onError(errorCode));
        }
        eventBus.post(new ArgsHolder(false, bundle));

    }

    private boolean isAlreadyRegistered(Bundle bundle) {
        // Here a missing error code reads as 0. A missing account id reads as "", which makes the
        // whole check false.
        int err = bundle.getInt("com.amazon.dcp.sso.ErrorCode");
        r.d errorCode = r.d.a(err);
        String registeredId = bundle.getString("com.amazon.dcp.sso.property.account.acctId", "");
        return !registeredId.isEmpty() &&
                (errorCode == r.d.ACCOUNT_ALREADY_EXISTS ||
                        errorCode == r.d.DEVICE_ALREADY_REGISTERED);
    }

    /**
     * Success is ignored and errors are only logged. Local state is cleared regardless, by
     * deregisterWithCallback.
     */
    protected w<Bundle> deregisterAccount() {
        return deregisterWithCallback(new BundleCallback() {
                @Override
                public void onSuccess(Bundle bundle) { }

                @Override
                public void onError(Bundle bundle) {
                    int errorCode = bundle.getInt("com.amazon.dcp.sso.ErrorCode");
                    String errorMessage = bundle.getString("com.amazon.dcp.sso.ErrorMessage");
                    LogUtils.logError(TAG, "Deregistered with error (" + errorCode + "): " + errorMessage);
                }
            });
    }

    protected w<Bundle> deregisterWithCallback(final BundleCallback callback) {
        // The local sign-in record and profile are cleared before MAP is asked to deregister, so
        // they are gone even if the MAP call fails. The account id passed on still comes from MAP,
        // not from the cleared cache.
        clearLastSignedInUser();
        resetCustomerProfile();
        return authProvider.a(getAccountId(), callback);
    }

    private void loadCustomerProfile() {
        // loadCustomerName runs first, so on an unregistered account the IllegalStateException is
        // thrown before any request is sent. Otherwise the three loads run independently. A
        // failure in one is only logged and leaves that field unchanged.
        loadCustomerName();
        loadCustomerEmail();
        loadMarketplace();
    }

    private void loadCustomerName() {
        fetchCustomerAttribute("com.amazon.dcp.sso.property.username", new BundleCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                customerProfile.setTitle(k.a(bundle));
            }

            @Override
            public void onError(Bundle bundle) {
                LogUtils.logError(TAG, "Failed to get customer name");
            }
        });
    }

    private void loadMarketplace() {
        fetchCustomerAttribute("PFM", new BundleCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                customerProfile.setDescription(k.a(bundle));
                // Only a non-empty marketplace id is handed to the metrics factory. An empty
                // result leaves whatever was set there before.
                if (!TextUtils.isEmpty(getMarketplaceId())) {
                    AndroidMetricsFactoryImpl.setPreferredMarketplace(context, getMarketplaceId());
                }
            }

            @Override
            public void onError(Bundle bundle) {
                LogUtils.logError(TAG, "Failed to get preferred marketplace id");
            }
        });
    }

    private void loadCustomerEmail() {
        pandaClient.requestEmail(new PandaServiceClient.Callback(){
            @Override
            public void onSuccess(String email) {
                // The event is posted only when the email actually changes, so repeated loads of
                // the same value do not notify subscribers.
                if (!getCustomerEmail().equals(email)) {
                    customerProfile.setSubtitle(email);
                    eventBus.post(new CustomerEmailUpdatedEvent());
                }
            }

            @Override
            public void onError(Exception cause) {
                LogUtils.logError(TAG, "Failed to load customer email");
            }
        });
    }

    private void resetCustomerProfile() {
        customerProfile = new TextFields();
    }

    /**
     * Check if there is a registered user
     *
     * @return True if registered, otherwise false
     */
    public boolean isRegistered() {
        // Registration is judged by MAP's current account id, not by the stored last signed-in id.
        return getAccountId() != null;
    }

    public boolean isCurrentUserSignedIn() {
        return isRegistered() && isLastSignedInUser();
    }

    private boolean isLastSignedInUser() {
        return getLastSignedInUser().equals(getAccountId());
    }

    public String getLastSignedInUser() {
        // An empty cache, including one left as "" by an earlier read, triggers a store read on
        // every call until a non-empty id is saved.
        if (TextUtils.isEmpty(cachedUserId)) {
            cachedUserId = keyValueStore.getString(LAST_SIGNED_IN_USER, "");
        }
        return cachedUserId;
    }

    private void persistCurrentUser() {
        String persistAccountId = getAccountId();
        saveLastSignedInUser(persistAccountId);
    }

    private void saveLastSignedInUser(String id) {
        cachedUserId = id;
        // The cache and the store are updated together, so later reads agree without touching
        // storage.
        keyValueStore.putString(LAST_SIGNED_IN_USER, cachedUserId);
    }

    private void clearLastSignedInUser() {
        // Null forces the next getLastSignedInUser to reread the store, which now returns "".
        cachedUserId = null;
        keyValueStore.remove(LAST_SIGNED_IN_USER);
    }

    /**
     * Requires a registered account, because loadCustomerProfile throws IllegalStateException
     * otherwise, before persistCurrentUser runs. Once it completes, the stored last signed-in id
     * is MAP's current account id again and the profile has been reloaded from a fresh object.
     */
    public void signOut() {
        resetCustomerProfile();
        clearLastSignedInUser();
        loadCustomerProfile();
        persistCurrentUser();
    }

    private Bundle buildRegistrationOptions() {
        Bundle optionalParams = new Bundle();
        optionalParams.putString("pageId", "amzn_device_common_dark");
        optionalParams.putString("openid.assoc_handle", "anywhere_us");
        // Locale.toString gives forms such as "en_US" for US English.
        optionalParams.putString("language", Locale.getDefault().toString());
        return optionalParams;
    }

    private void fetchCustomerAttribute(String attribute, BundleCallback callback) {
        // This precondition covers every attribute request. Callers must check isRegistered first,
        // as the constructor does.
        if (!isRegistered()) {
            throw new IllegalStateException("Cannot get customer attributes before registering.");
        }
        mapClient.a(getAccountId(), attribute, callback);
    }

    public String getAccountId() {
        // A null result is treated throughout as no registered account.
        return authProvider.b();
    }

    /**
     * Did the user accept the terms of use
     *
     * @return true if they did
     */
    public boolean hasAcceptedTerms() {
        // Stored as an int flag. Any value of 1 or more counts as accepted, and a missing entry
        // reads as 0.
        return keyValueStore.getInt(HAS_ACCEPTED_TERMS, 0) >= 1;
    }

    /**
     * Mark the terms of use as accepted
     */
    public void acceptTerms() {
        keyValueStore.putInt(HAS_ACCEPTED_TERMS, 1);
    }

    /**
     * Unregister the current account from Amazon
     */
    public w<Bundle> unregisterAccount(BundleCallback callback) {
        // Unlike deregisterAccount, this leaves the local sign-in record and the customer profile
        // untouched.
        Bundle bundle = new Bundle();
        bundle.putString("com.amazon.dcp.sso.property.account.acctId", getAccountId());
        return authProvider.a(bundle, callback);
    }

    @Override
    public String getAccessToken() throws Exception {
        ab regProvider = new ab(context);
        Bundle bundle = regProvider.a(getAccountId(), aa.c(context.getPackageName()), null, null).a();
        String token = bundle.getString("value_key");
        // TextUtils.isEmpty covers both a missing and an empty "value_key". Either case throws
        // AuthenticationException instead of returning a blank token.
        if (TextUtils.isEmpty(token)) {
            throw new AuthenticationException("MAP returned an empty access token", null);
        } else {
            return token;
        }
    }
}
