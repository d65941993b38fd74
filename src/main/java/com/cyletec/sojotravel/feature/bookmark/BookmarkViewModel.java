/*
 * ViewModel that runs bookmark operations as RxJava streams and reports each one's progress
 * through its own LiveData of ApiResult. deleteBookmark, deleteBookmarks, fetchBookmarks and
 * sensimBookmark each apply the shared schedulers and post Loading on subscribe. Each then posts a
 * Success or Error result and hands the Disposable to untilCleared from BaseViewModel. Bookmarks
 * are read and deleted through the journey bookmark repository. sensim builds a request from a
 * bookmark's journey legs and sends it through the sensing client, which is obtained through a
 * Dagger Lazy.
 */
package com.cyletec.sojotravel.feature.bookmark;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cyletec.core.achitecture.arch.BaseViewModel;
import com.cyletec.core.data.repo.JourneyBookmarkRepository;
import com.cyletec.core.vibeclient.sensing.SensingClient;
import com.cyletec.core.vibeclient.sensing.model.SensorsimRequest;
import com.cyletec.model.domain.bookmark.VibeJourneyBookmark;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.model.domain.journey.VibeLeg;
import com.cyletec.utils.extensions.common.LiveDataKt;
import com.cyletec.utils.extensions.common.RxKt;
import com.cyletec.utils.impls.ApiResult;

import dagger.Lazy;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import kotlin.Unit;

import java.util.List;

/**
 * View model that loads, deletes and simulates journey bookmarks.
 */
public final class BookmarkViewModel extends BaseViewModel {

    /**
     * Wrapped in Dagger's Lazy, so the sensing client is only obtained when sensimBookmark first
     * calls get(), and later calls reuse that instance.
     */
    private final Lazy<SensingClient> sensingClient;

    private final JourneyBookmarkRepository journeyRepo;

    /**
     * The four result fields are typed as read-only LiveData but hold MutableLiveData instances,
     * which the methods recover through LiveDataKt.asMutable in order to post values.
     */
    private final LiveData<ApiResult<List<VibeJourneyBookmark>>> bookmarks;

    /**
     * Success carries the id string of the deleted bookmark rather than the bookmark itself.
     */
    private final LiveData<ApiResult<String>> deleteBookmark;

    /**
     * Success carries Unit, since deleting all bookmarks produces no value.
     */
    private final LiveData<ApiResult<Unit>> deleteBookmarks;

    /**
     * Success only ever carries true; failures arrive as Error.
     */
    private final LiveData<ApiResult<Boolean>> sensim;

    public BookmarkViewModel(JourneyBookmarkRepository journeyRepo, Lazy<SensingClient> sensingClient) {
        super();
        this.journeyRepo = journeyRepo;
        this.sensingClient = sensingClient;

        bookmarks = new MutableLiveData<>();
        deleteBookmark = new MutableLiveData<>();
        deleteBookmarks = new MutableLiveData<>();
        sensim = new MutableLiveData<>();
    }

    /**
     * Delete a bookmark.
     *
     * @param bookmark the bookmark to remove
     */
    public final void deleteBookmark(VibeJourneyBookmark bookmark) {
        // Loading is posted from doOnSubscribe, so observers see it before the repository emits.
        Disposable disposable = journeyRepo.deleteVibeJourneyBookmark(bookmark)
                .compose(RxKt.applySingleSchedulers())
                .doOnSubscribe(
                        new Consumer<Disposable>() {
                            public final void accept(Disposable ignored) {
                                // postValue hands the value on to the main thread, so it works
                                // whichever thread this callback runs on; the post is skipped when
                                // asMutable returns null.
                                final MutableLiveData mutableLiveData = LiveDataKt.asMutable(getDeleteBookmark());

                                if (mutableLiveData != null) {
                                    mutableLiveData.postValue(ApiResult.Loading.INSTANCE);
                                }
                            }
                        }
                )
                .subscribe(
                        new Consumer<Boolean>() {
                            public final void accept(Boolean deleted) {

                                // When the repository emits false, nothing is posted, so
                                // deleteBookmark stays at Loading.
                                if (deleted) {
                                    final MutableLiveData mutableLiveData = LiveDataKt.asMutable(getDeleteBookmark());

                                    if (mutableLiveData != null) {
                                        mutableLiveData.postValue(
                                                new ApiResult.Success(bookmark.getId())
                                        );
                                    }
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            public final void accept(Throwable e) {
                                final MutableLiveData mutableLiveData = LiveDataKt.asMutable(getDeleteBookmark());

                                if (mutableLiveData != null) {
                                    mutableLiveData.postValue(new ApiResult.Error(e));
                                }
                            }
                        }
                );
        untilCleared(disposable);
    }

    /**
     * Delete all bookmarks.
     */
    public final void deleteBookmarks() {
        // The repository returns a Completable, which emits no value, so success arrives through
        // the Action and is reported as Unit.
        Disposable disposable = journeyRepo
                .deleteAllVibeJourneyBookmark()
                .compose(RxKt.applyCompletableSchedulers())
                .doOnSubscribe(
                        new Consumer<Disposable>() {
                            public final void accept(Disposable ignored) {
                                final MutableLiveData mutableLiveData = LiveDataKt.asMutable(getDeleteBookmarks());

                                if (mutableLiveData != null) {
                                    mutableLiveData.postValue(ApiResult.Loading.INSTANCE);
                                }
                            }
                        }
                )
                .subscribe(
                        new Action() {
                            public final void run() {
                                final MutableLiveData mutableLiveData = LiveDataKt.asMutable(getDeleteBookmarks());

                                if (mutableLiveData != null) {
                                    mutableLiveData.postValue(new ApiResult.Success(Unit.INSTANCE));
                                }
                            }
                        }, new Consumer<Throwable>() {
                    public final void accept(Throwable e) {
                        final MutableLiveData mutableLiveData = LiveDataKt.asMutable(getDeleteBookmarks());

                        if (mutableLiveData != null) {
                            mutableLiveData.postValue(new ApiResult.Error(e));
                        }
                    }
                }
                );
        untilCleared(disposable);
    }

    /**
     * Fetch list of bookmarks.
     */
    public final void fetchBookmarks() {
        // Success wraps the list exactly as emitted; an empty list still posts Success, not Error.
        Disposable disposable = journeyRepo.getAllBookmarks()
                .compose(RxKt.applySingleSchedulers())
                .doOnSubscribe(
                        new Consumer<Disposable>() {
                            public final void accept(Disposable ignored) {
                                final MutableLiveData mutableLiveData = LiveDataKt.asMutable(getBookmarks());

                                if (mutableLiveData != null) {
                                    mutableLiveData.postValue(ApiResult.Loading.INSTANCE);
                                }
                            }
                        }
                )
                .subscribe(
                        new Consumer<List<? extends VibeJourneyBookmark>>() {
                            public final void accept(List<? extends VibeJourneyBookmark> list) {
                                final MutableLiveData mutableLiveData = LiveDataKt.asMutable(getBookmarks());

                                if (mutableLiveData != null) {
                                    mutableLiveData.postValue(new ApiResult.Success(list));
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            public final void accept(Throwable e) {
                                final MutableLiveData mutableLiveData = LiveDataKt.asMutable(getBookmarks());

                                if (mutableLiveData != null) {
                                    mutableLiveData.postValue(new ApiResult.Error(e));
                                }
                            }
                        }
                );
        untilCleared(disposable);
    }

    public final LiveData<ApiResult<List<VibeJourneyBookmark>>> getBookmarks() {
        return bookmarks;
    }

    public final LiveData<ApiResult<String>> getDeleteBookmark() {
        return deleteBookmark;
    }

    public final LiveData<ApiResult<Unit>> getDeleteBookmarks() {
        return deleteBookmarks;
    }

    public final LiveData<ApiResult<Boolean>> getSensim() {
        return sensim;
    }

    /**
     * Only the journey's legs go into the request; other journey fields such as departure and
     * arrival points and timestamps are not sent.
     */
    public final SensorsimRequest getSensorSimRequest(VibeJourneyBookmark bookmark) {
        final VibeJourney journey = bookmark.getJourney();
        final List<VibeLeg> legs = journey.getLegs();
        return new SensorsimRequest(legs);
    }

    /**
     * Sensim a bookmark.
     *
     * @param bookmark the bookmark to simulate sensors
     */
    public final void sensimBookmark(VibeJourneyBookmark bookmark) {
        // sensingClient.get() and getSensorSimRequest run right away on the calling thread, before
        // any scheduler applies. An exception thrown there reaches the caller directly instead of
        // being posted as Error, and Loading is not posted.
        Disposable disposable = sensingClient.get()
                .sensorsim(getSensorSimRequest(bookmark))
                .compose(RxKt.applyCompletableSchedulers())
                .doOnSubscribe(
                        new Consumer<Disposable>() {
                            public final void accept(Disposable ignored) {
                                final MutableLiveData mutableLiveData = LiveDataKt.asMutable(getSensim());

                                if (mutableLiveData != null) {
                                    mutableLiveData.postValue(ApiResult.Loading.INSTANCE);
                                }
                            }
                        }
                )
                .subscribe(
                        new Action() {
                            public final void run() {
                                final MutableLiveData mutableLiveData = LiveDataKt.asMutable(getSensim());

                                if (mutableLiveData != null) {
                                    mutableLiveData.postValue(new ApiResult.Success(true));
                                }
                            }
                        }, new Consumer<Throwable>() {
                    public final void accept(Throwable e) {
                        final MutableLiveData mutableLiveData = LiveDataKt.asMutable(getSensim());

                        if (mutableLiveData != null) {
                            mutableLiveData.postValue(new ApiResult.Error(e));
                        }
                    }
                }
                );
        untilCleared(disposable);
    }
}
