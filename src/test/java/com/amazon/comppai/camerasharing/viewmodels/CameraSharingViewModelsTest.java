package com.amazon.comppai.camerasharing.viewmodels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.LiveData;
import android.os.Looper;

import com.amazon.comppai.AppTest;
import com.amazon.comppai.StandInsApplication;
import com.amazon.comppai.camerasharing.api.CameraSharingApi;
import com.amazon.comppai.camerasharing.model.CameraSharingInvitation;
import com.amazon.comppai.camerasharing.repository.CameraSharingRepository;
import com.amazon.comppai.networking.interceptors.AccessTokenInterceptor;
import com.amazon.comppai.piedevices.model.DeviceIdentifier;
import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.comppai.stubs.piefs.PieFsStandIn;
import com.amazon.comppai.utils.AppExecutors;
import com.amazon.comppai.utils.arch.Resource;

import java.util.Collections;
import java.util.function.Predicate;

import okhttp3.OkHttpClient;
import org.junit.Test;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Camera sharing through its view models and the PieFS stand-in: switch on, invite, accept. */
public class CameraSharingViewModelsTest extends AppTest {
    private final PieFsStandIn pieFs = StandInsApplication.PIE_FS;

    private CameraSharingRepository repository(String accessToken) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new AccessTokenInterceptor(() -> accessToken)).build();
        // Retrofit needs a base URL that ends in a slash, and the API's relative paths resolve
        // under /v1/.
        CameraSharingApi api = new Retrofit.Builder().baseUrl(pieFs.baseUrl() + "/v1/")
                .addConverterFactory(GsonConverterFactory.create()).client(client).build()
                .create(CameraSharingApi.class);
        return new CameraSharingRepository(api, new AppExecutors());
    }

    @Test
    public void ownerSwitchesSharingOnAndInvitesAndTheRecipientAccepts() throws Exception {
        pieFs.addDevice("DSNSHARE01", "A1CAM", "Hall");
        CameraSharingRepository owner = repository("owner-token");
        CameraSharingInfoViewModel info = new CameraSharingInfoViewModel(owner);
        // Sharing is switched on only after the info has loaded with data.
        await(info.getInfo(), r -> r.data != null);
        info.setEnabled(true);
        assertEquals(Resource.Status.SUCCESS, await(info.getActionResult(), r -> true).status);

        CameraSharingNewInvitationViewModel invite = new CameraSharingNewInvitationViewModel(owner);
        // An empty observer keeps the result LiveData active, so values the view model derives are
        // delivered and can be read with getValue.
        invite.getSendResult().observeForever(value -> { });
        invite.setName("Sam");
        invite.send();
        // Idling the main looper lets any posted result arrive before the test asserts that there
        // is none.
        shadowOf(Looper.getMainLooper()).idle();
        // An incomplete draft (no address, no camera) sends nothing.
        assertNull(invite.getSendResult().getValue());
        assertNull(pieFs.invitationCode("sam@example.com"));

        // The address carries surrounding spaces, yet the code is looked up below under the
        // trimmed address, so the test expects the invitation to be recorded trimmed.
        invite.setEmail(" sam@example.com ");
        invite.setDevices(Collections.singletonList(new PieDevice(new DeviceIdentifier("DSNSHARE01", "A1CAM"))));
        invite.send();
        assertEquals(Resource.Status.SUCCESS, await(invite.getSendResult(), r -> true).status);
        String code = pieFs.invitationCode("sam@example.com");
        assertNotNull(code);

        CameraSharingIncomingInvitationViewModel incoming =
                new CameraSharingIncomingInvitationViewModel(repository("recipient-token"));
        incoming.getAcceptResult().observeForever(value -> { });
        incoming.setInvitationCode(code);
        // The invitation loads once the code is set, and as seen by the recipient it counts as
        // incoming.
        CameraSharingInvitation invitation = await(incoming.getInvitation(), r -> true).data;
        assertTrue(invitation.isIncoming());
        incoming.accept();
        assertEquals(Resource.Status.SUCCESS, await(incoming.getAcceptResult(), r -> true).status);
        assertNull(pieFs.invitationCode("sam@example.com"));
    }

    /** Waits for a value that is no longer loading and meets the condition. */
    private static <T> Resource<T> await(LiveData<Resource<T>> data, Predicate<Resource<T>> condition)
            throws InterruptedException {
        // Observing makes the LiveData active, and this empty observer stays attached afterwards.
        data.observeForever(value -> { });
        // A ten-second wall-clock deadline. Each pass idles the main looper so posted values land,
        // then sleeps 10 ms for the network threads.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Resource<T> value = data.getValue();
            // LOADING values are skipped, so a condition that accepts anything, such as r -> true,
            // still waits for success or a failure.
            if (value != null && value.status != Resource.Status.LOADING && condition.test(value)) {
                return value;
            }
            Thread.sleep(10);
        }
        // The last seen value goes into the message, showing whether it was still loading or null.
        throw new AssertionError("timed out, last value " + data.getValue());
    }
}
