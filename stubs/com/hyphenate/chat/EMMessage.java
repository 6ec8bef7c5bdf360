// Stand-in for the Hyphenate chat SDK's EMMessage: a text message between two users.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import java.util.UUID;

public class EMMessage {
    private final String mMsgId;
    private final String mFrom;
    private final String mTo;
    private final EMTextMessageBody mBody;
    private final long mMsgTime;
    private final boolean mUnread;
    private EMCallBack mStatusCallback;

    EMMessage(String msgId, String from, String to, EMTextMessageBody body, long msgTime, boolean unread) {
        mMsgId = msgId;
        mFrom = from;
        mTo = to;
        mBody = body;
        mMsgTime = msgTime;
        mUnread = unread;
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(UUID.randomUUID().toString(), EMClient.getInstance().getCurrentUser(), username,
                new EMTextMessageBody(content), System.currentTimeMillis(), false);
    }

    public String getMsgId() {
        return mMsgId;
    }

    public String getFrom() {
        return mFrom;
    }

    public String getTo() {
        return mTo;
    }

    /**
     * Returns the text body type directly here, whereas the Hyphenate SDK's getBody returns the
     * general EMMessageBody, which callers cast.
     */
    public EMTextMessageBody getBody() {
        return mBody;
    }

    public long getMsgTime() {
        return mMsgTime;
    }

    public boolean isUnread() {
        return mUnread;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        mStatusCallback = callback;
    }

    EMCallBack getMessageStatusCallback() {
        return mStatusCallback;
    }
}
