/*
 * Loads the current user's info from SwissPassRepository off the caller's flow and exposes it
 * through LiveData. fetchUserData subscribes to the repository Single, and both the success and
 * error paths post to userData. The subscription is passed to untilCleared, which ties it to this
 * ViewModel.
 */
package com.cyletec.sojotravel.feature.account.mobilitypartners.detail;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.cyletec.core.achitecture.arch.BaseViewModel;
import com.cyletec.core.data.model.UserInfo;
import com.cyletec.core.data.repo.SwissPassRepository;
import com.cyletec.utils.extensions.common.RxKt;

import io.reactivex.observers.DisposableSingleObserver;


public final class ProviderViewModel extends BaseViewModel {

	@NonNull private final SwissPassRepository swissPassRepo;

	/**
	 * Holds the latest result of fetchUserData. A null value means the last fetch failed, not that
	 * none has run yet.
	 */
	private final MutableLiveData<UserInfo> userData = new MutableLiveData<>();

	public MutableLiveData<UserInfo> getUserData() {
		return userData;
	}

	public ProviderViewModel(@NonNull SwissPassRepository swissPassRepo) {
		this.swissPassRepo = swissPassRepo;
	}

	public void fetchUserData() {
		DisposableSingleObserver<UserInfo> d = swissPassRepo.getUserInfo()
				.compose(RxKt.applySingleSchedulers())
				.subscribeWith(new DisposableSingleObserver<UserInfo>() {
					@Override
					public void onSuccess(@NonNull UserInfo userInfo) {
						// postValue can be called from any thread, so this works whichever
						// scheduler delivers the result.
						userData.postValue(userInfo);
					}

					@Override
					public void onError(@NonNull Throwable e) {
						// On failure, observers still receive an update, with null, instead of
						// keeping stale data.
						userData.postValue(null);
					}
				});
		untilCleared(d);
	}
}
