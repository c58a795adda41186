/*
 * Static helpers for content and file paths, plain-text writes, existence checks, directory
 * creation and downsampled bitmap decoding. None of them keeps state, so they can be called in any
 * order.
 */
package com.priromex;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtil {

	/**
	 * A content URI is resolved by reading the "_data" column of its first row. The result is null
	 * when the resolver returns no cursor or no row. Any other scheme returns the URI's path
	 * unchanged.
	 */
	public static String convertUriToFilePath(final Context _context, final Uri _uri) {
		if (ContentResolver.SCHEME_CONTENT.equals(_uri.getScheme())) {
			Cursor cursor = _context.getContentResolver().query(_uri, new String[] { "_data" }, null, null, null);
			if (cursor == null) {
				return null;
			}
			try {
				return cursor.moveToFirst() ? cursor.getString(0) : null;
			} finally {
				// The cursor is closed in finally, so it is released even if reading the column
				// throws.
				cursor.close();
			}
		}
		return _uri.getPath();
	}

	public static void writeFile(String _path, String _content) {
		File file = new File(_path);
		// A bare file name has no parent, so no directories are made in that case.
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		// With append set to false, any existing file is overwritten. An IOException is only
		// printed, so the caller gets no sign that the write failed.
		try (FileWriter writer = new FileWriter(file, false)) {
			writer.write(_content);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static String getExternalStorageDir() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static boolean isExistFile(String _path) {
		return new File(_path).exists();
	}

	public static void makeDir(String _path) {
		new File(_path).mkdirs();
	}

	public static Bitmap decodeSampleBitmapFromPath(String _path, int _reqWidth, int _reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(_path, options);
		int sampleSize = 1;
		// The first decode reads only the bounds. The sample size doubles while halving again
		// still keeps both sides at or above the request: 4000x3000 for 1000x700 goes to 2, then
		// 4, then stops at 500x375, so it decodes at 1000x750.
		while (options.outWidth / (sampleSize * 2) >= _reqWidth && options.outHeight / (sampleSize * 2) >= _reqHeight) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(_path, options);
	}
}
