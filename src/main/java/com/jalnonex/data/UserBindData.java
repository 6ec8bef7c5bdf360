/*
 * Wrapper that holds one UserBindInfo in info and prints it in toString.
 */
package com.jalnonex.data;

public class UserBindData {

   public UserBindInfo info;

   @Override
   public String toString() {
      return "UserBindData{" +
              "info=" + info +
              '}';
   }
}
