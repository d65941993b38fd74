/*
 * getRealPath sorts a Uri first by whether it is a DocumentsContract document and then by
 * authority or scheme. It hands each case to a helper that either builds the path from the
 * document id or queries the "_data" column through getDataColumn. Every helper returns null when
 * it cannot find a path, and getRealPath passes that null on to the caller.
 */
package com.cyletec.utils.extensions.common;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.cyletec.Util;
import com.cyletec.utils.annotations.GeneratedJacocoIgnore;

import kotlin.text.StringsKt;

import java.io.File;
import java.util.List;

/**
 * Resolves file system paths for document, content and file URIs
 * served by the different providers.
 */
public final class UriKt {

    private static final String GEO_SCHEME = "geo";

    /** Try to return the absolute file path from the given Uri  */
    @GeneratedJacocoIgnore
    public static final String getRealPath(Uri uri) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(uri, "$this$getRealPath");
        String filePath = null;
        //if is a document
        if (DocumentsContract.isDocumentUri(Util.INSTANCE.getContext().getApplicationContext(), uri)) {
            if (isAppStorageDocument(uri)) {
                // no file path is resolved for app storage documents
            } else if (isExternalStorageDocument(uri)) {
                filePath = getPathFromExternalStorageDocument(uri);
            } else if (isDownloadsDocument(uri)) {
                filePath = getPathFromDownloadsDocument(uri);
            } else if (isMediaDocument(uri)) {
                filePath = getPathFromMediaDocument(uri);
            }
        } else {
            // Scheme checks ignore case, so "CONTENT" and "File" match too. Any scheme other than
            // content or file, and so also geo, yields null.
            if (StringsKt.equals("content", uri.getScheme(), true)) {
                // For Google Photos the last path segment is returned as it is, with no query.
                filePath = isGooglePhotosUri(uri) ?
                        uri.getLastPathSegment() :
                        getDataColumn(uri, null, null);
            } else if (StringsKt.equals("file", uri.getScheme(), true)) {
                filePath = uri.getPath();
            }
        }
        return filePath;
    }

    /**
     * Queries the URI for the DATA projection and reads column "_data" from the first row. The
     * cursor is closed in the finally block on every path, including when the query throws.
     */
    @GeneratedJacocoIgnore
    private static String getDataColumn(Uri uri, String selection, String[] selectionArgs){
        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = { MediaStore.Images.Media.DATA };
        try {
            Context context = Util.INSTANCE.getContext().getApplicationContext();
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            // A null cursor or an empty result returns null. A cursor that lacks the column makes
            // getColumnIndexOrThrow throw.
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /** @return Whether the URI is a Google Docs storage document.  */
    @GeneratedJacocoIgnore
    private static boolean isAppStorageDocument(Uri uri) {
        return "com.google.android.apps.docs.storage".equals(uri.getAuthority());
    }

    /** @return Whether the URI is an ExternalStorageProvider document.  */
    @GeneratedJacocoIgnore
    private static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /** @return Whether the URI is a DownloadsProvider document.  */
    @GeneratedJacocoIgnore
    private static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /** @return Whether the URI is a MediaProvider document.  */
    @GeneratedJacocoIgnore
    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /** @return Whether the URI is a Google Photos URI.  */
    @GeneratedJacocoIgnore
    private static boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }

    /**
     * The document id is split at ":". Only the "primary" volume, matched case-insensitively, is
     * resolved; "primary:DCIM/a.jpg" gives the external storage directory + "/DCIM/a.jpg". Other
     * volumes give null. The id must hold a part after the colon.
     */
    @GeneratedJacocoIgnore
    private static String getPathFromExternalStorageDocument(Uri uri) {
        String docId = DocumentsContract.getDocumentId(uri);
        List<String> split = StringsKt.split(docId, new String[]{":"}, false, 0);
        if (StringsKt.equals("primary", split.get(0), true)) {
                return Environment.getExternalStorageDirectory().toString() + File.separator + split.get(1);
        }
        return null;
    }

    @GeneratedJacocoIgnore
    private static String getPathFromDownloadsDocument(Uri uri) {
        Uri contentUri = uri;
        try {
            contentUri = ContentUris.withAppendedId(
                    Uri.parse("content://downloads/public_downloads"),
                    Long.parseLong(DocumentsContract.getDocumentId(uri))
            );
        } catch (NumberFormatException ignored) {
            // the document id is not numeric, so the original uri is queried
        }
        return getDataColumn(contentUri, null, null);
    }

    /**
     * An id such as "image:17" picks the external Images table and queries it with _id = 17. The
     * id must contain a colon, because split[1] is read even when the type is not recognised.
     */
    @GeneratedJacocoIgnore
    private static String getPathFromMediaDocument(Uri uri) {
        String docId = DocumentsContract.getDocumentId(uri),
               split[] = StringsKt.split(docId, new String[]{":"}, false, 0).toArray(new String[0]),
               type = split[0];

        Uri contentUri = null;
        // Only "image", "video" and "audio" choose a table. Any other type leaves contentUri null,
        // and the method then returns null without querying.
        switch (type) {
            case "image":
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                break;
            case "video":
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                break;
            case "audio":
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                break;
        }
        
        String selection = "_id=?";
        String[] selectionArgs = new String[]{split[1]};
        return contentUri != null ? getDataColumn(contentUri, selection, selectionArgs) : null;

    }

    /**
     * A null uri gives false. Unlike the checks in getRealPath, this comparison is case-sensitive,
     * so only the exact scheme "geo" counts.
     */
    public static boolean getHasMapScheme(Uri uri) {
        return kotlin.jvm.internal.Intrinsics.areEqual(uri != null ? (Object) uri.getScheme() : (Object) null, (Object) "geo");
    }
}
