/*
 * Stores one value of type T in a single file as Gson JSON, run through CryptoHelper with the
 * given key. write replaces the file, read decodes it back into T, isFinished reports whether the
 * file exists, and hasNext deletes it. Every method locks on this instance's File object, so calls
 * on one store do not interleave.
 */
package com.cyletec;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class JsonFileStore<T> implements Channel<T> {

    private final File file;
    private final String key;
    private final Class<T> valueType;
    private final Gson gson = new Gson();

    public JsonFileStore(File parentDir, String name, Class<T> valueType, String key) {
        this.valueType = valueType;
        this.file = new File(parentDir, name);
        this.key = key;
    }

    @Override
    public void write(T data) throws IOException {
        synchronized (file) {
            InputStream is = new ByteArrayInputStream(gson.toJson(data, valueType).getBytes(StandardCharsets.UTF_8));
            // FileOutputStream opens without append, so each write truncates the file and fully
            // replaces the previous value.
            try (OutputStream os = new FileOutputStream(file)) {
                CryptoHelper.encryptStream(key, is, os);
                os.flush();
            } finally {
                is.close();
            }
        }
    }

    @Override
    public boolean hasNext() {
        synchronized (file) {
            // Returns true only if the file existed and was then deleted, so after a true result a
            // later read has no file to open.
            return isFinished() && file.delete();
        }
    }

    @Override
    public boolean isFinished() {
        synchronized (file) {
            return file.exists();
        }
    }

    @Override
    public T read() throws IOException {
        synchronized (file) {
            try(InputStream is = new FileInputStream(file);
                ByteArrayOutputStream os = new ByteArrayOutputStream()) {
                CryptoHelper.decryptStream(key, is, os);
                return gson.fromJson(new String(os.toByteArray(), StandardCharsets.UTF_8), valueType);
            }
        }
    }

}
