/*
 * Stand-in for the Easemob demo's InviteMessgeDao (the app's modified copy is not available here):
 * the received friend invitations of the chat account. Reading first saves the invitations the
 * chat server holds for the account that are not stored yet (what the SDK's contact listener and
 * the demo do on arrival).
 */
package com.easemob.chatuidemo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatServer;
import com.easemob.chatuidemo.domain.InviteMessage;

import java.util.ArrayList;
import java.util.List;

public class InviteMessgeDao {
    private final DbOpenHelper dbHelper;

    public InviteMessgeDao(Context context) {
        dbHelper = DbOpenHelper.getInstance(context);
    }

    private void saveArrived(SQLiteDatabase db) {
        String me = EMChatManager.getInstance().getCurrentUser();
        if (me == null) {
            return;
        }
        for (EMChatServer.Invitation inv : EMChatServer.getInvitations(me)) {
            Cursor c = db.query(DbOpenHelper.INVITE_TABLE, new String[] {"id"}, "username = ? AND time = ?",
                    new String[] {inv.from, String.valueOf(inv.time)}, null, null, null);
            boolean known = c.moveToFirst();
            c.close();
            if (!known) {
                ContentValues values = new ContentValues();
                values.put("username", inv.from);
                values.put("reason", inv.reason);
                values.put("time", inv.time);
                db.insert(DbOpenHelper.INVITE_TABLE, null, values);
            }
        }
    }

    public List<InviteMessage> getMessagesList() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        saveArrived(db);
        List<InviteMessage> messages = new ArrayList<InviteMessage>();
        Cursor c = db.query(DbOpenHelper.INVITE_TABLE, new String[] {"username", "reason", "time", "youke_knick_name"},
                null, null, null, null, "id DESC");
        try {
            while (c.moveToNext()) {
                InviteMessage msg = new InviteMessage();
                msg.setFrom(c.getString(0));
                msg.setReason(c.getString(1));
                msg.setTime(c.getLong(2));
                msg.setYoukeKnickName(c.getString(3));
                messages.add(msg);
            }
        } finally {
            c.close();
        }
        return messages;
    }

    /** Writes the given columns (e.g. "youke_knick_name") into the invitations from that account. */
    public void updateMessagePutYoukeKnickName(String from, ContentValues values) {
        dbHelper.getWritableDatabase().update(DbOpenHelper.INVITE_TABLE, values, "username = ?", new String[] {from});
    }
}
