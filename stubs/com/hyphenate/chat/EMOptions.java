// Stand-in for the Hyphenate chat SDK's EMOptions: the chat settings handed to EaseUI.init.
package com.hyphenate.chat;

public class EMOptions {
    private boolean mAcceptInvitationAlways = true;

    public void setAcceptInvitationAlways(boolean accept) {
        mAcceptInvitationAlways = accept;
    }
}
