/*
 * Turns the stored login state and two integer status codes into calls on small callback
 * interfaces. loginStateDeal compares the stored user id with a given user id and picks one login
 * branch. attentionStateDeal and blackStateDeal map codes 0 to 3 onto one callback method each.
 */
package com.jalnonex.Interface;

import android.support.annotation.NonNull;

import com.jalnonex.utils.PreferenceUtils;

/**
 * Description: 用户状态处理接口
 */

public final class UserStateImp {
    /**
     * 登陆状态回调接口
     */
    public interface LoginStateCallback {
        /**未登录*/
        default void unLogin(){};
        /**登陆且是本人*/
        default void loginedAndSelf(){logined();};
        /**登陆但不是本人*/
        default void loginedAndNoSelf(){logined();};
        /**已登陆*/
        default void logined(){};
    }

    /**
     * 登陆状态处理
     */
    public static void loginStateDeal(@NonNull LoginStateCallback loginStateCallback,String userId){
        // Despite @NonNull, a null callback is accepted and simply ignored.
        if(loginStateCallback == null){ return;}
        boolean isLoginFlag = PreferenceUtils.isLogin();
        boolean isMyFlag = false;
        if(isLoginFlag){
            // The stored user chain is only read when isLogin() is true, so a logged-out user
            // never reaches it.
            if(PreferenceUtils.getUserInfoBean().getLogin_info().getUser().getUser_id().equals(userId)){
                isMyFlag = true;
            }
        }
        // If the user is logged in and the stored id equals userId, loginedAndSelf runs, and its
        // default forwards to logined. If logged in with a different id, loginedAndNoSelf runs. If
        // not logged in, unLogin runs whatever userId is.
        if(isLoginFlag && isMyFlag){
            loginStateCallback.loginedAndSelf();
        }else if(isLoginFlag && !isMyFlag){
            loginStateCallback.loginedAndNoSelf();
        }else {
            loginStateCallback.unLogin();
        }
    }

    /**
     * Codes 0 to 3 for the follow relation, used to tag the int parameter of attentionStateDeal.
     */
    public @interface AttentionState{
        /**未关注*/
        int UNATTENTION = 0;
        /**关注*/
        int ATTECTION = 1;
        /**被关注*/
        int BEING_ATTENTIONED = 2;
        /**互相关注*/
        int EACH_OTHER = 3;
    }

    /**
     * All four methods are abstract, unlike in LoginStateCallback, so every implementer must
     * handle each relation.
     */
    public interface AttentionStateCallback {
        /**关注*/
        void attention();
        /**未关注*/
        void unAttention();
        /**被关注*/
        void beingAttentioned();
        /**互相关注*/
        void eachOther();
    }

    /**
     * 关注状态处理
     */
    public static void attentionStateDeal(@NonNull AttentionStateCallback attentionStateCallback,@AttentionState int attentionState){
        // A code outside 0 to 3 matches no branch, so no callback runs.
        if(attentionStateCallback == null){ return;}
        if(attentionState == AttentionState.UNATTENTION){
            attentionStateCallback.unAttention();
        }else if(attentionState == AttentionState.ATTECTION){
            attentionStateCallback.attention();
        }else if(attentionState == AttentionState.BEING_ATTENTIONED){
            attentionStateCallback.beingAttentioned();
        }else if(attentionState == AttentionState.EACH_OTHER){
            attentionStateCallback.eachOther();
        }
    }

    /**
     * Codes 0 to 3 for the block relation, in parallel with AttentionState.
     */
    public @interface BlackState {
        /** 未拉黑*/
        int UNBLACK = 0;
        /**拉黑*/
        int BLACK = 1;
        /**被拉黑*/
        int BEING_BLACKED = 2;
        /**互相拉黑*/
        int EACH_BLACK = 3;
    }

    public interface BlackStateCallback{
        /**未拉黑*/
        void unBlack();
        /**拉黑*/
        void black();
        /**被拉黑*/
        void beingBlacked();
        /**互相拉黑*/
        void eachOther();
    }

    /**
     * 拉黑状态处理
     */
    public static void blackStateDeal(@NonNull BlackStateCallback blackStateCallback,@BlackState int blackState){
        // As with attention, an unknown code does nothing. EACH_BLACK is reported through
        // eachOther.
        if(blackStateCallback == null){ return;}
        if(blackState == BlackState.UNBLACK){
            blackStateCallback.unBlack();
        }else if(blackState == BlackState.BLACK){
            blackStateCallback.black();
        }else if(blackState == BlackState.BEING_BLACKED){
            blackStateCallback.beingBlacked();
        }else if(blackState == BlackState.EACH_BLACK){
            blackStateCallback.eachOther();
        }
    }
}
