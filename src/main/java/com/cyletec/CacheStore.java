package com.cyletec;

import android.content.Context;

import java.io.File;

/**
 * Stores are created under the no-backup directory, and remove deletes from the same directory.
 */
public class CacheStore implements ServiceFactory {
  private final File cacheDir;
  private final File noBackupDir;

  public CacheStore(Context context) {
    cacheDir = context.getCacheDir();
    noBackupDir = context.getNoBackupFilesDir();
  }

  @Override // com.cyletec.ServiceFactory
  public <T> Channel<T> create(String str, Class<T> cls, String str2) {
    return new JsonFileStore<>(noBackupDir, str, cls, str2);
  }

  @Override // com.cyletec.ServiceFactory
  public void remove(String str) {
    File file = new File(noBackupDir, str);
    // A missing file is ignored. A failed delete is retried when the JVM exits.
    if (file.exists() && !file.delete()) {
      file.deleteOnExit();
    }
  }
}
