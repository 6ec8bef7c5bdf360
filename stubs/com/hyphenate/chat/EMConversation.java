// Stand-in for the Hyphenate chat SDK's EMConversation: the signed-in user's messages with one other user.
package com.hyphenate.chat;

import android.content.ContentValues;
import android.database.Cursor;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    private static final String COLUMNS = "msg_id, sender, receiver, body, time, unread";

    private final EMClient mClient;
    private final String mOwner;
    private final String mConversationId;

    EMConversation(EMClient client, String owner, String conversationId) {
        mClient = client;
        mOwner = owner;
        mConversationId = conversationId;
    }

    public String conversationId() {
        return mConversationId;
    }

    public EMMessage getLastMessage() {
        List<EMMessage> messages = query("SELECT " + COLUMNS + " FROM messages WHERE owner = ? AND peer = ? "
                + "ORDER BY time DESC, id DESC LIMIT 1");
        return messages.isEmpty() ? null : messages.get(0);
    }

    /**
     * This stub reads every stored message of the pair from the database, oldest first. The SDK's
     * getAllMessages gives only the messages already loaded into memory.
     */
    public List<EMMessage> getAllMessages() {
        return query("SELECT " + COLUMNS + " FROM messages WHERE owner = ? AND peer = ? ORDER BY time, id");
    }

    public int getUnreadMsgCount() {
        try {
            Cursor cursor = mClient.db().rawQuery("SELECT COUNT(*) FROM messages WHERE owner = ? AND peer = ? "
                    + "AND unread = 1", new String[]{mOwner, mConversationId});
            try {
                return cursor.moveToFirst() ? cursor.getInt(0) : 0;
            } finally {
                cursor.close();
            }
        } catch (HyphenateException e) {
            return 0;
        }
    }

    public void markAllMessagesAsRead() {
        ContentValues values = new ContentValues();
        values.put("unread", 0);
        try {
            mClient.db().update("messages", values, "owner = ? AND peer = ?", new String[]{mOwner, mConversationId});
        } catch (HyphenateException ignored) {
        }
    }

    private List<EMMessage> query(String sql) {
        List<EMMessage> messages = new ArrayList<>();
        try {
            Cursor cursor = mClient.db().rawQuery(sql, new String[]{mOwner, mConversationId});
            try {
                while (cursor.moveToNext()) {
                    messages.add(new EMMessage(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                            new EMTextMessageBody(cursor.getString(3)), cursor.getLong(4), cursor.getInt(5) == 1));
                }
            } finally {
                cursor.close();
            }
        } catch (HyphenateException ignored) {
        }
        return messages;
    }
}
