/*
 * Helpers for images: resolving a picked image's Uri to a file path, downloading a bitmap, turning
 * a drawable into a bitmap, Base64 encoding, and shrinking a photo on disk so its longer side is
 * at most PHOTO_MAX_WIDTH_OR_HEIGHT before saving it and registering it with MediaStore.
 * compressImage reads only the file's bounds, sizes the target from them, picks a sample factor
 * with calculateInSampleSize, decodes, scales onto a canvas and then rotates by the EXIF
 * orientation.
 */
package com.at.virbac.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;

import com.at.virbac.application.Virbac;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageUtil {
	// Longest side, in pixels, of an image produced by compressImage
	private static final int PHOTO_MAX_WIDTH_OR_HEIGHT = 900;

	public static void getImageOrientationFromUri(Uri selectedImage) throws IOException {
		ExifInterface ei = new ExifInterface(selectedImage.toString());
		String orientString = ei.getAttribute(ExifInterface.TAG_ORIENTATION);

	}

	/**
	 * Whole kibibytes, truncated: a 1,500-byte file gives 1, and a missing file gives 0 because
	 * File.length returns 0 for it.
	 */
	public static long getImageSize(String mImageFile) {
		File file = new File(mImageFile);
		return file.length() / 1024;
	}

	/**
	 * "dir/a.jpg" yields "a.jpg"; a null, blank or slash-free value gets a name built from the
	 * current time in milliseconds.
	 */
	public static String getFileNameFromPath(String mImageFile) {

		if (mImageFile != null && mImageFile.trim().length() > 0 && mImageFile.contains("/")) {

			return mImageFile.substring(mImageFile.lastIndexOf("/") + 1);
		}
		return System.currentTimeMillis() + ".jpg";
	}

	/**
	 * Any failure, such as a malformed URL or a network error, returns null; decodeStream also
	 * returns null for data it can't decode.
	 */
	public static Bitmap getBitmapfromUrl(String imageUrl) {
		HttpURLConnection connection = null;
		try {
			URL url = new URL(imageUrl);
			connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			return BitmapFactory.decodeStream(input);

		} catch (Exception e) {
			return null;
		} finally {
			// Disconnecting also closes the input stream.
			if (connection != null) {
				connection.disconnect();
			}
		}

	}

	public static String getActualFilePathFromTempUri(Activity activity, Uri contentUri) {

		 if (contentUri.getScheme().equalsIgnoreCase("content")) {

		 }

		// A file Uri maps straight to its path by removing the scheme prefix.
		if (contentUri.getScheme().equalsIgnoreCase("file")) {
			return contentUri.toString().replace("file://", "");
		}

		try {
			getImageOrientationFromUri(contentUri);
		} catch (IOException e) {
			e.printStackTrace();
		}

		String[] proj = {
			MediaStore.Images.Media.DATA
		};

		Cursor cursor;
		String picturePath = null;
		// Tries the application's ContentResolver first and falls back to the activity's
		// managedQuery when that returns null or throws.
		try {
			cursor = Virbac.getAppContext().getApplicationContext().getContentResolver()
					.query(contentUri, proj, null, null, null);
			if (cursor == null) {
				cursor = activity.managedQuery(contentUri, proj, null, null, null);
			}

		} catch (Exception e) {

			cursor = activity.managedQuery(contentUri, proj, null, null, null);

		}

		// Null comes back when no cursor was obtained, the DATA column is absent or the cursor has
		// no rows; only the first row is read.
		if (cursor != null) {
			int column_index = cursor.getColumnIndex(proj[0]);

			if (column_index != -1) {
				if (cursor.moveToFirst()) {
					picturePath = cursor.getString(column_index);
				}
			}

		}
		return picturePath;

	}

	/**
	 * A BitmapDrawable that holds a bitmap returns that same bitmap object; any other drawable is
	 * drawn into a new ARGB_8888 bitmap.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
			if (bitmapDrawable.getBitmap() != null) {
				return bitmapDrawable.getBitmap();
			}
		}
		Bitmap bitmap;
		// Drawables with no intrinsic size, such as solid colours, report -1 here, so a 1x1 bitmap
		// is used instead.
		if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
			bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888); // Single color bitmap
																			// will be created of 1x1
																			// pixel
		} else {
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
					Bitmap.Config.ARGB_8888);
		}
		Canvas canvas = new Canvas(bitmap);
		// setBounds changes the drawable's own bounds so that it fills the whole canvas.
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	public static String encodeToBase64(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// JPEG at quality 50; NO_WRAP keeps the Base64 text on one line.
		image.compress(Bitmap.CompressFormat.JPEG, 50, baos);

		byte[] b = baos.toByteArray();
		return Base64.encodeToString(b, Base64.NO_WRAP);
	}

	public static Bitmap compressImage(String imagePath) {
		Bitmap scaledBitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();

		// Bounds-only decode: outWidth and outHeight are filled but no pixels are allocated, so
		// bmp is null here.
		options.inJustDecodeBounds = true;
		Bitmap bmp = BitmapFactory.decodeFile(imagePath, options);

		int actualHeight = options.outHeight;
		int actualWidth = options.outWidth;

		float imgRatio = (float) actualWidth / (float) actualHeight;
		float maxRatio = (float) PHOTO_MAX_WIDTH_OR_HEIGHT / (float) PHOTO_MAX_WIDTH_OR_HEIGHT;

		// Fits the longer side to 900 and keeps the aspect ratio: a 3000x4000 photo has ratio
		// 0.75, below 1, so the scale is 900/4000 = 0.225 and the target is 675x900.
		if (actualHeight > PHOTO_MAX_WIDTH_OR_HEIGHT || actualWidth > PHOTO_MAX_WIDTH_OR_HEIGHT) {
			if (imgRatio < maxRatio) {
				imgRatio = (float) PHOTO_MAX_WIDTH_OR_HEIGHT / actualHeight;
				actualWidth = (int) (imgRatio * actualWidth);
				actualHeight = PHOTO_MAX_WIDTH_OR_HEIGHT;
			} else if (imgRatio > maxRatio) {
				imgRatio = (float) PHOTO_MAX_WIDTH_OR_HEIGHT / actualWidth;
				actualHeight = (int) (imgRatio * actualHeight);
				actualWidth = PHOTO_MAX_WIDTH_OR_HEIGHT;
			} else {
				actualHeight = PHOTO_MAX_WIDTH_OR_HEIGHT;
				actualWidth = PHOTO_MAX_WIDTH_OR_HEIGHT;

			}
		}

		options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);
		options.inJustDecodeBounds = false;
		options.inTempStorage = new byte[16 * 1024];

		try {
			bmp = BitmapFactory.decodeFile(imagePath, options);
		} catch (OutOfMemoryError exception) {
			exception.printStackTrace();
			return null;
		}
		try {
			scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError exception) {
			exception.printStackTrace();
		}

		// The second decode rewrote outWidth and outHeight with the sampled size, so for the
		// 3000x4000 photo sampled by 4 to 750x1000, both ratios are 0.9. Drawing it centred and
		// scaling about the centre fills the 675x900 canvas.
		float ratioX = actualWidth / (float) options.outWidth;
		float ratioY = actualHeight / (float) options.outHeight;
		float middleX = actualWidth / 2.0f;
		float middleY = actualHeight / 2.0f;

		Matrix scaleMatrix = new Matrix();
		scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

		// scaledBitmap is null only when allocation ran out of memory; then drawing and rotation
		// are skipped and null is returned.
		if (scaledBitmap != null) {
			Canvas canvas = new Canvas(scaledBitmap);
			canvas.setMatrix(scaleMatrix);
			canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(
					Paint.FILTER_BITMAP_FLAG));
		}

		try {
			ExifInterface exif = new ExifInterface(imagePath);

			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
			Matrix matrix = new Matrix();
			// Rotates the scaled bitmap so it displays upright; any other orientation, flips
			// included, leaves the matrix as identity.
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				matrix.postRotate(90);
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				matrix.postRotate(180);
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				matrix.postRotate(270);
			}
			if (scaledBitmap != null) {
				scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(),
						matrix, true);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return scaledBitmap;
	}

	/**
	 * Writes JPEG at quality 100 to imagePath, then inserts a MediaStore row pointing at that
	 * absolute path with the current time as DATE_TAKEN; any exception is logged and not rethrown.
	 */
	public static void saveToBitmap(Context context, Bitmap bitmap, String imagePath) {
		File file = new File(imagePath);
		try {
			FileOutputStream out = new FileOutputStream(file.getPath());
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			if (file.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
				values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
				values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());

				context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
		} catch (Exception e) {
			Log.e("Picture", "Exception in photoCallback", e);
		}
	}

	/**
	 * Starts from the smaller of the rounded height and width ratios, then raises it until the
	 * sampled pixel count is at most twice the requested area. For 3000x4000 into 675x900 both
	 * ratios round 4.44 to 4, and 12,000,000/16 = 750,000 is under the cap of 1,215,000, so 4 is
	 * returned.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			int heightRatio = Math.round((float) height / (float) reqHeight);
			int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		final float totalPixels = width * height;
		final float totalReqPixelsCap = reqWidth * reqHeight * 2;

		while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
			inSampleSize++;
		}

		return inSampleSize;
	}
}
