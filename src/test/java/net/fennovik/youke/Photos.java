/*
 * A content provider under the MediaStore authority that answers every query with the files that
 * library last set. library copies the named files from stubs/standin/backend/files into the
 * test's TemporaryFolder, records them in a static list and registers the provider. So library
 * must run before the picker queries, and each call replaces the previous list. Inserts, updates
 * and deletes change nothing.
 */
package net.fennovik.youke;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/** The device's photo library, as the app's picker reads it: a test's image files, newest first. */
public class Photos extends ContentProvider {
	private static final List<File> files = new ArrayList<>();

	/** Fills the library with copies of these stand-in backend files, in the test's folder, and returns them. */
	public static List<File> library(TemporaryFolder sdcard, String... names) throws IOException {
		files.clear();
		for (String name : names) {
			// The name comes from the list size before the add, so the files are IMG_0.png,
			// IMG_1.png and so on, in the order of names. A repeated name still gets its own file.
			File f = sdcard.newFile("IMG_" + files.size() + ".png");
			Files.copy(new File("stubs/standin/backend/files/" + name).toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
			files.add(f);
		}
		Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
		return files;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID});
		// Rows run from the last file added to the first, and _ID is the index plus one. With
		// three files the rows are (IMG_2, 3), (IMG_1, 2), (IMG_0, 1). Projection, selection and
		// sort are ignored.
		for (int i = files.size() - 1; i >= 0; i--) {
			c.addRow(new Object[] {files.get(i).getPath(), i + 1});
		}
		return c;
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
	public int delete(Uri uri, String s, String[] a) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues v, String s, String[] a) {
		return 0;
	}
}
