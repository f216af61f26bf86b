/*
 * Stand-in for the Easemob demo's DbOpenHelper (the app's modified copy is not available here):
 * the SQLite database of the logged-in chat account (contacts and received invitations), and a
 * copy of it to external storage.
 */
package com.easemob.chatuidemo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.easemob.chat.EMChatManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DbOpenHelper extends SQLiteOpenHelper {
    static final String USER_TABLE = "uers";
    static final String INVITE_TABLE = "new_friends_msgs";
    private static DbOpenHelper instance;
    private final String user;

    private DbOpenHelper(Context context, String user) {
        super(context.getApplicationContext() != null ? context.getApplicationContext() : context, databaseName(user), null, 1);
        this.user = user;
    }

    private static String databaseName(String user) {
        return user + "_demo.db";
    }

    private static String currentUser() {
        String user = EMChatManager.getInstance().getCurrentUser();
        return user == null ? "guest" : user;
    }

    /** The database of the account logged in now. */
    public static synchronized DbOpenHelper getInstance(Context context) {
        String user = currentUser();
        if (instance == null || !instance.user.equals(user)) {
            if (instance != null) {
                instance.close();
            }
            instance = new DbOpenHelper(context, user);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + USER_TABLE + " (username TEXT PRIMARY KEY, nick TEXT, avatar TEXT, youke_knick_name TEXT)");
        db.execSQL("CREATE TABLE " + INVITE_TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, reason TEXT,"
                + " time INTEGER, youke_knick_name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Copies the current account's database file into the app's external files directory. */
    public static void copyDataBaseToSD(Context context) throws IOException {
        DbOpenHelper helper = getInstance(context);
        helper.getReadableDatabase();
        File from = context.getDatabasePath(databaseName(helper.user));
        File dir = context.getExternalFilesDir(null);
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            throw new IOException("no external storage");
        }
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(new File(dir, from.getName()));
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
