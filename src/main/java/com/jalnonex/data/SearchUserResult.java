/*
 * Result of a user search: a page number and a list of UserBean.
 */
package com.jalnonex.data;

import java.io.Serializable;
import java.util.List;

public class SearchUserResult implements Serializable {

    public int page;
    public List<UserInfoBean.LoginInfoBean.UserBean> user_list;
}
