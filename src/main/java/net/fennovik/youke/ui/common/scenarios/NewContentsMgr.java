/*
 * Keeps boolean "new content" flags and two strings in the NewContents preference store, so
 * screens can show or clear markers for featured, translate, Q&A, notice and app-info content.
 * Every getter and setter fetches the PreferenceMgr for NewContents on each call and reads or
 * writes one key, so the only state held here is the context. getInstance caches one instance
 * built from the first context it receives, and later contexts are ignored. clear calls reset on
 * those preferences, so every flag and string is affected at once.
 */
package net.fennovik.youke.ui.common.scenarios;

import android.content.Context;

import net.fennovik.youke.framework.prefer.PreferenceMgr;
import net.fennovik.youke.framework.prefers.PreferNewContents;

public class NewContentsMgr {
    private static String TAG = NewContentsMgr.class.getSimpleName();

    /**
     * Lazily created on the first getInstance call; it is not synchronized.
     */
    private static NewContentsMgr instance = null;
    public static NewContentsMgr getInstance(Context context) {
        if (instance == null) {
            instance = new NewContentsMgr(context);
        }

        return instance;
    }

    /**
     * Public, so other instances can be built too; they still share the same stored values because
     * each call goes back to PreferenceMgr.
     */
    public NewContentsMgr(Context context) {
        this.context = context;
    }

    private Context context;

    /**
     * BottomToolBarView reads this flag to decide whether the featured badge is visible.
     */
    public boolean isNewFeatured() {
        boolean result;

        PreferenceMgr pref = PreferenceMgr.getInstance(context, PreferenceMgr.PrefName.NewContents);
        result = pref.getBoolean(PreferNewContents.NEW_FEATURED);
        return result;
    }

    /**
     * Passing false after the featured tab is opened hides the badge the next time badges are
     * refreshed.
     */
    public void setNewFeatured(boolean isNew) {
        PreferenceMgr pref = PreferenceMgr.getInstance(context, PreferenceMgr.PrefName.NewContents);
        pref.setBoolean(PreferNewContents.NEW_FEATURED, isNew);
    }

    public boolean isNewTranslate() {
        boolean result;

        PreferenceMgr pref = PreferenceMgr.getInstance(context, PreferenceMgr.PrefName.NewContents);
        result = pref.getBoolean(PreferNewContents.NEW_TRANSLATE);
        return result;
    }

    public void setNewTranslate(boolean isNew) {
        PreferenceMgr pref = PreferenceMgr.getInstance(context, PreferenceMgr.PrefName.NewContents);
        pref.setBoolean(PreferNewContents.NEW_TRANSLATE, isNew);
    }

    public boolean isNewQnA() {
        boolean result;

        PreferenceMgr pref = PreferenceMgr.getInstance(context, PreferenceMgr.PrefName.NewContents);
        result = pref.getBoolean(PreferNewContents.NEW_QNA);
        return result;
    }

    public void setNewQnA(boolean isNew) {
        PreferenceMgr pref = PreferenceMgr.getInstance(context, PreferenceMgr.PrefName.NewContents);
        pref.setBoolean(PreferNewContents.NEW_QNA, isNew);
    }

    public boolean isNewNotice() {
        boolean result;

        PreferenceMgr pref = PreferenceMgr.getInstance(context, PreferenceMgr.PrefName.NewContents);
        result = pref.getBoolean(PreferNewContents.NEW_NOTICE);
        return result;
    }

    public void setNewNotice(boolean isNew) {
        PreferenceMgr pref = PreferenceMgr.getInstance(context, PreferenceMgr.PrefName.NewContents);
        pref.setBoolean(PreferNewContents.NEW_NOTICE, isNew);
    }

    public boolean isNewAppInfo() {
        boolean result;

        PreferenceMgr pref = PreferenceMgr.getInstance(context, PreferenceMgr.PrefName.NewContents);
        result = pref.getBoolean(PreferNewContents.NEW_APP_INFO);
        return result;
    }

    public void setNewAppInfo(boolean isNew) {
        PreferenceMgr pref = PreferenceMgr.getInstance(context, PreferenceMgr.PrefName.NewContents);
        pref.setBoolean(PreferNewContents.NEW_APP_INFO, isNew);
    }

    /**
     * Resets the whole NewContents preference set, not only the keys used in this class.
     */
    public void clear() {
        PreferenceMgr pref = PreferenceMgr.getInstance(context, PreferenceMgr.PrefName.NewContents);
        pref.reset();
    }

    /**
     * The empty initial value is always overwritten, so the result is whatever getString gives for
     * the stored or missing key.
     */
    public String getNewQnAList() {
        String ret = "";
        PreferenceMgr pref = PreferenceMgr.getInstance(context, PreferenceMgr.PrefName.NewContents);
        ret = pref.getString(PreferNewContents.NEW_QNA_LIST);
        return ret;

    }

    /**
     * The parameter is named date, but it is stored under the list key as given.
     */
    public void setNewQnAList(String date) {
        PreferenceMgr pref = PreferenceMgr.getInstance(context, PreferenceMgr.PrefName.NewContents);
        pref.setString(PreferNewContents.NEW_QNA_LIST, date);
    }

    /**
     * Reads NEW_NOTICE_LIST, a different key from the NEW_NOTICE flag that isNewNotice reads.
     */
    public String getNewNotice() {
        String ret = "";
        PreferenceMgr pref = PreferenceMgr.getInstance(context, PreferenceMgr.PrefName.NewContents);
        ret = pref.getString(PreferNewContents.NEW_NOTICE_LIST);
        return ret;
    }

    /**
     * Overloads setNewNotice(boolean): a String argument writes the list key, and a boolean writes
     * the flag.
     */
    public void setNewNotice(String date) {
        PreferenceMgr pref = PreferenceMgr.getInstance(context, PreferenceMgr.PrefName.NewContents);
        pref.setString(PreferNewContents.NEW_NOTICE_LIST, date);
    }

    /**
     * The key is a string literal rather than a PreferNewContents constant, so any other reader
     * must spell it exactly the same way.
     */
    public boolean isDownloadTranslate() {
        PreferenceMgr pref = PreferenceMgr.getInstance(context, PreferenceMgr.PrefName.NewContents);
        return pref.getBoolean("NEW_ALL_DOWNLOAD_TRANSLATE");
    }

    public void setDownloadTranslate(boolean isNew) {
        PreferenceMgr pref = PreferenceMgr.getInstance(context, PreferenceMgr.PrefName.NewContents);
        pref.setBoolean("NEW_ALL_DOWNLOAD_TRANSLATE", isNew);
    }

}
