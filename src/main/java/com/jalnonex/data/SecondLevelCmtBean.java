/*
 * Parcelable second-level comment with an id, text, sender, counts, relation and creation time.
 * The Parcel constructor and writeToParcel must handle the six fields in the same order, because a
 * Parcel carries no field names.
 */
package com.jalnonex.data;

import android.os.Parcel;
import android.os.Parcelable;

public class SecondLevelCmtBean implements Parcelable, AbsCardItemBean {
    /**
     * No-argument constructor that leaves every field null or zero for the setters to fill.
     */
    public SecondLevelCmtBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; nested objects are read with
     * their own class loader so that their CREATORs can be found.
     */
    protected SecondLevelCmtBean(Parcel in) {
        cmt_id = in.readString();
        content = in.readString();
        user = in.readParcelable(UserInfoBean.LoginInfoBean.UserBean.class.getClassLoader());
        count = in.readParcelable(FirstLevelCmtBean.CountBean.class.getClassLoader());
        relation = in.readParcelable(UserInfoBean.LoginInfoBean.UserBean.RelationBean.class.getClassLoader());
        create_time = in.readLong();
    }

    /**
     * Used by Android to rebuild instances and arrays of this type from a Parcel.
     */
    public static final Creator<SecondLevelCmtBean> CREATOR = new Creator<SecondLevelCmtBean>() {
        @Override
        public SecondLevelCmtBean createFromParcel(Parcel in) {
            return new SecondLevelCmtBean(in);
        }

        @Override
        public SecondLevelCmtBean[] newArray(int size) {
            return new SecondLevelCmtBean[size];
        }
    };

    private String cmt_id; //二级评论ID
    private String content; //评论详情
    private UserInfoBean.LoginInfoBean.UserBean user; //发送者基本资料 UserBean
    private FirstLevelCmtBean.CountBean count; //数量相关信息 CountBean
    private UserInfoBean.LoginInfoBean.UserBean.RelationBean relation; //关系信息 RelationBean
    /**
     * Stored as a long and parcelled with writeLong and readLong; this class does not fix its
     * unit.
     */
    private long create_time; //发布时间

    public String getCmt_id() {
        return cmt_id;
    }

    public void setCmt_id(String cmt_id) {
        this.cmt_id = cmt_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public UserInfoBean.LoginInfoBean.UserBean getUser() {
        return user;
    }

    public void setUser(UserInfoBean.LoginInfoBean.UserBean user) {
        this.user = user;
    }

    public FirstLevelCmtBean.CountBean getCount() {
        return count;
    }

    public void setCount(FirstLevelCmtBean.CountBean count) {
        this.count = count;
    }

    public UserInfoBean.LoginInfoBean.UserBean.RelationBean getRelation() {
        return relation;
    }

    public void setRelation(UserInfoBean.LoginInfoBean.UserBean.RelationBean relation) {
        this.relation = relation;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is cmt_id, content, user, count, relation, create_time, so adding or moving a
     * field means changing the Parcel constructor the same way. writeParcelable writes null for an
     * absent object, and readParcelable returns it as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cmt_id);
        dest.writeString(content);
        dest.writeParcelable(user, flags);
        dest.writeParcelable(count, flags);
        dest.writeParcelable(relation, flags);
        dest.writeLong(create_time);
    }
}
