/*
 * Stand-in for Android's media provider (authority "media"): the images table holds the image
 * files that are on external storage, each with an _id that stays while the file is there and
 * its absolute path as _data; a picture opens by its content URI.
 */
package zalrezo.micromotion;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MediaStoreProvider extends ContentProvider {

	private final Map<String, Long> ids = new HashMap<>();

	@Override
	public boolean onCreate() {
		return true;
	}

	// Sorted by the order's first word, a column, and descending when its last word is DESC.
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		List<Object[]> rows = new ArrayList<>();
		for (File file : images(Environment.getExternalStorageDirectory(), new ArrayList<>())) {
			Object[] row = new Object[projection.length];
			for (int i = 0; i < projection.length; i++) {
				row[i] = projection[i].equals("_id") ? (Object) id(file) : file.getAbsolutePath();
			}
			rows.add(row);
		}
		if (sortOrder != null) {
			String[] words = sortOrder.trim().split("\\s+");
			int column = List.of(projection).indexOf(words[0]);
			Comparator<Object[]> order = Comparator.comparing(row -> (Comparable) row[column]);
			rows.sort(words[words.length - 1].equalsIgnoreCase("DESC") ? order.reversed() : order);
		}
		MatrixCursor cursor = new MatrixCursor(projection);
		for (Object[] row : rows) {
			cursor.addRow(row);
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		for (File file : images(Environment.getExternalStorageDirectory(), new ArrayList<>())) {
			if (id(file) == Long.parseLong(uri.getLastPathSegment())) {
				return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
			}
		}
		throw new FileNotFoundException(uri.toString());
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	private long id(File file) {
		return ids.computeIfAbsent(file.getAbsolutePath(), path -> (long) ids.size() + 1);
	}

	private static List<File> images(File folder, List<File> found) {
		File[] files = folder.listFiles();
		for (File file : files == null ? new File[0] : files) {
			if (file.isDirectory()) {
				images(file, found);
			} else if (file.getName().toLowerCase().matches(".*\\.(jpe?g|png)")) {
				found.add(file);
			}
		}
		return found;
	}
}
