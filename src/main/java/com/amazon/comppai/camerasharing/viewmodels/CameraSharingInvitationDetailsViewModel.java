/*
 * Turns user actions on one camera-sharing invitation into repository calls. Each action has its
 * own trigger MutableLiveData, which switchMap maps to a Resource<Void> result stream.
 * setInvitation must be called before any action method, because every action reads the
 * invitation's id. A rename takes one of two routes depending on whether the invitation is
 * incoming, and pendingName keeps the last requested name so restoreName can replay it. A new
 * trigger value replaces that action's previous stream, so each result getter reflects only the
 * latest call.
 */
package com.amazon.comppai.camerasharing.viewmodels;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Transformations;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.MutableLiveData;

import com.amazon.comppai.camerasharing.api.requests.CameraSharingInvitationAction;
import com.amazon.comppai.camerasharing.api.requests.CameraSharingInviteRequest;
import com.amazon.comppai.camerasharing.api.requests.CameraSharingNameRequest;
import com.amazon.comppai.camerasharing.api.requests.CameraSharingPermission;
import com.amazon.comppai.camerasharing.api.requests.CameraSharingRemoveRequest;
import com.amazon.comppai.camerasharing.model.CameraSharingInvitation;
import com.amazon.comppai.camerasharing.repository.CameraSharingRepository;
import com.amazon.comppai.utils.arch.Resource;

import java.util.List;

/** View Model for Camera Sharing Invitation details and actions */
public class CameraSharingInvitationDetailsViewModel extends ViewModel {

    /**
     * Each trigger feeds exactly one result stream in the constructor. The repository is called
     * only when a trigger gets a value while its result stream has an active observer.
     */
    private final MutableLiveData<CameraSharingInvitationAction> primaryActionTrigger = new MutableLiveData<>();
    private final MutableLiveData<CameraSharingInvitationAction> secondaryActionTrigger = new MutableLiveData<>();
    private final MutableLiveData<CameraSharingRemoveRequest> removeTrigger = new MutableLiveData<>();
    private final MutableLiveData<CameraSharingInviteRequest> inviteTrigger = new MutableLiveData<>();
    private final MutableLiveData<CameraSharingInviteRequest> permissionsTrigger = new MutableLiveData<>();
    private final MutableLiveData<CameraSharingNameRequest> nameTrigger = new MutableLiveData<>();

    private final LiveData<Resource<Void>> primaryResult;
    private final LiveData<Resource<Void>> secondaryResult;
    private final LiveData<Resource<Void>> removeResult;
    private final LiveData<Resource<Void>> inviteResult;
    private final LiveData<Resource<Void>> permissionsResult;
    private final LiveData<Resource<Void>> nameResult;
    /**
     * Written only by setInvitation. No action result refreshes it, so its name and permissions
     * stay as they were when it was set.
     */
    private CameraSharingInvitation invitation;
    /**
     * Holds the last name passed to setName and is null until the first call. restoreName prefers
     * it over the invitation's own name.
     */
    private String pendingName;

    public CameraSharingInvitationDetailsViewModel(CameraSharingRepository repository) {
        primaryResult = Transformations.switchMap(primaryActionTrigger, repository::submitPrimaryAction);
        secondaryResult = Transformations.switchMap(secondaryActionTrigger, repository::submitSecondaryAction);
        removeResult = Transformations.switchMap(removeTrigger, repository::deleteInvitation);
        inviteResult = Transformations.switchMap(inviteTrigger, repository::updateInvitation);
        permissionsResult = Transformations.switchMap(permissionsTrigger, repository::updatePermissions);
        nameResult = Transformations.switchMap(nameTrigger, repository::renameInvitation);
    }

    public CameraSharingInvitation getInvitation() {
        return invitation;
    }

    public void setInvitation(CameraSharingInvitation invitation) {
        this.invitation = invitation;
    }

    public void primaryAction() {
        primaryActionTrigger.setValue(new CameraSharingInvitationAction(invitation.getId()));
    }

    public void secondaryAction() {
        secondaryActionTrigger.setValue(new CameraSharingInvitationAction(invitation.getId()));
    }

    public void removeInvitation() {
        removeTrigger.setValue(new CameraSharingRemoveRequest(invitation.getId()));
    }

    public void restoreName() {
        // Example: if setName("Porch") was the last rename, restoreName sends "Porch" again. With
        // no earlier setName, it sends invitation.getName().
        setName(pendingName != null ? pendingName : invitation.getName());
    }

    public void setName(String name) {
        pendingName = name;
        // An incoming invitation is renamed with a name-only request on nameTrigger, and the
        // result appears in getNameResult. An outgoing one resends the whole invite with its
        // current permissions on inviteTrigger, and the result appears in getInviteResult.
        if (invitation.isIncoming()) {
            nameTrigger.setValue(new CameraSharingNameRequest(invitation.getId(), name));
        } else {
            inviteTrigger.setValue(new CameraSharingInviteRequest(invitation.getId(), name,
                    invitation.getPermissions()));
        }
    }

    public void setPermissions(List<CameraSharingPermission> permissions) {
        // The request uses invitation.getName(), not pendingName, so it carries the name the
        // invitation had when it was set.
        permissionsTrigger.setValue(new CameraSharingInviteRequest(invitation.getId(), invitation.getName(),
                permissions));
    }

    public LiveData<Resource<Void>> getPrimaryResult() {
        return primaryResult;
    }

    public LiveData<Resource<Void>> getSecondaryResult() {
        return secondaryResult;
    }

    public LiveData<Resource<Void>> getRemoveResult() {
        return removeResult;
    }

    public LiveData<Resource<Void>> getInviteResult() {
        return inviteResult;
    }

    public LiveData<Resource<Void>> getPermissionsResult() {
        return permissionsResult;
    }

    public LiveData<Resource<Void>> getNameResult() {
        return nameResult;
    }
}
