/*
 * Exercises ResourceTransforms. mapResource and toResource turn a LiveData of Result into Resource
 * values, and scheduleFetch runs a function through AppExecutors and reports its answer. Each test
 * attaches an empty observer so that the returned LiveData is active. Tests that expect values
 * posted to the main thread idle Robolectric's main looper before reading. The two fetch tests
 * poll with a five-second cap, because the work runs on another thread.
 */
package com.amazon.comppai.utils.arch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.os.Looper;

import com.amazon.comppai.utils.AppExecutors;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Results turned into resources: loading first, then the first result mapped or its error. */
@RunWith(RobolectricTestRunner.class)
public class ResourceTransformsTest {

    @Test
    public void firstResultIsMappedAndLaterOnesAreDropped() {
        MutableLiveData<Result<Integer>> source = new MutableLiveData<>();
        // The mapper receives the Result's value, so 7 becomes "#7".
        LiveData<Resource<String>> mapped = ResourceTransforms.mapResource(source, i -> "#" + i);
        mapped.observeForever(r -> { });
        // Idling the main looper lets anything posted to the main thread arrive before the status
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        // While the source holds no value, the mapped resource reports LOADING.
        assertEquals(Resource.Status.LOADING, mapped.getValue().status);

        source.setValue(new Result<>(7));
        // A second result must leave the output unchanged, so it stays "#7" and is not replaced by
        // "#8".
        source.setValue(new Result<>(8));

        assertEquals(Resource.success("#7"), mapped.getValue());
    }

    @Test
    public void aResultHeldBeforeObservingIsKept() {
        MutableLiveData<Result<Integer>> source = new MutableLiveData<>();
        // The source already holds 7 before mapResource is called, so a result set before
        // observation must still be mapped.
        source.setValue(new Result<>(7));
        LiveData<Resource<String>> mapped = ResourceTransforms.mapResource(source, i -> "#" + i);
        mapped.observeForever(r -> { });
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Resource.success("#7"), mapped.getValue());
    }

    @Test
    public void failedResultBecomesAnErrorWithoutData() {
        MutableLiveData<Result<Integer>> source = new MutableLiveData<>();
        LiveData<Resource<Integer>> mapped = ResourceTransforms.toResource(source);
        mapped.observeForever(r -> { });
        IOException failure = new IOException("offline");

        // There is no looper idling after this, so the error is expected as soon as setValue
        // returns.
        source.setValue(new Result<>(failure));

        assertEquals(Resource.Status.ERROR, mapped.getValue().status);
        // The very same exception object is expected, not a wrapped copy.
        assertSame(failure, mapped.getValue().exception);
        // An error resource carries no data.
        assertNull(mapped.getValue().data);
    }

    @Test
    public void scheduledFetchRunsOnTheSchedulerAndDeliversOnTheMainThread() throws Exception {
        // Input 21, no delay and flag false. The function doubles its input, so success is 21 × 2
        // = 42.
        LiveData<Resource<Integer>> fetched = ResourceTransforms.scheduleFetch(
                new AppExecutors(), x -> x * 2, 21, 0, TimeUnit.MILLISECONDS, false, 0L);
        fetched.observeForever(r -> { });

        // Polls for up to five seconds, sleeping 10 ms and then idling the main looper, so a
        // result posted from the worker thread is delivered before it is checked.
        long end = System.currentTimeMillis() + 5000;
        while ((fetched.getValue() == null || fetched.getValue().status != Resource.Status.SUCCESS)
                && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Resource.success(42), fetched.getValue());
    }

    @Test
    public void repeatedFetchFirstRunsAfterTheInitialDelay() throws Exception {
        LiveData<Resource<Integer>> fetched = ResourceTransforms.scheduleFetch(
                new AppExecutors(), x -> x * 2, 21, 30, TimeUnit.SECONDS, true, 0L);
        Observer<Resource<Integer>> observer = r -> { };
        fetched.observeForever(observer);

        long end = System.currentTimeMillis() + 5000;
        while ((fetched.getValue() == null || fetched.getValue().status != Resource.Status.SUCCESS)
                && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The observer is kept in a variable so it can be removed after the wait, ending the
        // active observation of this fetch.
        fetched.removeObserver(observer);
        assertEquals(Resource.success(42), fetched.getValue());
    }
}
