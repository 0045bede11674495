/*
 * Collects a new camera-sharing invitation in one mutable draft and sends it through a trigger
 * that switchMap maps to the repository. Setters write straight into the draft and getters read
 * back from it, so a form can be refilled from this state. send pushes the draft, and only a valid
 * draft reaches sendInvitation.
 */
package com.amazon.comppai.camerasharing.viewmodels;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Transformations;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.MutableLiveData;

import com.amazon.comppai.camerasharing.api.requests.CameraSharingInvitationDraft;
import com.amazon.comppai.camerasharing.repository.CameraSharingRepository;
import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.comppai.utils.arch.Resource;
import com.amazon.comppai.utils.arch.LiveDataUtils;

import java.util.List;

public class CameraSharingNewInvitationViewModel extends ViewModel {

    private final MutableLiveData<CameraSharingInvitationDraft> inviteTrigger = new MutableLiveData<>();
    private final LiveData<Resource<Void>> sendResult;
    /**
     * The same draft instance is reused for every send. setValue dispatches even for the same
     * reference, so each send call re-runs the switchMap with the draft's current contents.
     */
    private final CameraSharingInvitationDraft draft = new CameraSharingInvitationDraft();
    private final CameraSharingRepository repository;

    public CameraSharingNewInvitationViewModel(CameraSharingRepository repository) {
        this.repository = repository;

        // An invalid draft yields LiveDataUtils.create() instead of a repository call, and that
        // still replaces any earlier send result stream.
        sendResult = Transformations.switchMap(inviteTrigger, invitationDraft -> invitationDraft.isValid()
                ? repository.sendInvitation(invitationDraft)
                : LiveDataUtils.create());
    }

    public void setEmail(String email) {
        // Leading and trailing whitespace is stripped, so "  x  " is stored as "x". The email must
        // not be null, because trim is called on it.
        draft.setRecipientEmail(email.trim());
    }

    public void setName(String name) {
        draft.setRecipientName(name);
    }

    public String getEmail() {
        return draft.getRecipientEmail();
    }

    public String getName() {
        return draft.getRecipientName();
    }

    public void setDevices(List<PieDevice> devices) {
        draft.setSharedDevices(devices);
    }

    public List<PieDevice> getDevices() {
        return draft.getSharedDevices();
    }

    public void send() {
        inviteTrigger.setValue(draft);
    }

    public LiveData<Resource<Void>> getSendResult() {
        return sendResult;
    }
}
