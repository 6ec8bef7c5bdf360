// Stand-in for the Hyphenate chat SDK's EMContactManager: the signed-in user's block list.
package com.hyphenate.chat;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

public class EMContactManager {
    private final EMClient mClient;

    EMContactManager(EMClient client) {
        mClient = client;
    }

    /**
     * The both flag is ignored. The row only keeps messages from username out of the owner's
     * store, through the isBlocked check in sendMessage, while the owner's messages still reach
     * username. In the SDK the flag chooses whether the block also works the other way.
     */
    public void aysncAddUserToBlackList(final String username, boolean both, final EMCallBack callback) {
        mClient.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String owner = checkedOwner(username);
                    ContentValues values = new ContentValues();
                    values.put("owner", owner);
                    values.put("username", username);
                    mClient.db().insertWithOnConflict("blacklist", null, values, SQLiteDatabase.CONFLICT_IGNORE);
                    callback.onSuccess();
                } catch (HyphenateException e) {
                    callback.onError(e.getErrorCode(), e.getMessage());
                }
            }
        });
    }

    public void aysncRemoveUserFromBlackList(final String username, final EMCallBack callback) {
        mClient.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String owner = checkedOwner(username);
                    mClient.db().delete("blacklist", "owner = ? AND username = ?", new String[]{owner, username});
                    callback.onSuccess();
                } catch (HyphenateException e) {
                    callback.onError(e.getErrorCode(), e.getMessage());
                }
            }
        });
    }

    public List<String> getBlackListUsernames() {
        List<String> usernames = new ArrayList<>();
        try {
            Cursor cursor = mClient.db().rawQuery("SELECT username FROM blacklist WHERE owner = ? ORDER BY username",
                    new String[]{mClient.requireUser()});
            try {
                while (cursor.moveToNext()) {
                    usernames.add(cursor.getString(0));
                }
            } finally {
                cursor.close();
            }
        } catch (HyphenateException e) {
            return usernames;
        }
        return usernames;
    }

    boolean isBlocked(String owner, String username) throws HyphenateException {
        Cursor cursor = mClient.db().rawQuery("SELECT 1 FROM blacklist WHERE owner = ? AND username = ?",
                new String[]{owner, username});
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    private String checkedOwner(String username) throws HyphenateException {
        if (TextUtils.isEmpty(username)) {
            throw new HyphenateException(EMClient.ERROR_INVALID_ARGUMENT, "username is empty");
        }
        return mClient.requireUser();
    }
}
