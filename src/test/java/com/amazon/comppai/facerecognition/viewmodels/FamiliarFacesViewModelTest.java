/*
 * Builds a real FamiliarFacesRepository over a Retrofit FamiliarFacesApi that calls a local
 * PieFsStandIn seeded with two faces, then drives FamiliarFacesViewModel through adding one face
 * and removing another. Every request carries a fixed access token through AccessTokenInterceptor.
 * Results are read only through the view model's LiveData. The await helper polls that LiveData
 * while idling the main looper, so the repository's asynchronous work has finished before each
 * assertion.
 */
package com.amazon.comppai.facerecognition.viewmodels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.LiveData;
import android.os.Looper;

import com.amazon.comppai.facerecognition.model.FamiliarFace;
import com.amazon.comppai.facerecognition.networking.FamiliarFacesApi;
import com.amazon.comppai.facerecognition.repository.FamiliarFacesRepository;
import com.amazon.comppai.networking.interceptors.AccessTokenInterceptor;
import com.amazon.comppai.stubs.piefs.PieFsStandIn;
import com.amazon.comppai.utils.AppExecutors;
import com.amazon.comppai.utils.arch.Resource;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import okhttp3.OkHttpClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** The three face lists through the repository and the PieFS stand-in, kept apart and refreshed. */
@RunWith(RobolectricTestRunner.class)
public class FamiliarFacesViewModelTest {
    private PieFsStandIn pieFs;
    private FamiliarFacesViewModel viewModel;

    @Before
    public void setUp() throws Exception {
        pieFs = PieFsStandIn.start();
        // face-1 is added with true and face-2 with false, and the test then finds face-1 among
        // suggested faces and face-2 among unknown ones, so that flag decides which list a face
        // starts in.
        pieFs.addFace("face-1", true, new byte[]{1});
        pieFs.addFace("face-2", false, new byte[]{2});
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new AccessTokenInterceptor(() -> "token")).build();
        // Retrofit needs a base URL ending in a slash, and the API's relative paths resolve under
        // /v1/.
        FamiliarFacesApi api = new Retrofit.Builder().baseUrl(pieFs.baseUrl() + "/v1/")
                .addConverterFactory(GsonConverterFactory.create()).client(client).build()
                .create(FamiliarFacesApi.class);
        viewModel = new FamiliarFacesViewModel(new FamiliarFacesRepository(api, new AppExecutors()));
        // The no-op observeForever calls keep all five LiveData active for the whole test without
        // a lifecycle owner; LiveData built on other LiveData, as with Transformations, does not
        // update while it is inactive.
        for (LiveData<?> data : new LiveData<?>[]{viewModel.getFamiliarFaces(), viewModel.getSuggestedFaces(),
                viewModel.getUnknownFaces(), viewModel.getAddResult(), viewModel.getRemoveResult()}) {
            data.observeForever(value -> { });
        }
    }

    @After
    public void tearDown() {
        pieFs.stop();
    }

    @Test
    public void addedFaceMovesToFamiliarAndRemovedFaceIsForgotten() throws Exception {
        // The size condition skips any earlier non-loading value that is not yet the fetched list;
        // exactly one suggested face, face-1, is expected.
        FamiliarFace suggested = await(viewModel.getSuggestedFaces(), r -> ids(r).size() == 1).data.get(0);
        assertEquals("face-1", suggested.getId());
        assertEquals(List.of("face-2"), ids(await(viewModel.getUnknownFaces(), r -> true)));
        assertEquals(List.of(), ids(await(viewModel.getFamiliarFaces(), r -> true)));

        // addFace reports its outcome on getAddResult. Waiting for it only shows that the call
        // completed, so the lists are then awaited until they change, because their refresh
        // arrives later.
        viewModel.addFace(suggested);
        await(viewModel.getAddResult(), r -> true);

        // After the add, face-1 has moved: familiar holds [face-1] and suggested becomes empty.
        assertEquals(List.of("face-1"), ids(await(viewModel.getFamiliarFaces(), r -> !ids(r).isEmpty())));
        assertEquals(List.of(), ids(await(viewModel.getSuggestedFaces(), r -> ids(r).isEmpty())));

        // Read without waiting, because the unknown list was already awaited and still holds
        // face-2.
        FamiliarFace unknown = viewModel.getUnknownFaces().getValue().data.get(0);
        viewModel.removeFace(unknown);
        await(viewModel.getRemoveResult(), r -> true);
        assertEquals(List.of(), ids(await(viewModel.getUnknownFaces(), r -> ids(r).isEmpty())));

        viewModel.removeFace(unknown);
        Resource<Void> again = await(viewModel.getRemoveResult(), r -> r.status == Resource.Status.ERROR);
        assertEquals(404, ((HttpException) again.exception).code());
    }

    /** Waits for a value that is no longer loading and meets the condition. */
    private static <T> Resource<T> await(LiveData<Resource<T>> data, Predicate<Resource<T>> condition)
            throws InterruptedException {
        // Polls every 10 ms for up to 10 seconds. Each round idles the main looper so that posted
        // LiveData updates are delivered before getValue is read. LOADING values never satisfy the
        // wait, and on timeout the last value is put into the failure message.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Resource<T> value = data.getValue();
            if (value != null && value.status != Resource.Status.LOADING && condition.test(value)) {
                return value;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out, last value " + data.getValue());
    }

    /**
     * Collects the ids in list order, so the assertions compare both content and order; faces.data
     * must not be null.
     */
    private static List<String> ids(Resource<List<FamiliarFace>> faces) {
        List<String> ids = new ArrayList<>();
        for (FamiliarFace face : faces.data) {
            ids.add(face.getId());
        }
        return ids;
    }
}
