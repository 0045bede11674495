/*
 * Wraps CameraSharingApi for the UI as LiveData of Resource. The sharing setting lives in one
 * long-lived LiveData that the get, refresh and update methods all write. Updates report their
 * outcome on a separate action LiveData. Every other call returns a new LiveData that runs its
 * call once, when it is first observed. All network work goes through execute, which runs a
 * Retrofit call synchronously and folds the answer or the failure into a Result.
 */
package com.amazon.comppai.camerasharing.repository;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.amazon.comppai.camerasharing.api.CameraSharingApi;
import com.amazon.comppai.camerasharing.api.requests.CameraSharingInvitationAction;
import com.amazon.comppai.camerasharing.api.requests.CameraSharingInvitationDraft;
import com.amazon.comppai.camerasharing.api.requests.CameraSharingInviteRequest;
import com.amazon.comppai.camerasharing.api.requests.CameraSharingNameRequest;
import com.amazon.comppai.camerasharing.api.requests.CameraSharingRemoveRequest;
import com.amazon.comppai.camerasharing.model.CameraSharingInfo;
import com.amazon.comppai.camerasharing.model.CameraSharingInvitation;
import com.amazon.comppai.utils.AppExecutors;
import com.amazon.comppai.utils.arch.Resource;
import com.amazon.comppai.utils.arch.ResourceTransforms;
import com.amazon.comppai.utils.arch.Result;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Camera sharing through the camera front service: the account's sharing setting and the
 * invitations it sends and receives. Calls run on the network pool; each result arrives as a
 * resource, loading first. Call from the main thread.
 */
public class CameraSharingRepository {
    private final CameraSharingApi api;
    private final AppExecutors executors;
    /**
     * Null until the first refresh; getSharingInfo uses that to decide whether to load.
     */
    private final MutableLiveData<Resource<CameraSharingInfo>> sharingInfo = new MutableLiveData<>();
    /**
     * Shared by all updateSharingInfo calls, so each new update overwrites the last outcome.
     */
    private final MutableLiveData<Resource<Void>> actionResult = new MutableLiveData<>();

    public CameraSharingRepository(CameraSharingApi api, AppExecutors executors) {
        this.api = api;
        this.executors = executors;
    }

    /**
     * Loaded on first use; refreshes and updates are delivered through the same LiveData.
     */
    public LiveData<Resource<CameraSharingInfo>> getSharingInfo() {
        // refreshSharingInfo sets a loading value synchronously, so a second call here sees a
        // non-null value and starts no second load.
        if (sharingInfo.getValue() == null) {
            refreshSharingInfo();
        }
        return sharingInfo;
    }

    /**
     * The info held so far stays on show while loading and after a failure.
     */
    public void refreshSharingInfo() {
        Resource<CameraSharingInfo> current = sharingInfo.getValue();
        CameraSharingInfo held = current == null ? null : current.data;
        // setValue, which LiveData allows only on the main thread, makes the loading value visible
        // at once.
        sharingInfo.setValue(Resource.loading(held));
        executors.networkIO().execute(() -> {
            Result<CameraSharingInfo> result = execute(api.getSharingInfo());
            // postValue hands the result over to the main thread; held keeps the old data in the
            // error resource.
            sharingInfo.postValue(result.isSuccess() ? Resource.success(result.getData())
                    : Resource.error(result.getException(), held));
        });
    }

    /**
     * The outcome goes to the action result. On failure the info is fetched again, undoing the
     * change the caller made to it in place.
     */
    public void updateSharingInfo(CameraSharingInfo info) {
        actionResult.setValue(Resource.loading(null));
        executors.networkIO().execute(() -> {
            Result<CameraSharingInfo> result = execute(api.updateSharingInfo(info));
            if (result.isSuccess()) {
                // The answer replaces the shown info directly, with no extra fetch.
                sharingInfo.postValue(Resource.success(result.getData()));
                actionResult.postValue(Resource.success(null));
            } else {
                actionResult.postValue(Resource.error(result.getException(), null));
                // Sent to the main thread because refreshSharingInfo calls setValue, which throws
                // on this network thread.
                executors.mainThread().execute(this::refreshSharingInfo);
            }
        });
    }

    public LiveData<Resource<Void>> getActionResult() {
        return actionResult;
    }

    public LiveData<Resource<CameraSharingInvitation>> getIncomingInvitation(String code) {
        // Each of these builds a new LiveData, so calling one twice sends the request twice.
        return request(api.getIncomingInvitation(code));
    }

    public LiveData<Resource<Void>> acceptInvitation(String code) {
        return request(api.acceptInvitation(code));
    }

    public LiveData<Resource<Void>> sendInvitation(CameraSharingInvitationDraft draft) {
        return request(api.sendInvitation(draft));
    }

    public LiveData<Resource<Void>> submitPrimaryAction(CameraSharingInvitationAction action) {
        return request(api.submitPrimaryAction(action));
    }

    public LiveData<Resource<Void>> submitSecondaryAction(CameraSharingInvitationAction action) {
        return request(api.submitSecondaryAction(action));
    }

    public LiveData<Resource<Void>> deleteInvitation(CameraSharingRemoveRequest request) {
        return request(api.deleteInvitation(request));
    }

    public LiveData<Resource<Void>> updateInvitation(CameraSharingInviteRequest request) {
        return request(api.updateInvitation(request));
    }

    /**
     * The same update as updateInvitation: the request carries the name and the permissions.
     */
    public LiveData<Resource<Void>> updatePermissions(CameraSharingInviteRequest request) {
        return request(api.updateInvitation(request));
    }

    public LiveData<Resource<Void>> renameInvitation(CameraSharingNameRequest request) {
        return request(api.renameInvitation(request));
    }

    /**
     * The call starts once the resource is observed, so its outcome comes after the loading value.
     */
    private <T> LiveData<Resource<T>> request(Call<T> call) {
        return ResourceTransforms.toResource(new LiveData<Result<T>>() {
            // onActive runs each time observers come back after all were inactive. The flag limits
            // the call to one run, which a Retrofit Call requires anyway.
            private boolean started;

            @Override
            protected void onActive() {
                if (!started) {
                    started = true;
                    // If nobody ever observes the LiveData, the call is never sent.
                    executors.networkIO().execute(() -> postValue(execute(call)));
                }
            }
        });
    }

    /**
     * Runs the call on this thread. An answer outside 2xx fails with Retrofit's HttpException,
     * which carries the response.
     */
    private static <T> Result<T> execute(Call<T> call) {
        try {
            // Blocks this thread until an answer or an I/O failure arrives; isSuccessful means a
            // 2xx status.
            Response<T> response = call.execute();
            return response.isSuccessful() ? new Result<T>(response.body())
                    : new Result<T>(new HttpException(response));
        } catch (IOException e) {
            // No answer arrived at all, for example after a dropped connection; the exception goes
            // into the Result for the error resource.
            return new Result<T>(e);
        }
    }
}
