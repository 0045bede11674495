/*
 * Wraps the repository's sharing-info and action-result LiveData, both taken once at construction,
 * and forwards enable, update and refresh requests to the repository. No switchMap is used here,
 * so observers see whatever the repository pushes into those two streams.
 */
package com.amazon.comppai.camerasharing.viewmodels;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;

import com.amazon.comppai.camerasharing.model.CameraSharingInfo;
import com.amazon.comppai.camerasharing.repository.CameraSharingRepository;
import com.amazon.comppai.utils.arch.Resource;

/** View Model for information about the camera sharing feature */
public class CameraSharingInfoViewModel extends ViewModel {
    private final CameraSharingRepository repository;
    private final LiveData<Resource<CameraSharingInfo>> info;
    private final LiveData<Resource<Void>> actionResult;

    public CameraSharingInfoViewModel(CameraSharingRepository repository) {
        this.repository = repository;
        this.info = repository.getSharingInfo();
        this.actionResult = repository.getActionResult();
    }

    public LiveData<Resource<CameraSharingInfo>> getInfo() {
        return info;
    }

    public LiveData<Resource<Void>> getActionResult() {
        return actionResult;
    }

    public void setEnabled(boolean enabled) {
        // Does nothing until info holds a loaded value with data, so a toggle made before the
        // first load is dropped. The loaded object itself is changed and then handed to
        // updateSharingInfo.
        if (info.getValue() != null && info.getValue().data != null) {
            CameraSharingInfo sharingInfo = info.getValue().data;
            sharingInfo.setEnabled(enabled);
            repository.updateSharingInfo(sharingInfo);
        }
    }

    public void refresh() {
        repository.refreshSharingInfo();
    }
}
