/*
 * Thin wrapper over one Android SharedPreferences file named after a PrefName constant. Typed
 * getters return a fixed default when the key is absent or the context is null ("", 0, 0L, 0.0f,
 * false, or the given default). Typed setters write one key, commit synchronously and return the
 * commit result, or false when the context is null. Each call fetches the preference file again
 * rather than caching it.
 */
package net.fennovik.youke.framework.prefer;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class PreferenceMgr {

    private static String TAG = PreferenceMgr.class.getSimpleName();

    /**
     * Keyed by the PrefName string, e.g. "Settings"; getInstance returns an entry from here when
     * one exists.
     */
    public static HashMap<String, PreferenceMgr> mapPreferMgr = new HashMap<String, PreferenceMgr>();

    private Context context;
    private String prefName;

    /**
     * Each constant's name becomes the preference file name, so renaming a constant switches to a
     * different, empty file.
     */
    public enum PrefName {
        MyProfile,
        SearchStore,
        NewContents,
        Settings
    }

    /**
     * Without a registered entry, a new instance is built on each call. Data is not affected,
     * since instances with the same name open the same preference file.
     */
    public static PreferenceMgr getInstance(Context context, PrefName prefName) {
        PreferenceMgr preferUtil = mapPreferMgr.get(prefName.toString());
        if( preferUtil == null ) {
            preferUtil = new PreferenceMgr(context, prefName);
        }
        return preferUtil;
    }

    public PreferenceMgr(Context context, PrefName prefName) {
        super();

        this.context = context;
        this.prefName = prefName.toString();
    }

    public String getString(String key) {
        if (context == null) {
            return "";
        }

        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences pref = context.getSharedPreferences(prefName, 0);
        // A missing key and a stored empty string both return "", so callers cannot tell them
        // apart.
        return pref.getString(key, "");
    }

    public boolean setString(String key, String value) {
        boolean result = false;

        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(prefName, 0);
            SharedPreferences.Editor prefEditor = pref.edit();
            prefEditor.putString(key, value);
            // commit writes to disk before returning and gives false if the write failed.
            return prefEditor.commit();
        }

        return result;
    }

    public int getInt(String key) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(prefName, 0);
            // Returns 0 for a missing key; a key stored under another type makes SharedPreferences
            // throw ClassCastException.
            return pref.getInt(key, 0);
        }
        return 0;
    }

    public boolean setInt(String key, int value) {
        boolean result = false;
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(prefName, 0);
            SharedPreferences.Editor prefEditor = pref.edit();
            prefEditor.putInt(key, value);
            return result = prefEditor.commit();
        }
        return result;
    }

    public long getLong(String key) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(prefName, 0);
            return pref.getLong(key, 0L);
        }
        return 0;
    }

    public boolean setLong(String key, long value) {
        boolean result = false;
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(prefName, 0);
            SharedPreferences.Editor prefEditor = pref.edit();
            prefEditor.putLong(key, value);
            return result = prefEditor.commit();
        }
        return result;
    }

    public float getFloat(String key) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(prefName, 0);
            return pref.getFloat(key, 0.0f);
        }
        return 0.0f;
    }

    public boolean setFloat(String key, float value) {
        boolean result = false;
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(prefName, 0);
            SharedPreferences.Editor prefEditor = pref.edit();
            prefEditor.putFloat(key, value);
            return result = prefEditor.commit();
        }
        return result;
    }

    public boolean getBoolean(String key) {
        boolean result = false;
        if(context != null) {
        SharedPreferences pref = context.getSharedPreferences(prefName, 0);
        result = pref.getBoolean(key, false);
        }
        return result;
    }

    /**
     * Use this overload when absence must not read as false, e.g. getBoolean(key, true) for a
     * setting that defaults to on.
     */
    public boolean getBoolean(String key, boolean defValue) {
        boolean result = defValue;
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(prefName, 0);
            result = pref.getBoolean(key, defValue);
        }
        return result;
    }


    public boolean setBoolean(String key, boolean value) {
        boolean result = false;
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(prefName, 0);
            SharedPreferences.Editor prefEditor = pref.edit();
            prefEditor.putBoolean(key, value);
            return result = prefEditor.commit();
        }
        return result;
    }

    /**
     * The returned editor holds no changes until the caller calls commit or apply on it; it is
     * null when the context is null.
     */
    public SharedPreferences.Editor getEditor() {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(prefName, 0);

            if (pref != null) {
                return pref.edit();
            }
        }

        return null;
    }

    /**
     * Removes every key in this one file, while other PrefName files keep their data. Requires a
     * non-null context.
     */
    public void reset() {

        SharedPreferences pref = context.getSharedPreferences(prefName, 0);
        SharedPreferences.Editor prefEditor = pref.edit();
        prefEditor.clear();
        prefEditor.commit();
    }

}
