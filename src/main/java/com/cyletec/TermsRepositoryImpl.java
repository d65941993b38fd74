/*
 * Tracks legal terms for TermsRepository by combining the remote Config from ClientSession with
 * the accepted TermsVersion kept in ProfileSettings. Lookups fetch the config, and small helpers
 * then pick the matching version, choose the device language and fill the URL templates. Versions
 * are matched by major number, and within a major the highest minor counts as the current one.
 * Acceptance is written through termsStore.edit and read back through getAcceptedTermsVersion,
 * which isTermsAccepted and getLatestVersionOfAcceptedTerms both consult.
 */
package com.cyletec;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.cyletec.common.api.config.data.Config;
import com.cyletec.common.api.config.data.LanguageSettings;
import com.cyletec.common.api.config.data.LegalSettings;
import com.cyletec.common.api.config.data.TermsInfo;
import com.cyletec.model.domain.profile.TermsVersion;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Callable;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeSource;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;

public class TermsRepositoryImpl implements TermsRepository {
  /**
   * Supplies Config through fetchConfig, which each lookup method calls anew.
   */
  private final ClientSession configRepository;
  /**
   * Holds the accepted TermsVersion; it is written through edit() and read through getSnapshot().
   */
  private final ProfileSettings termsStore;

  public TermsRepositoryImpl(Context context,
                             ClientSession configRepository,
                             ProfileSettings termsStore) {
    this.configRepository = configRepository;
    this.termsStore = termsStore;

    // delete the no longer used terms store file if it is still present
    File sharedPrefsFolder = new File(Environment.getDataDirectory(),
        "data/" + context.getPackageName() + "/shared_prefs/terms_and_conditions_store.xml");
    // deleteOnExit is the fallback when the immediate delete fails.
    if (sharedPrefsFolder.exists() && !sharedPrefsFolder.delete()) {
      sharedPrefsFolder.deleteOnExit();
    }
  }

  /**
   * Fills the terms URL template. {version} becomes the string form of the highest-minor version
   * for majorVersion, or an empty string when that major is not listed, and {languageCode} becomes
   * the result of resolveLanguage.
   */
  private Uri buildTermsUri(int majorVersion, LegalSettings legalSettings) throws Exception {
    TermsInfo terms = legalSettings.getTerms();
    String currentVersion = (findVersion(terms.getVersions(), majorVersion) != null)
        ? Objects.requireNonNull(findVersion(terms.getVersions(), majorVersion))
        .toString()
        : "";
    String currentLanguage = resolveLanguage(legalSettings);
    return Uri.parse(
        terms.getUrl().toString().replace("{version}", currentVersion)
            .replace("{languageCode}", currentLanguage));
  }

  /**
   * Returns the version with the largest minor among those whose major equals majorVersion, or
   * null when none match. Example: with major 2 minor 1 and major 2 minor 4 listed, majorVersion 2
   * gives minor 4, while majorVersion 3 gives null. The seed TermsVersion(major, 0) wins ties, so
   * a lone major 2 minor 0 entry returns the seed object rather than the list element.
   */
  private static TermsVersion findVersion(Collection<TermsVersion> terms, int majorVersion) {
    if (terms.isEmpty()) {
      return null;
    }
    boolean found = false;
    TermsVersion latest = new TermsVersion(majorVersion, 0);
    for (TermsVersion term : terms) {
      if (term.getMajorVersion() == majorVersion) {
        found = true;
        if (term.getMinorVersion() > latest.getMinorVersion()) {
          latest = term;
        }
      }
    }
    return found ? latest : null;
  }

  /**
   * Wraps emitLatest in a Single so getLatestTermsVersion can flatMap onto it.
   */
  private static SingleSource<TermsVersion> emitLatestVersion(TermsInfo terms) throws Exception {
    return Single.create(emitter -> emitLatest(terms, emitter));
  }

  /**
   * A config without a legal section makes the inner Maybe empty, which becomes an
   * IllegalStateException here.
   */
  private Maybe<Uri> getTermsUriByMajor(int majorVersion) {
    return configRepository.fetchConfig()
        .flatMapMaybe(config -> termsUriFromConfig(majorVersion, config))
        .switchIfEmpty(Maybe.error((Callable<IllegalStateException>) IllegalStateException::new));
  }

  private MaybeSource<Uri> termsUriFromConfig(int majorVersion,
                                              Config config) throws Exception {
    // Maybe.fromCallable completes empty when getLegal returns null; otherwise the legal settings
    // are mapped to a URI.
    return Maybe.fromCallable(config::getLegal)
        .map(legalSettings -> buildTermsUri(majorVersion, legalSettings));
  }

  private MaybeSource<Uri> privacyPolicyUriFromConfig(Config config) throws Exception {
    return Maybe.fromCallable(config::getLegal)
        .map(this::buildLanguageUri);
  }

  /**
   * Returns the default locale's language when the settings list it as supported, otherwise the
   * configured default language. The settings come from the legal section, or else from the terms'
   * languages and default, or else carry "en" as the default. Example: device language "de" with
   * supported en and fr and default en gives "en".
   */
  private String resolveLanguage(LegalSettings legalSettings) {
    LanguageSettings languages = legalSettings.getLanguages();
    // fall back to the languages of the terms when no language settings are configured
    if (languages == null) {
      TermsInfo terms = legalSettings.getTerms();
      if (terms == null) {
        languages = new LanguageSettings(null, "en");
      } else {
        languages = new LanguageSettings(terms.getLanguages(), terms.getDefaultLanguage());
      }
    }

    String preferredLanguage = Locale.getDefault()
        .getLanguage();
    if (!languages.getSupported()
        .contains(preferredLanguage)) {
      preferredLanguage = languages.getDefaultLanguage();
    }
    return preferredLanguage;
  }

  /**
   * Emits the terms only when both the legal section and its terms exist; otherwise the Maybe
   * completes empty, so callers see no terms rather than an error.
   */
  private static void resolveConfigTerms(Config config,
                                         MaybeEmitter<TermsInfo> emitter) throws Exception {
    LegalSettings legalSettings = config.getLegal();
    if (legalSettings != null) {
      TermsInfo terms = legalSettings.getTerms();
      if (terms != null) {
        emitter.onSuccess(terms);
        return;
      }
    }
    emitter.onComplete();
  }

  /**
   * Signals an error when no versions are listed; otherwise it sorts a copy by TermsVersion's
   * natural order and emits the last, greatest element, leaving the config's collection untouched.
   */
  private static void emitLatest(TermsInfo terms,
                                 SingleEmitter<TermsVersion> emitter) throws Exception {
    if (terms.getVersions()
        .isEmpty()) {
      emitter.onError(new Exception("Terms did not contain any versions"));
    } else {
      List<TermsVersion> sortedVersions = new ArrayList<>(terms.getVersions());

      Collections.sort(sortedVersions);

      emitter.onSuccess(sortedVersions.get(sortedVersions.size() - 1));
    }
  }

  /**
   * Completes empty when nothing has been accepted. Otherwise it emits the current highest-minor
   * version of the accepted major, or an error when the config no longer lists that major.
   * Example: accepted major 1 minor 2, with major 1 minor 3 listed, emits major 1 minor 3.
   */
  private void resolveAcceptedTerms(TermsInfo terms,
                                    MaybeEmitter<TermsVersion> emitter)
      throws Exception {
    TermsVersion acceptedTermsVersion = getAcceptedTermsVersion();

    if (acceptedTermsVersion == null) {
      emitter.onComplete();
    } else {
      TermsVersion filtered = findVersion(terms.getVersions(),
          acceptedTermsVersion.getMajorVersion());
      if (filtered == null) {
        emitter.onError(new Exception("Unexpected, no version found corresponding to accepted version"));
      } else {
        emitter.onSuccess(filtered);
      }
    }
  }

  /**
   * Same language handling as buildTermsUri, but only {languageCode} is replaced, in the privacy
   * URL.
   */
  private Uri buildLanguageUri(LegalSettings legalSettings) throws Exception {
    String preferredLanguage = resolveLanguage(legalSettings);
    return Uri.parse(legalSettings.getPrivacyUrl().toString()
        .replace("{languageCode}", preferredLanguage));
  }

  /**
   * Empty when the config has no legal section or no terms.
   */
  private Maybe<TermsInfo> getTermsConfig() {
    return configRepository.fetchConfig()
        .flatMapMaybe(TermsRepositoryImpl::termsFromConfig);
  }

  private static MaybeSource<TermsInfo> termsFromConfig(Config config) throws Exception {
    return Maybe.create(emitter -> resolveConfigTerms(config, emitter));
  }

  private MaybeSource<TermsVersion> resolveAcceptedVersion(TermsInfo terms) throws Exception {
    return Maybe.create(emitter -> resolveAcceptedTerms(terms, emitter));
  }

  /**
   * True when nothing has been accepted yet, or when the accepted version differs from the current
   * highest-minor version of its major, including when that major is gone. Example: accepted major
   * 1 minor 2 while major 1 minor 3 is listed gives true.
   */
  private Boolean hasNewerTerms(TermsInfo terms) throws Exception {
    TermsVersion acceptedTermsVersion = getAcceptedTermsVersion();

    if (acceptedTermsVersion == null) {
      return true;
    }

    return !acceptedTermsVersion.equals(findVersion(terms.getVersions(),
        acceptedTermsVersion.getMajorVersion()));
  }

  @Override
  public Single<Boolean> isTermsAccepted() {
    // Emits hasNewerTerms' result as is when terms exist, and false when the config has no terms.
    return getTermsConfig().map(this::hasNewerTerms)
        .switchIfEmpty(Single.just(false));
  }

  @Override
  public Completable acceptTerms(TermsVersion termsVersion) {
    String message = "Will persist Terms Version " + termsVersion.toString()
        + " when acceptTerms is subscribed to.";
    // Records termsVersion through the store's edit builder and returns the resulting Completable.
    return termsStore.edit()
        .setTermsVersion(termsVersion)
        .build();
  }

  @Override
  public TermsVersion getAcceptedTermsVersion() {
    // Reads the store's current snapshot; null means nothing has been accepted, and the helpers
    // above handle that case.
    return termsStore.getSnapshot().getTermsVersion();
  }

  @Override
  public Single<TermsVersion> getLatestTermsVersion() {
    // Missing terms become an error; otherwise the greatest listed version across all majors is
    // emitted.
    return getTermsConfig().switchIfEmpty(Single.error(new Exception("No terms available")))
        .flatMap(TermsRepositoryImpl::emitLatestVersion);
  }

  @Override
  public Maybe<TermsVersion> getLatestVersionOfAcceptedTerms() {
    // Empty when no terms are configured or nothing has been accepted.
    return getTermsConfig().flatMap(this::resolveAcceptedVersion);
  }

  @Override
  public Single<Uri> getPrivacyPolicyUri() {
    // A config without a legal section ends in an IllegalStateException.
    return configRepository.fetchConfig()
        .flatMapMaybe(this::privacyPolicyUriFromConfig)
        .switchIfEmpty(Single.error((Callable<IllegalStateException>) IllegalStateException::new));
  }

  @Override
  public Maybe<Uri> getTermsUri(TermsVersion termsVersion) {
    // Only the major of termsVersion is used; the URL gets the highest listed minor for that
    // major.
    return getTermsUriByMajor(termsVersion.getMajorVersion());
  }

}
