/*
 * Answers questions about the user's terms and privacy policy through a lazily obtained Profile.
 * checkTermAcceptedStatus reads the accepted version and fails if there is none. It then pairs
 * that version with the latest one fetched from Profile and fails when the latest major version is
 * higher. acceptLatestTerm fetches the latest version and records it as accepted. Profile is
 * resolved only when a stream runs, except in getPrivacyPolicyUri, which reads it immediately.
 */
package com.cyletec.core.data.repo;

import android.net.Uri;
import android.webkit.URLUtil;

import com.cyletec.core.R;
import com.cyletec.model.domain.profile.TermsVersion;
import com.cyletec.utils.extensions.common.ResourcesKt;
import com.cyletec.utils.extensions.common.RxKt;
import com.cyletec.utils.impls.Optional;
import com.cyletec.utils.utils.OpenForTesting;
import com.cyletec.vibe.Profile;

import dagger.Lazy;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Function;

import kotlin.Unit;
import kotlin.text.StringsKt;

import java.util.concurrent.Callable;

@OpenForTesting public class TermRepository {
    private static final String ASSET_FOLDER_PREFIX = "file:///android_asset/";
    public static final Companion Companion = new Companion();
    /**
     * Resolved on its first get() and reused afterwards by this repository.
     */
    final Lazy<Profile> profile;
    private static final String UNKNOWN_URL = "unknown";

    public enum TermErrorCode {
        NOT_ACCEPTED_LATEST_TERM,
        NOT_ACCEPTED_ANY_TERM
    }

    /**
     * Has no message, so callers tell the two failure cases apart through getCode().
     */
    public static final class TermException extends Throwable {
        private final TermErrorCode code;

        public TermException(TermErrorCode code) {
            super();
            this.code = code;
        }

        public final TermErrorCode getCode() {
            return this.code;
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }

    public TermRepository(Lazy<Profile> profile) {
        this.profile = profile;
    }

    public Completable checkTermAcceptedStatus() {
        Completable completable = Single.fromCallable(new Callable<Optional<TermsVersion>>() {
            @Override
            public final Optional<TermsVersion> call() {
                // Runs on subscription, so each subscriber sees the profile's current accepted
                // version.
                return Optional.ofNullable(((Profile) profile.get()).getAcceptedTermsVersion());
            }
        }).flatMap(AcceptedTermMapper.INSTANCE).zipWith(getLatestTermVersion(), TermVersionPairer.INSTANCE).flatMapCompletable(LatestTermChecker.INSTANCE);
        return completable;
    }

    public Completable acceptLatestTerm() {
        Completable completable = Single.create(new SingleOnSubscribe() {
            @Override
            public final void subscribe(SingleEmitter it) {
                // Asks Profile for the latest version through a callback adapted to the emitter;
                // this is the same fetch that getLatestTermVersion makes.
                profile.get().getLatestTermsVersion(RxKt.toApiCallback(it));
            }
        }).flatMapCompletable(new Function<TermsVersion, CompletableSource>() {
            @Override
            public final Completable apply(final TermsVersion it) {
                return Completable.fromCallable(new Callable<Object>() {
                    @Override
                    public final Unit call() {
                        // Wrapped in fromCallable so the acceptance runs only after the latest
                        // version arrives, and any exception becomes the Completable's error.
                        acceptTerm();
                        return Unit.INSTANCE;
                    }

                    private final void acceptTerm() {
                        ((Profile) profile.get()).acceptTerms(it);
                    }
                });
            }
        });
        return completable;
    }

    public Single<Uri> getLatestTermUri() {
        Single<Uri> termUri = getLatestTermVersion().map(new Function<TermsVersion, Uri>() {
            @Override
            public final Uri apply(TermsVersion it) {
                // Maps the fetched version to its document URI, so a failed fetch yields no URI.
                return ((Profile) profile.get()).getTermsUri(it);
            }
        });
        return termUri;
    }

    public Single<TermsVersion> getLatestTermVersion() {
        // Each subscriber triggers its own request to Profile, and the result or error arrives
        // through the adapted callback.
        Single<TermsVersion> latestVersion = Single.create(new SingleOnSubscribe() {
            @Override
            public final void subscribe(SingleEmitter it) {
                profile.get().getLatestTermsVersion(RxKt.toApiCallback(it));
            }
        });
        return latestVersion;
    }

    public Single<Uri> getPrivacyPolicyUri() {
        Object currentProfile = profile.get();
        Uri privacyPolicyUri = ((Profile) currentProfile).getPrivacyPolicyUri();
        Single<Uri> result;
        // Fall back to the bundled privacy statement when the remote URL is missing or unknown.
        if (URLUtil.isValidUrl(String.valueOf(privacyPolicyUri)) && !StringsKt.contains((CharSequence) String.valueOf(privacyPolicyUri), (CharSequence) "unknown", false)) {
            result = Single.just(privacyPolicyUri);
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("file:///android_asset/");
            // The result is the asset prefix followed by the file name taken from a string
            // resource.
            sb.append(ResourcesKt.getString(R.string.privacy_statement_file_name));
            result = Single.just(Uri.parse(sb.toString()));
        }
        return result;
    }
}
