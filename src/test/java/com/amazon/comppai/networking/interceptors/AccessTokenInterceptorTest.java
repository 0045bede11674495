package com.amazon.comppai.networking.interceptors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.amazon.comppai.networking.AuthenticationException;
import com.amazon.comppai.networking.piefrontservice.model2.DeviceApi;
import com.amazon.comppai.networking.piefrontservice.model2.DeviceListResponse;
import com.amazon.comppai.stubs.piefs.PieFsStandIn;

import java.util.Arrays;
import java.util.Collections;

import okhttp3.OkHttpClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** The access token interceptor on the PieFS device API, against the PieFS stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccessTokenInterceptorTest {
    private PieFsStandIn pieFs;

    @Before
    public void setUp() throws Exception {
        pieFs = PieFsStandIn.start();
        pieFs.addDevice("DSN1", "CAM", "Porch");
    }

    @After
    public void tearDown() {
        pieFs.stop();
    }

    private DeviceApi deviceApi(AccessTokenInterceptor interceptor) {
        // A fresh client per call keeps the interceptor under test as the only one in the chain.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(interceptor).build();
        return new Retrofit.Builder().baseUrl(pieFs.baseUrl() + "/v1/")
                .addConverterFactory(GsonConverterFactory.create()).client(client).build()
                .create(DeviceApi.class);
    }

    @Test
    public void sendsAFreshTokenWithEveryRequest() throws Exception {
        // A one-element array lets the lambda count its calls: the first request gets token-1 and
        // the second token-2.
        int[] calls = {0};
        DeviceApi api = deviceApi(new AccessTokenInterceptor(() -> "token-" + (++calls[0])));

        DeviceListResponse first = api.listDevices().execute().body();
        api.listDevices().execute();

        assertEquals("Porch", first.getDevices().get(0).getFriendlyName());
        assertEquals(Arrays.asList("token-1", "token-2"), pieFs.accessTokensSeen());
    }

    @Test
    public void providerFailureStopsTheRequestAsAuthenticationError() throws Exception {
        DeviceApi api = deviceApi(new AccessTokenInterceptor(() -> {
            throw new IllegalStateException("no account");
        }));
        try {
            api.listDevices().execute();
            fail("expected AuthenticationException");
        } catch (AuthenticationException e) {
            assertTrue(e.getCause() instanceof IllegalStateException);
        }
        assertEquals(Collections.emptyList(), pieFs.accessTokensSeen());
    }
}
