/*
 * Card item that bundles one user with a list of GoodsDetailBean posts and can be passed between
 * Android components as a Parcelable. The Parcel constructor must read fields in the order
 * writeToParcel writes them: user first, then the typed post list.
 */
package com.jalnonex.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ColdStartBean implements Parcelable, AbsCardItemBean {

    private UserInfoBean.LoginInfoBean.UserBean user;
    private List<GoodsDetailBean> post_list;

    public UserInfoBean.LoginInfoBean.UserBean getUser() {
        return user;
    }

    public void setUser(UserInfoBean.LoginInfoBean.UserBean user) {
        this.user = user;
    }

    public List<GoodsDetailBean> getPost_list() {
        return post_list;
    }

    public void setPost_list(List<GoodsDetailBean> post_list) {
        this.post_list = post_list;
    }

    protected ColdStartBean(Parcel in) {
        // The user class's loader is passed so the nested Parcelable type can be found; this read
        // must stay ahead of the list read to match the write order.
        user = in.readParcelable(UserInfoBean.LoginInfoBean.UserBean.class.getClassLoader());
        post_list = in.createTypedArrayList(GoodsDetailBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(user, flags);
        // A null list is written as a marker that createTypedArrayList reads back as null, so null
        // survives the round trip.
        dest.writeTypedList(post_list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ColdStartBean> CREATOR = new Creator<ColdStartBean>() {
        @Override
        public ColdStartBean createFromParcel(Parcel in) {
            return new ColdStartBean(in);
        }

        @Override
        public ColdStartBean[] newArray(int size) {
            return new ColdStartBean[size];
        }
    };
}
