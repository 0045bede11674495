package com.amazon.whisperjoin.provisioning.bluetooth.operations;

import android.util.Log;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.whisperjoin.provisioning.exceptions.RemoteOperationExecutionException;
import com.amazon.whisperjoin.provisioning.metrics.internal.operational.InternalMetricsHelper;

import java.util.concurrent.Callable;

/**
 * RemoteOperation that, on top of executing the given callable, emits metrics that
 * include the latency of the Operation and any failures that are thrown executing the Operation.
 *
 * @param <T> The Return Type of the RemoteOperation
 */
public class RemoteOperationCallable<T> implements Callable<T> {
    public static final String TAG = RemoteOperationCallable.class.getName();

    final Callable<T> mDelegate;
    final MetricEvent mMetricEvent;

    public RemoteOperationCallable(final Callable<T> delegate,
                                   final MetricEvent metricEvent) {
        mDelegate = delegate;
        mMetricEvent = metricEvent;
    }

    @Override
    public T call() {
        long startTime = System.currentTimeMillis();
        // Writes Success as 0 up front so that a failed call still records the counter. It is
        // overwritten with 1 only when the delegate returns.
        mMetricEvent.addCounter("Success", 0);
        try {
            T value = mDelegate.call();
            // Only create a result timer, success counter if there's not an exception
            mMetricEvent.addTimer("SuccessLatency", System.currentTimeMillis() - startTime);
            mMetricEvent.addCounter("Success", 1);

            return value;
        } catch (Exception e) {
            Log.e(TAG, "An exception was thrown executing a RemoteOperation", e);
            mMetricEvent.addTimer("FailureLatency", System.currentTimeMillis() - startTime);

            throw new RemoteOperationExecutionException(e);
        } finally {
            // The event is recorded on both the success and the failure path, exactly once per
            // call.
            InternalMetricsHelper.record(mMetricEvent);
        }
    }
}
