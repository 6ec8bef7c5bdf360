// Stand-in for the Hyphenate chat SDK's EMChatManager: text messages and conversations kept in the local chat database.
package com.hyphenate.chat;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.LinkedHashMap;
import java.util.Map;

public class EMChatManager {
    private final EMClient mClient;

    EMChatManager(EMClient client) {
        mClient = client;
    }

    // Stored for the sender and, unless the receiver blocked the sender, delivered unread to the receiver on this device.
    public void sendMessage(EMMessage message) {
        final EMCallBack callback = message.getMessageStatusCallback();
        try {
            String from = mClient.requireUser();
            if (!from.equals(message.getFrom()) || TextUtils.isEmpty(message.getTo())) {
                throw new HyphenateException(EMClient.ERROR_INVALID_ARGUMENT, "message is not from the signed-in user");
            }
            SQLiteDatabase db = mClient.db();
            db.beginTransaction();
            try {
                db.insert("messages", null, values(message, from, message.getTo(), false));
                if (!from.equals(message.getTo()) && !mClient.contactManager().isBlocked(message.getTo(), from)) {
                    db.insert("messages", null, values(message, message.getTo(), from, true));
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            if (callback != null) {
                mClient.execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess();
                    }
                });
            }
        } catch (final HyphenateException e) {
            if (callback != null) {
                mClient.execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(e.getErrorCode(), e.getMessage());
                    }
                });
            }
        }
    }

    // The signed-in user's conversations by the other user's id, the latest first; empty when nobody is signed in.
    public Map<String, EMConversation> getAllConversations() {
        Map<String, EMConversation> conversations = new LinkedHashMap<>();
        try {
            String owner = mClient.requireUser();
            Cursor cursor = mClient.db().rawQuery("SELECT peer FROM messages WHERE owner = ? GROUP BY peer "
                    + "ORDER BY MAX(time) DESC", new String[]{owner});
            try {
                while (cursor.moveToNext()) {
                    String peer = cursor.getString(0);
                    conversations.put(peer, new EMConversation(mClient, owner, peer));
                }
            } finally {
                cursor.close();
            }
        } catch (HyphenateException ignored) {
        }
        return conversations;
    }

    // The signed-in user's conversation with username (empty if they have no messages yet); null when nobody is signed in.
    public EMConversation getConversation(String username) {
        String owner = mClient.getCurrentUser();
        if (owner == null || TextUtils.isEmpty(username)) {
            return null;
        }
        // Unlike the SDK, whose one-argument getConversation gives null for a conversation that
        // does not exist yet, this stub builds one for any non-empty username while someone is
        // signed in.
        return new EMConversation(mClient, owner, username);
    }

    private static ContentValues values(EMMessage message, String owner, String peer, boolean unread) {
        ContentValues values = new ContentValues();
        values.put("msg_id", message.getMsgId());
        values.put("owner", owner);
        values.put("peer", peer);
        values.put("sender", message.getFrom());
        values.put("receiver", message.getTo());
        values.put("body", message.getBody().getMessage());
        values.put("time", message.getMsgTime());
        values.put("unread", unread ? 1 : 0);
        return values;
    }
}
