/*
 * Models one top-level comment on a post, together with the replies beneath it, as a card item
 * alongside other AbsCardItemBean types. The outer bean holds ids, text, a timestamp, the author,
 * a CountBean of like and grade tallies, a relation bean and a list of ChildBean replies. Only
 * CountBean implements Parcelable, and it writes and reads its five fields in one fixed order. A
 * ChildBean can be turned into a SecondLevelCmtBean that starts with blank counts and a blank
 * relation.
 */
package com.jalnonex.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FirstLevelCmtBean implements AbsCardItemBean {


    /**
     * pid : eb99048f-fb93-56e2-89dc-aa9923ca89id
     * post_id : e061895e-6360-5952-9748-a7da206e23b1
     * cmt_id : 6164734c-580f-528a-b6d2-3fbafc6d2b49
     * content : 哟哟哟
     * create_time : 1560309958835
     * count : {"like_num":0,"dislike_num":0,"like_rate":"0.000000","cmt_grade_num":0,"id":1561440812002}
     * relation : {"follow":false,"my_follow":false,"mine":false,"dislike":0,"like":0,"favorite":false}
     */

    private String pid;
    /**
     * Links the comment to its post; cmt_id names the comment itself, and in the samples a reply's
     * parent_cmt_id equals this cmt_id.
     */
    private String post_id;
    private String cmt_id;
    private String content;
    /**
     * Held as a long because values like the sample 1560309958835 are far above the int limit of
     * 2147483647.
     */
    private long create_time;
    private UserInfoBean.LoginInfoBean.UserBean user;
    private CountBean count;
    private UserInfoBean.LoginInfoBean.UserBean.RelationBean relation;
    /**
     * Replies under this comment; the field starts null and nothing here creates an empty list, so
     * iterating it without a check can fail.
     */
    private List<ChildBean> child;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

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

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public UserInfoBean.LoginInfoBean.UserBean getUser() {
        return user;
    }

    public void setUser(UserInfoBean.LoginInfoBean.UserBean user) {
        this.user = user;
    }

    public CountBean getCount() {
        return count;
    }

    public void setCount(CountBean count) {
        this.count = count;
    }

    public UserInfoBean.LoginInfoBean.UserBean.RelationBean getRelation() {
        return relation;
    }

    public void setRelation(UserInfoBean.LoginInfoBean.UserBean.RelationBean relation) {
        this.relation = relation;
    }

    public List<ChildBean> getChild() {
        return child;
    }

    public void setChild(List<ChildBean> child) {
        this.child = child;
    }

    /**
     * Tallies for a comment. like_rate stays a String so decimal text such as 0.000000 is kept
     * exactly as received rather than parsed.
     */
    public static class CountBean implements Parcelable {

        /**
         * like_num : 0
         * dislike_num : 0
         * like_rate : 0.000000
         * cmt_grade_num : 0
         * id : 1561440812002
         */

        private long like_num;
        private long dislike_num;
        private String like_rate;
        private long cmt_grade_num;
        /**
         * A String even though the sample shows a numeric value.
         */
        private String id;

        /**
         * Leaves every count at zero and like_rate and id null; generationSecondLevelCmtBean uses
         * this to give a converted reply blank tallies.
         */
        public CountBean() {
        }

        /**
         * Reads like_num, dislike_num, like_rate, cmt_grade_num, then id, which is exactly the
         * writeToParcel order; any mismatch shifts every later field.
         */
        protected CountBean(Parcel in) {
            like_num = in.readLong();
            dislike_num = in.readLong();
            like_rate = in.readString();
            cmt_grade_num = in.readLong();
            id = in.readString();
        }

        /**
         * Parcelable needs this static CREATOR to rebuild a CountBean, or an array of them, from a
         * parcel.
         */
        public static final Creator<CountBean> CREATOR = new Creator<CountBean>() {
            @Override
            public CountBean createFromParcel(Parcel in) {
                return new CountBean(in);
            }

            @Override
            public CountBean[] newArray(int size) {
                return new CountBean[size];
            }
        };

        public long getLike_num() {
            return like_num;
        }

        public void setLike_num(long like_num) {
            this.like_num = like_num;
        }

        public long getDislike_num() {
            return dislike_num;
        }

        public void setDislike_num(long dislike_num) {
            this.dislike_num = dislike_num;
        }

        public String getLike_rate() {
            return like_rate;
        }

        public void setLike_rate(String like_rate) {
            this.like_rate = like_rate;
        }

        public long getCmt_grade_num() {
            return cmt_grade_num;
        }

        public void setCmt_grade_num(long cmt_grade_num) {
            this.cmt_grade_num = cmt_grade_num;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * A field added here must be added at the same position in the Parcel constructor, or
         * later reads pick up the wrong values.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(like_num);
            dest.writeLong(dislike_num);
            dest.writeString(like_rate);
            dest.writeLong(cmt_grade_num);
            dest.writeString(id);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * One reply under a first-level comment, linked through parent_cmt_id. Unlike CountBean, it is
     * not Parcelable.
     */
    public static class ChildBean {

        /**
         * parent_cmt_id : 6164734c-580f-528a-b6d2-3fbafc6d2b49
         * cmt_id : 7b78cad5-537d-58ad-a1df-27b5d541fcf0
         * content : 哈哈哈
         * create_time : 1560310367219
         */

        private String parent_cmt_id;
        private String cmt_id;
        private String content;
        private long create_time;
        private UserInfoBean.LoginInfoBean.UserBean user;

        //添加恒等cardbean
        private long commenntCardType;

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

        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public String getParent_cmt_id() {
            return parent_cmt_id;
        }

        public void setParent_cmt_id(String parent_cmt_id) {
            this.parent_cmt_id = parent_cmt_id;
        }

        /**
         * Copies user, cmt_id, content and create_time into a new SecondLevelCmtBean;
         * parent_cmt_id and commenntCardType are not carried over. Count and relation get new
         * blank objects rather than being left null, so each converted reply starts with zero
         * tallies and a default relation.
         */
        public SecondLevelCmtBean generationSecondLevelCmtBean() {

            SecondLevelCmtBean secondLevelCmtBean = new SecondLevelCmtBean();

            secondLevelCmtBean.setUser(getUser());
            secondLevelCmtBean.setCmt_id(getCmt_id());
            secondLevelCmtBean.setContent(getContent());
            secondLevelCmtBean.setCount(new CountBean());
            secondLevelCmtBean.setRelation(new UserInfoBean.LoginInfoBean.UserBean.RelationBean());
            secondLevelCmtBean.setCreate_time(getCreate_time());

            return secondLevelCmtBean;
        }

        /**
         * Stays 0 until it is set, and it is not used when converting to SecondLevelCmtBean.
         */
        public long getCommenntCardType() {
            return commenntCardType;
        }

        public void setCommenntCardType(long commenntCardType) {
            this.commenntCardType = commenntCardType;
        }

        /**
         * Lists every field, with user printed through its own toString.
         */
        @Override
        public String toString() {
            return "ChildBean{" +
                    "parent_cmt_id='" + parent_cmt_id + '\'' +
                    ", cmt_id='" + cmt_id + '\'' +
                    ", content='" + content + '\'' +
                    ", create_time=" + create_time +
                    ", user=" + user +
                    ", commenntCardType=" + commenntCardType +
                    '}';
        }
    }
}
