/*
 * Gives the upload a readable file path for a picked image. getPath returns a file Uri's own path.
 * For other Uris it copies the content into the cache directory and names the copy after the
 * provider's display name.
 */
package utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns the picked image's Uri into a file path that the upload can read.
 */
public final class FileUtils {
    /**
     * The class has no instances; only the static method is used.
     */
    private FileUtils() {
    }

    /**
     * A file Uri gives its own path. A content Uri is copied into the cache under its display
     * name. Null when the content cannot be read.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Fallback name for when the provider gives no display name or the query fails.
        String name = uri.getLastPathSegment();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
        } catch (Exception e) {
            // A failed query is only logged; the copy still goes ahead under the fallback name.
            e.printStackTrace();
        }
        // getName keeps only the last segment, so a name with slashes still lands directly in the
        // cache directory. A copy with the same name replaces the earlier one.
        File file = new File(context.getCacheDir(), new File(name == null ? "picked" : name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            return file.getPath();
        } catch (Exception e) {
            // Any failure to open, read or write gives null, so callers have to check for it.
            e.printStackTrace();
            return null;
        }
    }
}
