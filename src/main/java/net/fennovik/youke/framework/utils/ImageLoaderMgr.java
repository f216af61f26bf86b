package net.fennovik.youke.framework.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

import org.apache.commons.io.FileUtils;

/**
 * Loads images into ImageViews with Picasso. Network images are kept as files in
 * FileMgr.IMAGE_LOADER_TEMP and decoded bitmaps in a memory cache; clearCache() drops both.
 * A value starting with "/" is taken as a local file path. An empty value shows the placeholder.
 */
public class ImageLoaderMgr {
	private static final int THUMBNAIL_SIZE = 256;

	private static ImageLoaderMgr instance = null;
	private static Picasso picasso = null;
	private static LruCache memoryCache = null;

	public static synchronized ImageLoaderMgr getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoaderMgr(context);
		}
		return instance;
	}

	public ImageLoaderMgr(Context context) {
		init(context.getApplicationContext() != null ? context.getApplicationContext() : context);
	}

	private static synchronized void init(Context context) {
		if (picasso == null) {
			memoryCache = new LruCache(context);
			picasso = new Picasso.Builder(context).memoryCache(memoryCache).downloader(new FileCacheDownloader()).build();
		}
	}

	private static RequestCreator load(String url) {
		if (url.startsWith("/")) {
			return picasso.load(new File(url));
		}
		return picasso.load(url);
	}

	private static boolean showPlaceholderIfEmpty(String url, ImageView imageView, int placeholder) {
		if (TextUtils.isEmpty(url)) {
			picasso.cancelRequest(imageView);
			imageView.setImageResource(placeholder);
			return true;
		}
		return false;
	}

	/** The image as it is, with placeholder while loading and on failure. */
	public void DisplayImageToPicasso(String url, ImageView imageView, int placeholder) {
		if (showPlaceholderIfEmpty(url, imageView, placeholder)) {
			return;
		}
		load(url).placeholder(placeholder).error(placeholder).into(imageView);
	}

	/** A reduced copy (at most THUMBNAIL_SIZE pixels a side), for small cells. */
	public void DisplayThumnailImageToPicasso(String url, ImageView imageView, int placeholder) {
		if (showPlaceholderIfEmpty(url, imageView, placeholder)) {
			return;
		}
		load(url).resize(THUMBNAIL_SIZE, THUMBNAIL_SIZE).centerInside().onlyScaleDown()
				.placeholder(placeholder).error(placeholder).into(imageView);
	}

	/** The image cropped to a circle (profile pictures, logos). */
	public void DisplayRoundImage(Context context, String url, ImageView imageView, int placeholder) {
		if (showPlaceholderIfEmpty(url, imageView, placeholder)) {
			return;
		}
		load(url).transform(new ChatRoundedTransform(0)).placeholder(placeholder).error(placeholder).into(imageView);
	}

	/** The image scaled to fit width x height pixels. An empty url clears the view. */
	public void DisplayResizeImage(Context context, String url, ImageView imageView, int width, int height) {
		if (TextUtils.isEmpty(url)) {
			picasso.cancelRequest(imageView);
			imageView.setImageDrawable(null);
			return;
		}
		load(url).resize(width, height).centerInside().into(imageView);
	}

	/** The full-size image set in one step, without fade (for zoomable views). */
	public void DisplayImageToAsync(String url, ImageView imageView, int placeholder) {
		if (showPlaceholderIfEmpty(url, imageView, placeholder)) {
			return;
		}
		load(url).noFade().placeholder(placeholder).error(placeholder).into(imageView);
	}

	/** Drops the decoded bitmaps and the downloaded files. */
	public void clearCache() {
		memoryCache.clear();
		File[] files = new File(FileMgr.IMAGE_LOADER_TEMP).listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	/**
	 * Downloads http(s) images once into FileMgr.IMAGE_LOADER_TEMP and serves them from there.
	 */
	static class FileCacheDownloader implements Downloader {
		@Override
		public Response load(Uri uri, int networkPolicy) throws IOException {
			File dir = new File(FileMgr.IMAGE_LOADER_TEMP);
			File file = new File(dir, fileName(uri.toString()));
			boolean cached = file.exists();
			if (!cached) {
				HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
				connection.setConnectTimeout(15000);
				connection.setReadTimeout(20000);
				try {
					int responseCode = connection.getResponseCode();
					if (responseCode >= 300) {
						throw new ResponseException(responseCode + " " + connection.getResponseMessage(), networkPolicy, responseCode);
					}
					FileUtils.forceMkdir(dir);
					File temp = File.createTempFile("download", ".tmp", dir);
					InputStream in = connection.getInputStream();
					try {
						FileUtils.copyInputStreamToFile(in, temp);
					} finally {
						in.close();
					}
					if (!temp.renameTo(file)) {
						temp.delete();
						throw new IOException("cannot store " + file);
					}
				} finally {
					connection.disconnect();
				}
			}
			return new Response(new FileInputStream(file), cached, file.length());
		}

		@Override
		public void shutdown() {
		}

		private static String fileName(String url) {
			try {
				StringBuilder name = new StringBuilder();
				for (byte b : MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"))) {
					name.append(String.format("%02x", b));
				}
				return name.toString();
			} catch (Exception e) {
				return String.valueOf(url.hashCode());
			}
		}
	}
}
