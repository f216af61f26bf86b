/* Stand-in for the Easemob demo's UserDao (the app's modified copy is not available here): the contacts table of the chat account's database. */
package com.easemob.chatuidemo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.easemob.chatuidemo.domain.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserDao {
    private final DbOpenHelper dbHelper;

    public UserDao(Context context) {
        dbHelper = DbOpenHelper.getInstance(context);
    }

    /** Replaces the stored contacts with the given list. */
    public void saveContactList(List<User> contactList) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(DbOpenHelper.USER_TABLE, null, null);
            for (User user : contactList) {
                ContentValues values = new ContentValues();
                values.put("username", user.getUsername());
                values.put("nick", user.getNick());
                values.put("avatar", user.getAvatar());
                values.put("youke_knick_name", user.getYoukeKnickName());
                db.replace(DbOpenHelper.USER_TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public Map<String, User> getContactList() {
        Map<String, User> users = new HashMap<String, User>();
        Cursor c = dbHelper.getReadableDatabase().query(DbOpenHelper.USER_TABLE,
                new String[] {"username", "nick", "avatar", "youke_knick_name"}, null, null, null, null, null);
        try {
            while (c.moveToNext()) {
                User user = new User(c.getString(0));
                user.setNick(c.getString(1));
                user.setAvatar(c.getString(2));
                user.setYoukeKnickName(c.getString(3));
                users.put(user.getUsername(), user);
            }
        } finally {
            c.close();
        }
        return users;
    }
}
