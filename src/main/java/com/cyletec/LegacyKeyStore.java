/*
 * Stores AES secret keys wrapped with RSA/ECB/PKCS1Padding as unpadded, unwrapped Base64 strings
 * in a properties file, one entry per alias. The constructor reads the file once into the
 * in-memory Properties, which every other method then shares. wrapKey encrypts a key with a public
 * key, adds it and rewrites the whole file. unwrapKey reverses this with the matching private key,
 * and containsAlias answers from memory without rereading the file.
 */
package com.cyletec;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class LegacyKeyStore {

  public LegacyKeyStore(Context context) {

    // The no-backup files directory is excluded from Android automatic backup, so wrapped keys
    // stay on this device.
    file = new File(context.getNoBackupFilesDir(), "com.cyletec.store.properties");
    if (file.exists()) {
      try (InputStream stream = new FileInputStream(file)) {
        // If the file is absent or cannot be read, the store starts with whatever entries were
        // loaded, possibly none.
        properties.load(stream);
      } catch (IOException e) {
        // no action in this scenario
      }
    }
  }

  /**
   * Field initializers run before the constructor body, so properties is non-null when the
   * constructor loads into it.
   */
  private final Properties properties = new Properties();
  private final File file;

  public SecretKey unwrapKey(String alias, PrivateKey privateKey) {
    String b64 = properties.getProperty(alias);
    if (b64 != null) {
      try {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        // These flags must match the ones used in wrapKey, or the decoded bytes will not be the
        // wrapped key.
        byte[] bytes = Base64.decode(b64, Base64.NO_PADDING | Base64.NO_WRAP);
        cipher.init(Cipher.UNWRAP_MODE, privateKey);
        // The unwrapped bytes are rebuilt as an AES secret key; a result that is not a SecretKey
        // falls through to null.
        Key wrappedKey = cipher.unwrap(bytes, "AES", Cipher.SECRET_KEY);
        if (wrappedKey instanceof SecretKey) {
          return (SecretKey) wrappedKey;
        }
      } catch (NoSuchPaddingException | NoSuchAlgorithmException | InvalidKeyException ignore) {
      }
      // A missing alias and a caught unwrap failure both return null, so callers cannot tell them
      // apart.
      return null;
    } else {
      return null;
    }
  }

  public void wrapKey(SecretKey key, String alias, PublicKey publicKey) {
    // Aliases are write-once: an existing entry is never replaced.
    if (properties.containsKey(alias)) {
      throw new IllegalArgumentException("Alias already exists");
    }
    String b64 = null;
    try {
      Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
      cipher.init(Cipher.WRAP_MODE, publicKey);
      b64 = Base64.encodeToString(cipher.wrap(key), Base64.NO_PADDING | Base64.NO_WRAP);
    } catch (NoSuchPaddingException | NoSuchAlgorithmException | IllegalBlockSizeException | InvalidKeyException e) {
      throw new IllegalStateException("Unable to wrap key", e);
    }
    // The entry is added in memory before writing, so containsAlias reports it even if the file
    // write below fails.
    properties.put(alias, b64);
    try (OutputStream outputStream = new FileOutputStream(file)) {
      // store rewrites every entry, not only the new one.
      properties.store(outputStream, null);
    } catch (IOException ignore) {
    }
  }


  public boolean containsAlias(String alias) {
    return properties.containsKey(alias);
  }
}
