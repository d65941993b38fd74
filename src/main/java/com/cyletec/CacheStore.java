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
  public <T> Channel<T> create(String name, Class<T> valueType, String key) {
    return new JsonFileStore<>(noBackupDir, name, valueType, key);
  }

  @Override // com.cyletec.ServiceFactory
  public void remove(String name) {
    File file = new File(noBackupDir, name);
    // A missing file is ignored. A failed delete is retried when the JVM exits.
    if (file.exists() && !file.delete()) {
      file.deleteOnExit();
    }
  }
}
