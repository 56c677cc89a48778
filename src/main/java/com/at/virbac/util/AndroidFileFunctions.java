/*
 * Reads and writes named files in the app's private internal storage through
 * Context.openFileOutput and openFileInput, as text or as PNG bitmaps. The boolean, String and
 * Bitmap methods catch IOException and report failure through their return value, while the
 * Context-first writeToFile and readFromFile let it reach the caller. Each writer that takes a
 * mode first checks it against the running API level, so a mode the platform would reject is
 * refused before any file is opened.
 */
package com.at.virbac.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class AndroidFileFunctions {

	/**
	 * V_AndroidFileFunctions
	 */
	private static final String TAG = "V_" + AndroidFileFunctions.class.getSimpleName();

	/**
	 * MODE_APPEND adds value to the end of the file and creates the file if it doesn't exist yet;
	 * false means a refused mode or an IOException.
	 */
	public static boolean appendFileValue(String fileName, String value, Context context) {
		return writeToFile(fileName, value, context, Context.MODE_APPEND);
	}

	public static boolean setFileValue(String fileName, String value, Context context) {
		// The private overwrite mode, which writeToFile accepts on each side of API 24; the file's
		// previous contents are replaced.
		return writeToFile(fileName, value, context, Context.MODE_PRIVATE);
	}

	public static boolean writeToFile(String fileName, String value, Context context, int outputType) {

		// Below API 24 only private, world-writeable or append are accepted; from API 24
		// only private or append. Any other mode returns false before the file is opened.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && !(outputType == Context.MODE_PRIVATE
				|| outputType == Context.MODE_WORLD_WRITEABLE || outputType == Context.MODE_APPEND)
				|| Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !(outputType == Context.MODE_PRIVATE || outputType == Context.MODE_APPEND)) {
			return false;
		}
		try {
			FileOutputStream fout = context.openFileOutput(fileName, outputType);
			// The writer uses the platform default charset, and closing it also closes fout, so
			// the stream needs no separate close.
			OutputStreamWriter osw = new OutputStreamWriter(fout);
			osw.write(value);
			osw.flush();
			osw.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Read from the given file
	 */
	public static String getFileValue(String fileName, Context context) {

		try {
			// Every line gets a trailing newline, the last one included, so a file holding "a\nb"
			// comes back as "a\nb\n". A missing file raises FileNotFoundException, which is an
			// IOException, so it yields null.
			StringBuffer sb = new StringBuffer();
			FileInputStream fi = context.openFileInput(fileName);
			InputStreamReader isr = new InputStreamReader(fi);
			BufferedReader br = new BufferedReader(isr);
			String read;

			while ((read = br.readLine()) != null) {
				sb.append(read);
				sb.append("\n");
			}
			br.close();
			return sb.toString();
		} catch (IOException ex) {
			return null;
		}
	}

	/**
	 * Same mode filter as the text writer. PNG is lossless, so the quality argument 100 doesn't
	 * change the output.
	 */
	public static boolean writeToFile(String fileName, Bitmap bitMap, Context context, int outputType) {

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && !(outputType == Context.MODE_PRIVATE
				|| outputType == Context.MODE_WORLD_WRITEABLE || outputType == Context.MODE_APPEND)
				|| Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !(outputType == Context.MODE_PRIVATE || outputType == Context.MODE_APPEND)) {
			return false;
		}
		try {
			FileOutputStream fos = context.openFileOutput(fileName, outputType);
			bitMap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Writes bmp as PNG the same way as the Bitmap writeToFile, but the return value is an empty
	 * string whether the mode is refused, the write succeeds or it fails.
	 */
	public static String saveBitmap(String filename, Bitmap bmp, Context context, int outputType) {

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && !(outputType == Context.MODE_PRIVATE
				|| outputType == Context.MODE_WORLD_WRITEABLE || outputType == Context.MODE_APPEND)
				|| Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !(outputType == Context.MODE_PRIVATE || outputType == Context.MODE_APPEND)) {
			return "";
		}
		try {
			FileOutputStream fos = context.openFileOutput(filename, outputType);
			bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Returns null when the file is missing or unreadable, or when BitmapFactory can't decode its
	 * contents; the options hold only defaults, so the image decodes at full size.
	 */
	public static Bitmap getImage(String imageName, Context context) {
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		try {
			FileInputStream fin = context.openFileInput(imageName);
			bitmap = BitmapFactory.decodeStream(fin, null, options);
			fin.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Context.deleteFile takes a plain file name in the same private directory the writers use,
	 * not an absolute path.
	 */
	public static void deleteFile(Context context, String imagePath) {
		context.deleteFile(imagePath);
	}

	/**
	 * Always overwrites in MODE_PRIVATE without the mode filter, and lets IOException reach the
	 * caller.
	 */
	public static void writeToFile(Context context, String fileName, String value) throws IOException {
		OutputStreamWriter fout = new OutputStreamWriter(context.openFileOutput(fileName, Context.MODE_PRIVATE));

		fout.write(value);
		fout.close();
	}

	/**
	 * Joins lines with no separator, so "a\nb" reads back as "ab"; a missing file throws
	 * FileNotFoundException rather than returning null.
	 */
	public static String readFromFile(Context context, String fileName) throws FileNotFoundException, IOException {
		StringBuilder sb = new StringBuilder();
		InputStream fin = context.openFileInput(fileName);
		if (fin != null) {
			InputStreamReader fr = new InputStreamReader(fin);
			BufferedReader bfr = new BufferedReader(fr);
			String line = "";
			while ((line = bfr.readLine()) != null) {
				sb.append(line);
			}
			fin.close();
		}
		return sb.toString();
	}

}
