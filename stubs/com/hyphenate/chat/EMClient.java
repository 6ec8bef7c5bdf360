// Stand-in for the Hyphenate chat SDK's EMClient: a local chat client keeping accounts, block lists and messages in SQLite on this device.
package com.hyphenate.chat;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EMClient {
    static final int ERROR_NOT_INITED = 1;
    static final int ERROR_INVALID_ARGUMENT = 2;
    static final int ERROR_NOT_LOGGED_IN = 3;
    static final int ERROR_USER_EXISTS = 4;
    static final int ERROR_WRONG_PASSWORD = 5;

    private static final String PREFS = "hyphenate_stand_in";
    private static final String KEY_CURRENT_USER = "current_user";
    private static final EMClient sInstance = new EMClient();

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final EMContactManager mContactManager = new EMContactManager(this);
    private final EMChatManager mChatManager = new EMChatManager(this);
    private final EMPushManager mPushManager = new EMPushManager(this);
    private Context mContext;
    private ChatDbHelper mDbHelper;
    private volatile String mCurrentUser;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return sInstance;
    }

    /**
     * The options argument is ignored in this stub, whereas the SDK applies the given options to
     * the chat client.
     */
    public synchronized void init(Context context, EMOptions options) {
        if (mContext != null) {
            return;
        }
        mContext = context.getApplicationContext();
        mDbHelper = new ChatDbHelper(mContext);
        mCurrentUser = prefs().getString(KEY_CURRENT_USER, null);
    }

    /**
     * The account only goes into the local accounts table, not onto a chat server as in the SDK. A
     * name already there makes insert return -1, which is reported as ERROR_USER_EXISTS.
     */
    public void createAccount(String username, String password) throws HyphenateException {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            throw new HyphenateException(ERROR_INVALID_ARGUMENT, "username or password is empty");
        }
        ContentValues values = new ContentValues();
        values.put("username", username);
        values.put("password", hash(password));
        if (db().insert("accounts", null, values) == -1) {
            throw new HyphenateException(ERROR_USER_EXISTS, "user already exists");
        }
    }

    // The backend registers chat accounts where this device can't see them, so the first sign-in of a
    // user here records the account; later sign-ins must give the same password.
    public void login(final String username, final String password, final EMCallBack callback) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                        throw new HyphenateException(ERROR_INVALID_ARGUMENT, "username or password is empty");
                    }
                    String stored = null;
                    Cursor cursor = db().rawQuery("SELECT password FROM accounts WHERE username = ?",
                            new String[]{username});
                    try {
                        if (cursor.moveToFirst()) {
                            stored = cursor.getString(0);
                        }
                    } finally {
                        cursor.close();
                    }
                    if (stored == null) {
                        createAccount(username, password);
                    } else if (!stored.equals(hash(password))) {
                        throw new HyphenateException(ERROR_WRONG_PASSWORD, "wrong password");
                    }
                    mCurrentUser = username;
                    prefs().edit().putString(KEY_CURRENT_USER, username).apply();
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } catch (HyphenateException e) {
                    if (callback != null) {
                        callback.onError(e.getErrorCode(), e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * unbindToken is ignored and nothing leaves the device. Only the saved current user is
     * cleared, whereas the SDK signs out on its server and can unbind the push token.
     */
    public void logout(boolean unbindToken, final EMCallBack callback) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mCurrentUser = null;
                if (mContext != null) {
                    prefs().edit().remove(KEY_CURRENT_USER).apply();
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public String getCurrentUser() {
        return mCurrentUser;
    }

    public boolean isLoggedInBefore() {
        return mCurrentUser != null;
    }

    public EMContactManager contactManager() {
        return mContactManager;
    }

    public EMChatManager chatManager() {
        return mChatManager;
    }

    public EMPushManager pushManager() {
        return mPushManager;
    }

    void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }

    SQLiteDatabase db() throws HyphenateException {
        if (mDbHelper == null) {
            throw new HyphenateException(ERROR_NOT_INITED, "EMClient.init was not called");
        }
        return mDbHelper.getWritableDatabase();
    }

    String requireUser() throws HyphenateException {
        String user = mCurrentUser;
        if (user == null) {
            throw new HyphenateException(ERROR_NOT_LOGGED_IN, "not logged in");
        }
        return user;
    }

    SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String hash(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static class ChatDbHelper extends SQLiteOpenHelper {

        ChatDbHelper(Context context) {
            super(context, "hyphenate_stand_in.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE accounts (username TEXT PRIMARY KEY, password TEXT NOT NULL)");
            db.execSQL("CREATE TABLE blacklist (owner TEXT NOT NULL, username TEXT NOT NULL, "
                    + "PRIMARY KEY (owner, username))");
            db.execSQL("CREATE TABLE messages (id INTEGER PRIMARY KEY AUTOINCREMENT, msg_id TEXT NOT NULL, "
                    + "owner TEXT NOT NULL, peer TEXT NOT NULL, sender TEXT NOT NULL, receiver TEXT NOT NULL, "
                    + "body TEXT, time INTEGER NOT NULL, unread INTEGER NOT NULL)");
            db.execSQL("CREATE INDEX messages_owner_peer ON messages (owner, peer)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
