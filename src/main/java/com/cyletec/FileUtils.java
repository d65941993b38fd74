package com.cyletec;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stateless static helpers for zipping, moving, deleting and reading files and classpath
 * resources.
 */
public final class FileUtils {

    private FileUtils() {
        // static utils
    }

    /**
     * Returns a new zip file in the cache directory that has a version file and all children files added.
     * The cache directory itself is excluded.
     *
     * @param fileOrFolder The file or folder to add to the zip file
     * @return The new file, or null if the source doesn't exist or zipping failed.
     */
    public static File zipToTempFile(Context context, File fileOrFolder) {
        // A missing source returns null without creating a zip file.
        if (fileOrFolder.exists()) {
            try {
                // The zip is created inside the cache directory, which is why that directory is
                // skipped when a folder is zipped.
                File output = File.createTempFile("temp", ".zip", context.getCacheDir());
                // The file is removed when the VM exits, so callers must copy or use it before
                // then.
                output.deleteOnExit();
                try (
                    FileOutputStream fileOutputStream = new FileOutputStream(output);
                    ZipOutputStream outputStream = new ZipOutputStream(new BufferedOutputStream(fileOutputStream))) {
                    // One 2048-byte buffer is shared by every file added; addFileToZip always
                    // reads 2048 bytes, so it must not be smaller.
                    byte[] data = new byte[2048];
                    // version.txt is always the first entry, ahead of any file content.
                    outputStream.putNextEntry(new ZipEntry("version.txt"));
                    outputStream.write("16.3.2".getBytes(StandardCharsets.UTF_8));
                    if (fileOrFolder.isDirectory()) {
                        // The cut is the folder's path length, so entries are relative to the
                        // folder: "/data/logs" (10 chars) with "/data/logs/a/b.txt" gives
                        // "a/b.txt".
                        addDirectoryToZip(
                            fileOrFolder,
                            outputStream,
                            fileOrFolder.getPath().length(),
                            data,
                            context.getCacheDir());
                    } else {
                        // Cutting at the parent's path leaves only the file's own name as the
                        // entry name.
                        addFileToZip(fileOrFolder, outputStream, fileOrFolder.getParent().length(), data);
                    }
                    // Writes the central directory; the streams are closed after this by the
                    // resources block, before the file is returned.
                    outputStream.finish();
                }
                return output;
            } catch (IOException e) {
                // an error while zipping happened
            }
        }
        return null;
    }

    /**
     * Returns the whole resource as a read-only direct buffer positioned at 0.
     */
    public static ByteBuffer loadResourceAsBuffer(String resourcePath) throws IOException {
        ClassLoader classLoader = FileUtils.class.getClassLoader();
        if (classLoader != null) {
            try (InputStream inputStream = classLoader.getResourceAsStream(resourcePath)) {
                if (inputStream == null) {
                    throw new IOException("Missing resource: " + resourcePath);
                }
                ByteArrayOutputStream result = new ByteArrayOutputStream();
                byte[] buffer = new byte[2048];
                int length;
                while (((length = inputStream.read(buffer, 0, buffer.length)) != -1)) {
                    result.write(buffer, 0, length);
                }
                result.flush();
                byte[] arr = result.toByteArray();
                ByteBuffer byteBuffer = ByteBuffer.allocateDirect(arr.length);
                byteBuffer.put(arr);
                ((Buffer) byteBuffer).rewind();
                // The read-only view shares the direct buffer's content and starts at position 0.
                return byteBuffer.asReadOnlyBuffer();
            }
        }
        throw new IOException("Unexpected, missing classloader");
    }

    private static void addFileToZip(File file, ZipOutputStream outputStream, int cut, byte[] data)
        throws IOException {
        try (FileInputStream in = new FileInputStream(file);
             BufferedInputStream origin = new BufferedInputStream(in, 2048)) {
            // The +1 drops the separator after the cut prefix so entry names are relative.
            String path = file.getPath().substring(cut + 1);
            ZipEntry entry = new ZipEntry(path);
            outputStream.putNextEntry(entry);
            int count;
            while ((count = origin.read(data, 0, 2048)) != -1) {
                outputStream.write(data, 0, count);
            }
        }
    }

    /**
     * Only regular files become entries, so empty directories leave no trace in the zip.
     */
    private static void addDirectoryToZip(
        File directory, ZipOutputStream outputStream, int cut,
        byte[] data, File folderToExclude) throws IOException {
        File[] files = directory.listFiles();
        if (files == null) {
            // not a directory or it can't be listed
            return;
        }
        for (File file : files) {
            // Compared by File.equals, so the excluded folder must be given with the same path
            // form as the listed children.
            if (folderToExclude.equals(file)) {
                // the excluded file or folder is skipped
            } else if (file.isDirectory()) {
                addDirectoryToZip(file, outputStream, cut, data, folderToExclude);
            } else {
                addFileToZip(file, outputStream, cut, data);
            }
        }
    }

    public static boolean deleteRecursively(File file) {
        // if no fileOrDirectory object or not exists we return false to show failure
        if (file != null && file.exists()) {
            // listFiles returns null for plain files, which then go straight to delete.
            File[] childs = file.listFiles();
            if (childs != null) {
                for (File child : childs) {
                    boolean result = deleteRecursively(child);
                    if (!result) {
                        // Stops at the first failure; children already deleted stay deleted.
                        return false;
                    }
                }
            }
            // if all children successfully deleted or none existent we now delete the file or directory
            // to return the result if it has been successfully deleted.
            return file.delete();
        }
        return false;
    }

    public static boolean moveFile(
        File source,
        File destination
    ) {
        return moveFile(source, destination, false);
    }

    /**
     * Moves the source file to destination by copying it and deleting the source, if the source
     * doesn't exist nothing happens. If the source can't be deleted it is deleted on exit.
     *
     * @param source      the file to move
     * @param destination the destination file
     * @param override    true if the destination may be removed and override if present
     * @return true if the content has been copied
     */
    public static boolean moveFile(
        File source,
        File destination,
        boolean override
    ) {
        boolean success = false;
        // The destination is deleted only when override is set, and only if it already exists.
        if (source.exists() && (!destination.exists() || (override && destination.delete()))) {
            File parent = destination.getParentFile();
            // A destination with no parent path is never moved.
            if (parent != null && (parent.exists() || parent.mkdirs())) {
                success = true;
            } else {
                // the parent of the destination doesn't exist and can not be created
            }
        }
        if (success) {
            try (FileChannel sourceChannel = new FileInputStream(source).getChannel();
                 FileChannel destinationChannel = new FileOutputStream(destination).getChannel()) {
                destinationChannel.transferFrom(sourceChannel, 0, sourceChannel.size());
                // The channels are closed before the source is deleted; the second close by the
                // resources block does nothing.
                sourceChannel.close();
                destinationChannel.close();
                if (destination.exists() && source.delete()) {
                    // the source has been deleted
                } else if (destination.exists()) {
                    // The copy succeeded, so true is still returned even though the source stays
                    // until the VM exits.
                    source.deleteOnExit();
                }
                return true;
            } catch (IOException e) {
                // the files couldn't be opened, copied or closed
                return false;
            }
        } else {
            // the source doesn't exist, the destination does exist or its parent can not be created
        }
        return false;
    }

    /**
     * Reads the text of a resource to a String
     *
     * @param resourcePath location of the resource from the classLoader
     */
    public static String readResourceText(String resourcePath) {
        ClassLoader classLoader = FileUtils.class.getClassLoader();
        if (classLoader == null) {
            return "";
        }
        try (InputStream is = classLoader.getResourceAsStream(resourcePath);
             // The "\\A" delimiter makes the whole stream a single token; an empty resource yields "".
             java.util.Scanner s = new java.util.Scanner(is, java.nio.charset.StandardCharsets.UTF_8.toString()).useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Moves a file to a directory while retaining the file's name as well.
     *
     * @param file      The file to move
     * @param directory The directory
     */
    public static void moveFileToDirectory(File file, File directory) throws IOException {
        // Directories and missing files are ignored without an exception.
        if (file.exists() && !file.isDirectory()) {
            if (directory.exists() || directory.mkdirs()) {
                if (directory.isDirectory()) {
                    directory.getName();
                    File destination = new File(directory, file.getName());
                    if (file.renameTo(destination)) {
                        destination.getName();
                    } else {
                        // createTempFile needs a prefix of at least 3 characters, so file names
                        // shorter than that throw IllegalArgumentException here.
                        File temp = File.createTempFile(file.getName(), ".temp", file.getParentFile());
                        // The file is first renamed inside its own directory, then copied to the
                        // destination.
                        if (file.renameTo(temp)) {
                            try (FileChannel source = new FileInputStream(temp).getChannel();
                                 FileChannel destinationChannel = new FileOutputStream(destination).getChannel()) {
                                source.transferTo(0, source.size(), destinationChannel);
                                if (temp.delete()) {
                                    // Temp has been removed again
                                } else {
                                    temp.deleteOnExit();
                                }
                            }
                        } else {
                            // When even the local rename fails, nothing is moved and no error is
                            // raised.
                            file.getName();
                        }
                    }
                } else {
                    directory.getName();
                    // the destination is not a directory
                }
            } else {
                directory.getName();
                // the directory could not be created
            }
        } else {
            // non existing files or directories are ignored
        }
    }

}
