/*
 * Computes a fingerprint of the certificates that signed the running app package.
 * getApplicationSignature gets signing data from PackageManager by the API path the device
 * supports. It digests each certificate with "SHA", turns each digest into uppercase hex with
 * bytesToHex, and concatenates the hex strings with no separator. A missing digest algorithm
 * yields an empty string, while a missing package is rethrown unchecked through sneakyThrow. The
 * private constructor means the class is reached only through INSTANCE.
 */
package com.cyletec.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;

import timber.log.Timber;

public final class AppInfo {
  public static final AppInfo INSTANCE = new AppInfo();

  private AppInfo() {}

  /**
   * Each byte becomes two uppercase hex digits, high nibble first. Masking with 255 drops the
   * sign, so byte -1 gives v = 255, index 15 twice, "FF". The result is always twice as long as
   * the input.
   */
  private final String bytesToHex(byte[] bytes) {
    char[] alphabet = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C',
        'D', 'E', 'F'};
    char[] chars = new char[bytes.length * 2];

    for (int i = 0; i < bytes.length; ++i) {
      int v = bytes[i] & 255;
      chars[i * 2] = alphabet[v >>> 4];
      chars[i * 2 + 1] = alphabet[v & 15];
    }

    return new String(chars);
  }

  public final String getApplicationSignature(Context context) {
    Intrinsics.checkParameterIsNotNull(context, "context");

    String fingerprint;
    try {
      Collection<String> hashes;
      // API 28 and up exposes SigningInfo through GET_SIGNING_CERTIFICATES; older devices only
      // offer the signatures array from GET_SIGNATURES.
      if (Build.VERSION.SDK_INT >= 28) {
        SigningInfo sig = context.getPackageManager().getPackageInfo(context.getPackageName(),
            PackageManager.GET_SIGNING_CERTIFICATES).signingInfo;
        Signature[] signers;
        // With several signers, the current APK content signers are hashed. With one signer, the
        // whole certificate history is hashed, so a rotated key adds one hash for each past and
        // current certificate.
        if (sig.hasMultipleSigners()) {
          Intrinsics.checkExpressionValueIsNotNull(sig, "sig");
          signers = sig.getApkContentsSigners();
          Intrinsics.checkExpressionValueIsNotNull(signers, "sig.apkContentsSigners");
          hashes = new ArrayList<>(signers.length);

          for (Signature signature : signers) {
            // A fresh MessageDigest per certificate keeps each hash independent. "SHA" is the JCA
            // name for SHA-1, which gives 20 bytes, so each certificate adds 40 hex characters.
            MessageDigest digest = MessageDigest.getInstance("SHA");
            digest.update(signature.toByteArray());
            byte[] digestBytes = digest.digest();
            Intrinsics.checkExpressionValueIsNotNull(digestBytes, "digest.digest()");
            hashes.add(INSTANCE.bytesToHex(digestBytes));
          }
        } else {
          Intrinsics.checkExpressionValueIsNotNull(sig, "sig");
          signers = sig.getSigningCertificateHistory();
          Intrinsics.checkExpressionValueIsNotNull(signers, "sig.signingCertificateHistory");
          hashes = new ArrayList<>(signers.length);

          for (Signature signature : signers) {
            MessageDigest digest = MessageDigest.getInstance("SHA");
            digest.update(signature.toByteArray());
            byte[] digestBytes = digest.digest();
            Intrinsics.checkExpressionValueIsNotNull(digestBytes, "digest.digest()");
            hashes.add(INSTANCE.bytesToHex(digestBytes));
          }
        }
      } else {
        Signature[] signatures = context.getPackageManager().getPackageInfo(
            context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
        Intrinsics.checkExpressionValueIsNotNull(signatures, "sig");
        hashes = new ArrayList<>(signatures.length);

        for (Signature signature : signatures) {
          MessageDigest digest = MessageDigest.getInstance("SHA");
          digest.update(signature.toByteArray());
          byte[] digestBytes = digest.digest();
          Intrinsics.checkExpressionValueIsNotNull(digestBytes, "digest.digest()");
          hashes.add(INSTANCE.bytesToHex(digestBytes));
        }
      }

      // Separator, prefix and postfix are all empty and the limit is -1 (none), so two
      // certificates give one 80-character string.
      fingerprint = CollectionsKt.joinToString(
          hashes, "", "", "", -1, "...", null);
    } catch (NoSuchAlgorithmException e) {
      // If SHA is unavailable the result is an empty string, not an exception; the error is still
      // passed to Timber.e.
      fingerprint = "";
      Timber.e(e, e.getLocalizedMessage());
    } catch (PackageManager.NameNotFoundException e) {
      // The leading throw only satisfies Java's definite-assignment rule for fingerprint;
      // sneakyThrow itself always throws and never returns.
      throw sneakyThrow(e);
    }

    return fingerprint;
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased at runtime, so the same exception object is thrown
    // unchanged.
    throw (T) thrown;
  }
}
