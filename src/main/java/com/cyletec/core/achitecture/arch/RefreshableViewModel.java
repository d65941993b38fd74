/*
 * View model with a repeating MinutelyTask: each run calls the subclass's onRefresh and then posts
 * the current time to refreshUIFlag, so observers redraw after the refresh work. The task runs
 * only between startRefreshingTask and stopRefreshingTask, and onCleared also stops it.
 */
package com.cyletec.core.achitecture.arch;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cyletec.utils.annotations.GeneratedJacocoIgnore;
import com.cyletec.utils.extensions.common.LiveDataKt;
import com.cyletec.utils.impls.MinutelyTask;

@GeneratedJacocoIgnore
public abstract class RefreshableViewModel extends BaseViewModel {
    private final LiveData<Long> refreshUIFlag = new MutableLiveData<>();
    private final MinutelyTask refreshingTask = new MinutelyTask() {
        @Override
        public void onRunJob() {
            RefreshableViewModel.this.onRefresh();
            // Signal observers that the UI should be redrawn
            MutableLiveData mutableRefreshUIFlag = LiveDataKt.asMutable(RefreshableViewModel.this.getRefreshUIFlag());
            if (mutableRefreshUIFlag != null) {
                // postValue can be called from any thread. The timestamp differs on each run, so
                // each post is a new value for observers.
                mutableRefreshUIFlag.postValue(System.currentTimeMillis());
            }
        }
    };

    public final LiveData<Long> getRefreshUIFlag() {
        return this.refreshUIFlag;
    }

    @Override
    public void onCleared() {
        super.onCleared();
        this.refreshingTask.stop();
    }

    public void onRefresh() {
    }

    public void startRefreshingTask() {
        this.refreshingTask.start();
    }

    public void stopRefreshingTask() {
        this.refreshingTask.stop();
    }
}
