/*
 * Turns a view's drawing cache into a bitmap and either writes it to a PNG file or returns it, and
 * moves bitmaps between files and the media store. saveScreenshot and
 * getBitmapFromCaptureScreenshot share one capture path: build the view's drawing cache, copy it
 * with Bitmap.createBitmap, destroy the cache and recycle the original, so only the copy outlives
 * the call. saveImage and loadImage write and read PNG files by path, and loadImage decodes at
 * reduced size. The two insertImageToProvider overloads hand a bitmap or the FileMgr.TEMP_CAPTURE
 * file to MediaStore and log the resulting URI through LogUtils. getCaptureImageForMMSList queries
 * external images and logs their titles and descriptions.
 */
package net.fennovik.youke.framework.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCaptureAndManage {
	/**
	 * 원하는 뷰의 캡쳐화면을 파일로 쓴다.
	 * 
	 * @param context
	 * @param foucusView
	 *            캡쳐를 원할 뷰
	 * @param sFileName
	 *            최종적으로 생성되는 파일명
	 *            /sdcard/Camera/a.png
	 */
	public static void saveScreenshot(Context context, View foucusView, String sFileName) {

		Bitmap bmShot = null;
		Bitmap bmShotOrg = null;
		// The two flags record which bitmaps the try block already recycled, so the finally block
		// recycles only what an exception left behind.
		boolean isReleaseBmShot = false;
		boolean isReleaseBmShotOrg = false;

		try {
            final Rect drawnRect = new Rect();
            foucusView.getWindowVisibleDisplayFrame(drawnRect);

			foucusView.buildDrawingCache();
			bmShotOrg = foucusView.getDrawingCache();

			int nWidth = drawnRect.left;
			int nHeight = drawnRect.top;
			int width = bmShotOrg.getWidth();
			int height = bmShotOrg.getHeight();

			// Copies the whole cache bitmap, from 0,0 at its full width and height, so the image
			// survives the destroyDrawingCache and recycle calls below; the rectangle fetched
			// above plays no part in this copy.
			bmShot = Bitmap.createBitmap(bmShotOrg, 0, 0, width, height);

			foucusView.destroyDrawingCache();
			if (bmShotOrg != null) {
				bmShotOrg.recycle();
				isReleaseBmShotOrg = true;
			}

			// A missing directory or unwritable path throws here; the catch below only prints the
			// stack trace, and the method returns without writing a file.
			FileOutputStream fos = new FileOutputStream(sFileName);
			if (fos != null) {
				try {
					// PNG is lossless, so Android ignores the quality value 50 for this format.
					bmShot.compress(Bitmap.CompressFormat.PNG, 50, fos);

					fos.flush();
				} finally {
					// close runs even if compress or flush throws, and that exception then reaches
					// the outer catch.
					fos.close();
				}
				bmShot.recycle();
				isReleaseBmShot = true;
			}
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs after both success and failure; the isRecycled checks keep a bitmap from being
			// recycled twice.
			if (!isReleaseBmShotOrg && bmShotOrg != null && !bmShotOrg.isRecycled()) {
				bmShotOrg.recycle();
			}
			if (!isReleaseBmShot && bmShot != null && !bmShot.isRecycled()) {
				bmShot.recycle();
			}
		}
	}

	/**
	 * 뷰의 캡쳐화면을 Bitmap으로 돌려준다.
	 * 
	 * @param context
	 * @param foucusView
	 *            캡쳐를 원할 뷰
	 * @return
	 */
	public static Bitmap getBitmapFromCaptureScreenshot(Context context, View foucusView) {
		Bitmap bmShot = null;
		Bitmap bmShotOrg = null;

		try {
            final Rect drawnRect = new Rect();
            foucusView.getWindowVisibleDisplayFrame(drawnRect);

			foucusView.buildDrawingCache();
			bmShotOrg = foucusView.getDrawingCache();

			int nWidth = drawnRect.left;
			int nHeight = drawnRect.top;
			int width = bmShotOrg.getWidth();
			int height = bmShotOrg.getHeight();

			// This copy is the return value; if anything throws before this line, bmShot stays
			// null and the caller receives null.
			bmShot = Bitmap.createBitmap(bmShotOrg, 0, 0, width, height);

			foucusView.destroyDrawingCache();
			if (bmShotOrg != null) {
				bmShotOrg.recycle();
				// Clearing the reference makes the finally block skip a bitmap that is already
				// recycled.
				bmShotOrg = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bmShotOrg != null && !bmShotOrg.isRecycled()) {
				bmShotOrg.recycle();
				bmShotOrg = null;
			}
		}
		return bmShot;
	}

	/**
	 * 위의 함수를 통해 만들어진 파일을 load한다.
	 * 
	 * @param sFileName
	 * @return
	 */
	public static Bitmap loadImage(Context context, String sFileName) {
		Bitmap bmDrawing = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// RGB_565 uses 2 bytes per pixel instead of 4, and inSampleSize 4 keeps one pixel in
			// four on each axis. A 1080x1920 capture therefore decodes as 270x480, about 1/32 of
			// the ARGB_8888 memory at full size.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inPurgeable = true;
			options.inSampleSize = 4;

			// decodeFile returns null when the file is missing or cannot be decoded, and that null
			// is returned as is.
			bmDrawing = BitmapFactory.decodeFile(sFileName, options);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return bmDrawing;
	}

	/**
	 * 캡쳐된 이미지를 sFileName명으로 저장
	 * 
	 * @param context
	 * @param target
	 *            저장하고자 하는 Bitmap
	 * @param sFileName
	 *            저장할 파일명
	 *            (/sdcard/MyFoler/abc.png)
	 */
	public static void saveImage(Context context, Bitmap target, String sFileName) {
		FileOutputStream fos = null;
		try {
			// Uses the same PNG encoding as saveScreenshot, but target stays with the caller and
			// is not recycled here.
			fos = new FileOutputStream(sFileName);
			target.compress(Bitmap.CompressFormat.PNG, 50, fos);
			fos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (null != fos) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * 사진 저장소에 Bitmap을 저장함.<br/>
	 * - MediaStore.Images.Media.insertImage(getContentResolver(), bmSrc,
	 * strTitle, strDesc);<br/>
	 * 
	 * @param context
	 * @param bitmap
	 * @param strTitle
	 * @param strDesc
	 */
	static public void insertImageToProvider(Context context, Bitmap bitmap, String strTitle, String strDesc) {
		ContentResolver cr = context.getContentResolver();
		// insertImage returns null when the insert fails, and the check below avoids parsing that
		// null.
		String strUri = MediaStore.Images.Media.insertImage(cr, bitmap, strTitle, strDesc);
		LogUtils.LogD("strUri = " + strUri);
		Uri uNew = strUri != null ? Uri.parse(strUri) : null;
	}

	/**
	 * 임시 캡쳐 파일(FileMgr.TEMP_CAPTURE)을 사진 저장소에 저장함.<br/>
	 * - MediaStore.Images.Media.insertImage(getContentResolver(), strPath,
	 * strTitle, strDesc);<br/>
	 * 
	 * @param context
	 * @param strTitle
	 * @param strDesc
	 */
	static public void insertImageToProvider(Context context, String strTitle, String strDesc) {
		ContentResolver cr = context.getContentResolver();
		// strUri starts as "", so if the file is not found the log shows an empty URI and
		// Uri.parse receives "" rather than null.
		String strUri = "";
		try {
			strUri = MediaStore.Images.Media.insertImage(cr, FileMgr.TEMP_CAPTURE, strTitle, strDesc);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		LogUtils.LogD("strUri = " + strUri);
		Uri uNew = strUri != null ? Uri.parse(strUri) : null;
	}

	/**
	 * 외부 저장소 이미지들의 제목과 설명을 로그로 출력한다.
	 * 
	 * @param context
	 */
	static public void getCaptureImageForMMSList(Context context) {

		ContentResolver cr = context.getContentResolver();

		String[] proj = { MediaStore.Images.Media.DESCRIPTION, MediaStore.Images.Media.TITLE };
		// Only DESCRIPTION and TITLE are in the projection, and getColumnIndexOrThrow finds each
		// of them by name.
		Cursor cursor = MediaStore.Images.Media.query(cr
				, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				proj
				);

		if (cursor != null) {
			// moveToFirst is false for an empty result, so nothing is logged when no images exist.
			if (cursor.moveToFirst()) {
				do {
					String strTitle = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.TITLE));
					LogUtils.LogD("TITLE : " + strTitle);

					String description = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DESCRIPTION));
					LogUtils.LogD("DESCRIPTION : " + description);
				} while (cursor.moveToNext());
			}
		}
	}
}
