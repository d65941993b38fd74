/*
 * Keeps a seven-day file cache in named subfolders of the app's internal files directory. Lookups
 * and writes both resolve paths through createInternalDirFile, which makes the subfolder on
 * demand. isCached counts a file only while its last-modified time is under seven days old.
 * clearCached deletes the folder's entries but keeps the folder.
 */
package com.cyletec.utils.utils;

import com.cyletec.Util;
import com.cyletec.utils.annotations.GeneratedJacocoIgnore;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okio.BufferedSink;
import okio.ByteString;
import okio.Okio;

@GeneratedJacocoIgnore
public final class FileStorage {

    public static final FileStorage INSTANCE = new FileStorage();

    private static final long SEVEN_DAYS_IN_MILLIS = TimeUnit.DAYS.toMillis(7);

    
    private FileStorage() {
    }

    private final File createInternalDirFile(String fileName, String directory) {
        File file = new File(Util.INSTANCE.getContext().getFilesDir(), directory);
        if (!file.exists()) {
            file.mkdirs();
        }
        return new File(file, fileName);
    }

    private final boolean isExpired(File file) {
        // A file modified at time t expires once now exceeds t + 604,800,000 ms; at exactly seven
        // days it still counts as fresh.
        return file.lastModified() + SEVEN_DAYS_IN_MILLIS < System.currentTimeMillis();
    }

    public final void clearCached(String directory) {
        // listFiles returns null when the folder is missing, so clearing a cache that was never
        // written does nothing.
        File[] files = new File(Util.INSTANCE.getContext().getFilesDir(), directory).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    public final boolean isCached(String fileName, String directory) {
        // Even a lookup creates the subfolder as a side effect.
        File file = createInternalDirFile(fileName, directory);
        return file.exists() && !isExpired(file);
    }

    public final File saveFileToInternalStorage(ByteString data, String fileName, String directory) throws IOException {
        File file = createInternalDirFile(fileName, directory);
        // createNewFile returns false for an existing file. The sink below then truncates and
        // rewrites it, which also refreshes lastModified, so the entry is fresh again.
        file.createNewFile();
        BufferedSink bufferedSink = Okio.buffer(Okio.sink(file));
        try {
            bufferedSink.write(data);
        } finally {
            bufferedSink.close();
        }
        return file;
    }
}
