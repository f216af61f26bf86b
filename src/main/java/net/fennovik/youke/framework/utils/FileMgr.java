/*
 * Builds the app's folder tree and copies the bundled asset scripts into it. The root is an app
 * folder on external storage, or a fixed data path when the storage root does not exist. The path
 * constants are computed once at class load from getAppRootFolder. The first getInstance call
 * creates the directories and runs the asset copy; later calls return the same instance and ignore
 * their context.
 */
package net.fennovik.youke.framework.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.fennovik.youke.framework.application.YoukeApplication;

import org.apache.commons.io.FileUtils;

public class FileMgr {
	/**
	 * Fallback root, used when the external storage directory does not exist.
	 */
	public static final String APP_DATA_PATH = "/data/net.fennovik.youke/";
	public static final String APP_NAME = "Youke";
	/**
	 * The folder constants are evaluated once at class load, while getAppRootFolder is evaluated
	 * again on each call.
	 */
	public static final String JAVA_SCRIPT_FOLDER = getAppRootFolder() + "script/";
	/**
	 * Asset folder whose name is kept on copy, so its files land under JAVA_SCRIPT_FOLDER +
	 * "map/".
	 */
	public static final String ASSET_JAVA_SCRIPT_FOLDER = "map";
	public static final String CAPTURE_FOLDER = getAppRootFolder() + "capture/";
	public static final String TEMP_CAPTURE_FOLDER = getAppRootFolder() + "capture_temp/";
	public static final String TEMP_CAPTURE = getAppRootFolder() + "capture_temp/temp.png";
	public static final String TEMP_SELECTED_IMAGE = getAppRootFolder() + ".last_temp/selectedImage.png";
	public static final String TEMP_MMS_CAPTURE = getAppRootFolder() + ".last_temp/mms.png";
	public static final String CACHED_IMAGE_FOLDER = getAppRootFolder() + "temp_cached/";
	public static final String CACHED_HTML_FILE = getAppRootFolder() + "temp.html";
	public static final String IMAGE_LOADER_TEMP = getAppRootFolder() + "temp_image/";
	public static final String TRANSLATE_FOLDER = getAppRootFolder() + "translate/";
	public static final String FEATURED_FOLDER = getAppRootFolder() + "featured/";
	public static final String COUPON_FOLDER = getAppRootFolder() + "coupon/";
	
	private static String TAG = FileMgr.class.getSimpleName();
	
	private static FileMgr instance = null;

	private Context context = null;

	/**
	 * Not synchronized; only the context from the first call is stored.
	 */
	public static FileMgr getInstance(Context context) {
		if (instance == null) {
			instance = new FileMgr(context);
		}
		return instance;
	}

	public FileMgr(Context context) {
		super();
		this.context = context;		
		initDirectory();
	}

	public static String getAppRootFolder() {
		// If the storage path is S, the result is S/Youke/; the trailing slash lets the constants
		// append folder names directly.
		String appRootFolder = 	Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
		
		File sd = new File(appRootFolder);
		// Whether the storage root exists decides between the app folder on it and APP_DATA_PATH.
		if(sd.exists()){
			appRootFolder += APP_NAME + "/"; 
		} else{
			appRootFolder = APP_DATA_PATH;
		}

		return appRootFolder;
	}
	
	private void initDirectory() {		
		// Each folder has its own try, so one failed forceMkdir does not stop the rest; forceMkdir
		// also creates missing parents and does nothing if the directory already exists.
		try {
			FileUtils.forceMkdir(new File(getAppRootFolder()));
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		try {
			FileUtils.forceMkdir(new File(JAVA_SCRIPT_FOLDER));
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		try {
			FileUtils.forceMkdir(new File(CAPTURE_FOLDER));
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		try {
			FileUtils.forceMkdir(new File(TEMP_CAPTURE_FOLDER));
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		try {
			FileUtils.forceMkdir(new File(CACHED_IMAGE_FOLDER));
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		try {
			File cacheDir = new File(IMAGE_LOADER_TEMP);
			FileUtils.forceMkdir(cacheDir);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		try {
			File cacheDir = new File(TRANSLATE_FOLDER);
			FileUtils.forceMkdir(cacheDir);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// The asset copy uses the application context rather than the constructor's argument, and
		// it runs after the script folder has been created.
		Context context = YoukeApplication.getContext();
		// This runs on every FileMgr construction, and copyFile's FileOutputStream overwrites
		// files already on disk.
		copyFromAssetFileOrDir(context, ASSET_JAVA_SCRIPT_FOLDER, FileMgr.JAVA_SCRIPT_FOLDER);
	}
	
	/**
	 * Recursively copies an asset path to toPath + fromAssetPath. If list() returns no entries,
	 * the path is copied as a file. Otherwise it is a folder: it is created, and each child is
	 * copied with the same toPath so that relative paths are kept.
	 */
	public static void copyFromAssetFileOrDir(Context context, String fromAssetPath, String toPath) {
        AssetManager assetManager = context.getAssets();
        String[] files = null;
        try {
            files = assetManager.list(fromAssetPath);

			String fullPath = toPath + fromAssetPath;
            // An empty asset folder also lists zero entries, so it takes the file branch.
            if (files.length == 0) {
            	copyFile(context, fromAssetPath, fullPath);
            } else {
                File dir = new File(fullPath);
                // mkdir creates only one level; its parent already exists because an outer level
                // of the recursion created it, or, at the top, initDirectory did.
                if (!dir.exists()) dir.mkdir();
                for (int i = 0; i < files.length; i++) {
                	// For example, if "map" contains a.js, this call passes "map/a.js", which is
                	// written to toPath + "map/a.js".
                	copyFromAssetFileOrDir(context, fromAssetPath + "/" + files[i], toPath);
                }
            }
        } catch (IOException e) {
        	// Only a listing failure at this level reaches this catch; a child's failure is caught
        	// inside its own call, so the remaining siblings are still copied.
        	LogUtils.LogD("I/O Exception");
        }
    }

    private static void copyFile(Context context, String filename, String toPath) {
        AssetManager assetManager = context.getAssets();

        InputStream in = null;
        OutputStream out = null;
        try {
            in = assetManager.open(filename);
            
            out = new FileOutputStream(toPath);
            // Copies in 1 KB chunks: read returns -1 at end of stream, and only the bytes actually
            // read are written.
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            in = null;
            out.flush();
            out.close();
            out = null;
               
        } catch (Exception e) {
        	// Failures are logged and swallowed, so the caller cannot tell that a file was not
        	// copied.
        	LogUtils.LogD(e.getMessage());
        }
    }    
}
