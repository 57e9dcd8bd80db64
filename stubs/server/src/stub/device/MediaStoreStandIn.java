/*
 * Stand-in for the device's media store (authority "media"), which Robolectric's host does not have: a test
 * registers it with Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY). Each
 * query of .../video/media indexes the video files then on external storage (walked in path order; _id is
 * the position, from 1). It makes no thumbnail files, so .../video/thumbnails has no rows. Read only.
 */
package stub.device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Answers each video query by walking external storage again, and ignores the selection, its
 * arguments and the sort order, so rows always come in path order; the device's media store
 * filters and sorts by them.
 */
public class MediaStoreStandIn extends ContentProvider {
    /** Extension -> mime type of the video files the store indexes. */
    private static final String[][] VIDEO_TYPES = {{"mp4", "video/mp4"}, {"3gp", "video/3gpp"},
            {"mkv", "video/x-matroska"}, {"webm", "video/webm"}, {"avi", "video/avi"}, {"mov", "video/quicktime"}};

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null ? projection : new String[]{"_id", "_data", "title", "mime_type",
                "_display_name", "_size"};
        MatrixCursor cursor = new MatrixCursor(columns);
        // Any other path, such as the image or audio tables, gives an empty cursor here, where the
        // device's media store returns its indexed rows.
        if (!uri.getPath().endsWith("/video/media")) {
            return cursor;
        }
        List<File> videos = new ArrayList<>();
        walk(Environment.getExternalStorageDirectory(), videos);
        for (int i = 0; i < videos.size(); i++) {
            File video = videos.get(i);
            String name = video.getName();
            Object[] row = new Object[columns.length];
            for (int c = 0; c < columns.length; c++) {
                switch (columns[c]) {
                    case "_id": row[c] = i + 1; break;
                    case "_data": row[c] = video.getAbsolutePath(); break;
                    case "title": row[c] = name.substring(0, name.lastIndexOf('.')); break;
                    case "mime_type": row[c] = mimeType(name); break;
                    case "_display_name": row[c] = name; break;
                    case "_size": row[c] = video.length(); break;
                    default: row[c] = null;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    private static void walk(File dir, List<File> videos) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                walk(file, videos);
            } else if (mimeType(file.getName()) != null) {
                videos.add(file);
            }
        }
    }

    private static String mimeType(String name) {
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        if (name.indexOf('.') < 0) {
            return null;
        }
        for (String[] type : VIDEO_TYPES) {
            if (type[0].equals(extension)) {
                return type[1];
            }
        }
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
