/*
 * Checks that calls made on SubAuthenticatorProxy reach the wrapped SubAuthenticatorStub with
 * their arguments intact and in call order. The anonymous stub records each call's name and
 * selected arguments into one list, and the final assertion compares that list with the expected
 * sequence.
 */
package com.amazon.sso;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A call through the binder proxy reaches the stub with its arguments in their places. */
@RunWith(RobolectricTestRunner.class)
public class SubAuthenticatorTest {

    @Test
    public void proxyCallsArriveAtTheStubThroughTheParcel() throws Exception {
        // Shared by all three stub methods, so the list's order is the order the proxy delivered
        // the calls.
        final List<Object> calls = new ArrayList<>();
        SubAuthenticator.SubAuthenticatorStub stub = new SubAuthenticator.SubAuthenticatorStub() {
            public void authenticate(SubAuthenticatorResponse response, String merchantId, String marketplaceId,
                    String amazonUserId, Bundle callerExtras, AuthenticationCallback callback) {
                // Only the value under "k" is recorded, so the assertion checks the Bundle's
                // contents rather than its identity.
                calls.addAll(Arrays.asList("authenticate", merchantId, marketplaceId, amazonUserId,
                        callerExtras.getString("k")));
            }

            public void refreshAuth(SubAuthenticatorResponse response, String merchantId, String marketplaceId,
                    String amazonUserId, Bundle callerExtras, AuthenticationCallback callback) {
                // The marketplace is left out on purpose, and callerExtras is stored as is, so the
                // expected null shows that a null Bundle still arrives as null.
                calls.addAll(Arrays.asList("refreshAuth", merchantId, amazonUserId, callerExtras));
            }

            public void startSession(SubAuthenticatorResponse response, String merchantId, String marketplaceId) {
                calls.addAll(Arrays.asList("startSession", merchantId, marketplaceId));
            }
        };
        // The stub is the proxy's only target, so anything that reaches the list came through the
        // proxy.
        SubAuthenticator proxy = new SubAuthenticator.SubAuthenticatorStub.SubAuthenticatorProxy(stub);
        Bundle extras = new Bundle();
        extras.putString("k", "v");

        // Null response and callback arguments are passed to show that the calls go through
        // without them.
        proxy.authenticate(null, "merchant", "market", "user", extras, null);
        proxy.refreshAuth(null, "merchant2", "market2", "user2", null, null);
        proxy.startSession(null, "merchant3", "market3");

        // The fifth entry "v" comes from extras, and the null after "user2" is refreshAuth's null
        // Bundle.
        assertEquals(Arrays.asList("authenticate", "merchant", "market", "user", "v",
                "refreshAuth", "merchant2", "user2", null,
                "startSession", "merchant3", "market3"), calls);
    }
}
