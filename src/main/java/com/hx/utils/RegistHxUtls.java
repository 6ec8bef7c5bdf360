/*
 * Registers an account through the EMClient SDK on a fresh background thread, so the call returns
 * at once.
 */
package com.hx.utils;

import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

/**
 * 注册环信
 */
public class RegistHxUtls {



    public static void registter(String uname,String pwd){
        // Each call starts its own thread.
        new Thread(() -> {
            try {
                // call method in SDK
                EMClient.getInstance().createAccount(uname, pwd);

            } catch (HyphenateException e) {
                // 注册失败时不做处理

            }
        }).start();
    }
}
