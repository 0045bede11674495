/*
 * Exposes an incoming camera-sharing invitation and the result of accepting it as LiveData, both
 * fed from the repository through switchMap. setInvitationCode drives the invitation lookup, and
 * reload re-emits the same code to fetch it again. accept reuses the last code set, so
 * setInvitationCode must be called before accept for the request to reach the repository.
 */
package com.amazon.comppai.camerasharing.viewmodels;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Transformations;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.MutableLiveData;

import com.amazon.comppai.camerasharing.model.CameraSharingInvitation;
import com.amazon.comppai.camerasharing.repository.CameraSharingRepository;
import com.amazon.comppai.utils.arch.Resource;
import com.amazon.comppai.utils.arch.LiveDataUtils;

/** View Model for viewing an incoming camera sharing invitation */
public class CameraSharingIncomingInvitationViewModel extends ViewModel {
    private final MutableLiveData<String> codeInput = new MutableLiveData<>();
    private final MutableLiveData<String> acceptTrigger = new MutableLiveData<>();

    private final LiveData<Resource<CameraSharingInvitation>> invitation;
    private final LiveData<Resource<Void>> acceptResult;

    CameraSharingIncomingInvitationViewModel(CameraSharingRepository repository) {
        // A null code maps to LiveDataUtils.create() instead of a repository call. switchMap drops
        // the previous lookup whenever a new code arrives, so observers see only the result for
        // the latest code.
        invitation = Transformations.switchMap(codeInput, code -> code != null
                ? repository.getIncomingInvitation(code)
                : LiveDataUtils.create());

        acceptResult = Transformations.switchMap(acceptTrigger, code -> code != null
                ? repository.acceptInvitation(code)
                : LiveDataUtils.create());
    }

    public LiveData<Resource<CameraSharingInvitation>> getInvitation() {
        return invitation;
    }

    public LiveData<Resource<Void>> getAcceptResult() {
        return acceptResult;
    }

    public void setInvitationCode(String code) {
        codeInput.setValue(code);
    }

    public void accept() {
        // If no code was ever set, null is sent, and the acceptResult mapping above yields
        // LiveDataUtils.create() without calling acceptInvitation.
        acceptTrigger.setValue(codeInput.getValue());
    }

    public void reload() {
        // Setting the same value still dispatches, so switchMap calls getIncomingInvitation again
        // and the fresh load replaces the old one.
        codeInput.setValue(codeInput.getValue());
    }
}
