/*
 * Models a logged-in user: UserInfoBean wraps a LoginInfoBean, which pairs a UserBean with a
 * token, and UserBean in turn holds a CountBean of tallies and a RelationBean describing how the
 * viewer and this user relate. Every nested type is Parcelable, and where fields are parcelled,
 * writeToParcel and the Parcel constructor walk them in the same order. UserBean's getters shape
 * raw data for display by turning null into empty text, falling back to a default avatar path and
 * trimming the nickname. RelationBean turns its int codes into booleans and updates them through
 * UserStateImp callbacks.
 */
package com.jalnonex.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.jalnonex.Interface.UserStateImp;
import com.jalnonex.R;
import com.jalnonex.utils.GlideUtils;
import com.jalnonex.utils.MD5;
import com.jalnonex.utils.SpannerUtil;
import com.jalnonex.utils.UIUtils;

import java.util.List;

public class UserInfoBean implements Parcelable {
    /**
     * The only field; check() reports whether it is set.
     */
    private LoginInfoBean login_info;

    @Override
    public String toString() {
        return "UserInfoBean{" +
                "login_info=" + login_info +
                '}';
    }

    protected UserInfoBean(Parcel in) {
    }

    /**
     * Lets Android rebuild this type and arrays of it from a Parcel.
     */
    public static final Creator<UserInfoBean> CREATOR = new Creator<UserInfoBean>() {
        @Override
        public UserInfoBean createFromParcel(Parcel in) {
            return new UserInfoBean(in);
        }

        @Override
        public UserInfoBean[] newArray(int size) {
            return new UserInfoBean[size];
        }
    };

    public LoginInfoBean getLogin_info() {
        return login_info;
    }

    public void setLogin_info(LoginInfoBean login_info) {
        this.login_info = login_info;
    }

    /**
     * Returns true only when login_info is non-null; it does not look inside login_info, so a
     * login with a null user or token still passes.
     */
    public boolean check() {
        if (login_info == null) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Pairs the user record with its token. Its only constructor takes a Parcel and reads user and
     * then token, matching writeToParcel.
     */
    public static class LoginInfoBean implements Parcelable {
        private UserBean user; //用户相关
        private String token; //token

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        /**
         * Reads in the order writeToParcel writes: user first, using UserBean's class loader to
         * find its CREATOR, then token.
         */
        protected LoginInfoBean(Parcel in) {
            user = in.readParcelable(UserBean.class.getClassLoader());
            token = in.readString();
        }

        public static final Creator<LoginInfoBean> CREATOR = new Creator<LoginInfoBean>() {
            @Override
            public LoginInfoBean createFromParcel(Parcel in) {
                return new LoginInfoBean(in);
            }

            @Override
            public LoginInfoBean[] newArray(int size) {
                return new LoginInfoBean[size];
            }
        };

        /**
         * Writes user before token, and readParcelable needs the same order; a null user is
         * written as null and read back as null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(user, flags);
            dest.writeString(token);
        }

        @Override
        public String toString() {
            return "LoginInfoBean{" +
                    "user=" + user +
                    ", token='" + token + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * User profile record. Raw values are stored as received and most getters adjust them for
         * display, but writeToParcel writes the raw fields, so a round trip keeps null and empty
         * values rather than their display forms.
         */
        public static class UserBean implements Parcelable, AbsCardItemBean {
            /**
             * user_id feeds getHxName and getHxPwd as well as getUser_id.
             */
            private String user_id; //用户ID
            private String nickname; //用户昵称
            private String headurl; //用户头像
            private String user_desc; //用户描述
            private int sex; //用户性别：1 男 2 女
            private String city; //用户所在城市
            private String birthday; //用户生日 yyyy-mm-dd
            private CountBean count; //CountBean
            private RelationBean relation;//RelationBean
            private String reg_flag;//注册来源
            private String hxName;
            /**
             * hxPwd is overwritten each time getHxPwd runs, so the value that gets parcelled
             * depends on whether that getter was called first.
             */
            private String hxPwd;

            /**
             * List of privilege strings, kept as-is and parcelled with writeStringList.
             */
            private List<String> privilege;//特权信息

            /**
             * Prints the raw field values, not the display forms that the getters return.
             */
            @Override
            public String toString() {
                return "UserBean{" +
                        "user_id='" + user_id + '\'' +
                        ", nickname='" + nickname + '\'' +
                        ", headurl='" + headurl + '\'' +
                        ", user_desc='" + user_desc + '\'' +
                        ", sex=" + sex +
                        ", city='" + city + '\'' +
                        ", birthday='" + birthday + '\'' +
                        ", count=" + count +
                        ", relation=" + relation +
                        ", reg_flag='" + reg_flag + '\'' +
                        ", hxName='" + hxName + '\'' +
                        ", hxPwd='" + hxPwd + '\'' +
                        ", privilege=" + privilege +
                        '}';
            }

            public List<String> getPrivilege() {
                return privilege;
            }

            public void setPrivilege(List<String> privilege) {
                this.privilege = privilege;
            }

            /**
             * Viewer-to-user relation held as five int codes, with boolean helpers over them and
             * updates routed through UserStateImp. In a Parcel it is the five ints in field order.
             */
            public static class RelationBean implements Parcelable {
                /**
                 * isAttention() is true for codes 1 and 3.
                 */
                private int user_relation; //用户关系
                /**
                 * isBlack() is true for codes 1 and 3.
                 */
                private int user_black;//拉黑状态
                private int is_liked; //是否点赞：0 未点赞 1 已点赞
                private int is_disliked; //是否踩：0 未踩 1 已踩
                private int is_favorited; //是否收藏

                /**
                 * Annotated as a UserStateImp.BlackState value and returns the raw int unchanged.
                 */
                @UserStateImp.BlackState
                public int getUser_black() {
                    return user_black;
                }

                /**
                 * True for codes 1 and 3; 0, 2 and every other value give false.
                 */
                public boolean isBlack() {
                    return user_black == 1 || user_black == 3;
                }

                /**
                 * 关注
                 */
                public boolean isAttention() {
                    // Reads through getUser_relation(), so codes 1 and 3 give true and 0, 2 or any
                    // other value give false.
                    return getUser_relation() == 1 || getUser_relation() == 3;
                }

                public void setUser_black(int user_black) {
                    this.user_black = user_black;
                }

                public int getIs_liked() {
                    return is_liked;
                }

                public void setIs_liked(int is_liked) {
                    this.is_liked = is_liked;
                }

                public int getIs_disliked() {
                    return is_disliked;
                }

                public void setIs_disliked(int is_disliked) {
                    this.is_disliked = is_disliked;
                }

                public int getIs_favorited() {
                    return is_favorited;
                }

                public void setIs_favorited(int is_favorited) {
                    this.is_favorited = is_favorited;
                }

                /**
                 * Public no-argument constructor that leaves all five codes at 0.
                 */
                public RelationBean() {
                }

                /**
                 * True only when is_liked is exactly 1; any other value gives false, not just 0.
                 */
                public boolean isLike() {
                    return is_liked == 1;
                }

                /**
                 * True only when is_disliked is exactly 1.
                 */
                public boolean isDisLike() {
                    return is_disliked == 1;
                }

                /**
                 * Reads the five ints in the order writeToParcel writes them: relation, black,
                 * liked, disliked, favorited.
                 */
                protected RelationBean(Parcel in) {
                    user_relation = in.readInt();
                    user_black = in.readInt();
                    is_liked = in.readInt();
                    is_disliked = in.readInt();
                    is_favorited = in.readInt();
                }

                public static final Creator<RelationBean> CREATOR = new Creator<RelationBean>() {
                    @Override
                    public RelationBean createFromParcel(Parcel in) {
                        return new RelationBean(in);
                    }

                    @Override
                    public RelationBean[] newArray(int size) {
                        return new RelationBean[size];
                    }
                };

                /**
                 * Annotated as a UserStateImp.AttentionState value and returns the raw int
                 * unchanged.
                 */
                @UserStateImp.AttentionState
                public int getUser_relation() {
                    return user_relation;
                }

                public void setUser_relation(int user_relation) {
                    this.user_relation = user_relation;
                }

                /**
                 * Passes the current block code to UserStateImp.blackStateDeal along with a
                 * callback whose branches write fixed codes: unBlack writes 1, black 0,
                 * beingBlacked 3 and eachOther 2. Which branch runs is decided inside
                 * blackStateDeal. Checked against isBlack(), a write from unBlack or beingBlacked
                 * makes it return true, and a write from black or eachOther makes it return false.
                 */
                public void updateBlack() {
                    UserStateImp.blackStateDeal(new UserStateImp.BlackStateCallback() {
                        @Override
                        public void unBlack() {
                            setUser_black(1);
                        }

                        @Override
                        public void black() {
                            setUser_black(0);
                        }

                        @Override
                        public void beingBlacked() {
                            setUser_black(3);
                        }

                        @Override
                        public void eachOther() {
                            setUser_black(2);
                        }
                    }, getUser_black());
                }

                /**
                 * 更新关注
                 */
                public void updateAttention() {
                    // Same pattern for the attention code: the current value goes to
                    // attentionStateDeal, and the callback writes 1 for unAttention, 0 for
                    // attention, 3 for beingAttentioned and 2 for eachOther. Checked against
                    // isAttention(), codes written by unAttention or beingAttentioned read as true
                    // and the others read as false.
                    UserStateImp.attentionStateDeal(new UserStateImp.AttentionStateCallback() {
                        @Override
                        public void unAttention() {
                            setUser_relation(1);
                        }

                        @Override
                        public void attention() {
                            setUser_relation(0);
                        }

                        @Override
                        public void beingAttentioned() {
                            setUser_relation(3);
                        }

                        @Override
                        public void eachOther() {
                            setUser_relation(2);
                        }
                    }, getUser_relation());
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * The write order must stay relation, black, liked, disliked, favorited to match
                 * the Parcel constructor, so a change to one needs the same change in the other.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeInt(user_relation);
                    dest.writeInt(user_black);
                    dest.writeInt(is_liked);
                    dest.writeInt(is_disliked);
                    dest.writeInt(is_favorited);
                }
            }

            /**
             * User tallies for following, fans, posts, comments, likes and favorites, plus the
             * owning user_id. Its only constructor takes a Parcel, and the Parcel form places
             * user_id third among the six ints.
             */
            public static class CountBean implements Parcelable {
                private int following_num; //关注数量
                private int fans_num; //粉丝数量
                private String user_id; //用户ID
                private int post_num; //发布商品数量
                private int comment_num; //点评商品数量
                private int post_like_num; //点赞商品数量
                private int post_favorite_num; //收藏商品数量

                @Override
                public String toString() {
                    return "CountBean{" +
                            "following_num=" + following_num +
                            ", fans_num=" + fans_num +
                            ", user_id='" + user_id + '\'' +
                            ", post_num=" + post_num +
                            ", comment_num=" + comment_num +
                            ", post_like_num=" + post_like_num +
                            ", post_favorite_num=" + post_favorite_num +
                            '}';
                }

                /**
                 * Reads following_num, fans_num, user_id and then the four post counts, matching
                 * writeToParcel; swapping any two reads would put values into the wrong fields.
                 */
                protected CountBean(Parcel in) {
                    following_num = in.readInt();
                    fans_num = in.readInt();
                    user_id = in.readString();
                    post_num = in.readInt();
                    comment_num = in.readInt();
                    post_like_num = in.readInt();
                    post_favorite_num = in.readInt();
                }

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

                public int getFollowing_num() {
                    return following_num;
                }

                public void setFollowing_num(int following_num) {
                    this.following_num = following_num;
                }

                public int getFans_num() {
                    return fans_num;
                }

                public void setFans_num(int fans_num) {
                    this.fans_num = fans_num;
                }

                public String getUser_id() {
                    return user_id;
                }

                public void setUser_id(String user_id) {
                    this.user_id = user_id;
                }

                public int getPost_num() {
                    return post_num;
                }

                public void setPost_num(int post_num) {
                    this.post_num = post_num;
                }

                public int getComment_num() {
                    return comment_num;
                }

                public void setComment_num(int comment_num) {
                    this.comment_num = comment_num;
                }

                public int getPost_like_num() {
                    return post_like_num;
                }

                public void setPost_like_num(int post_like_num) {
                    this.post_like_num = post_like_num;
                }

                public int getPost_favorite_num() {
                    return post_favorite_num;
                }

                public void setPost_favorite_num(int post_favorite_num) {
                    this.post_favorite_num = post_favorite_num;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Write order is two ints, the user_id string, then four ints, and the Parcel
                 * constructor reads in the same order.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeInt(following_num);
                    dest.writeInt(fans_num);
                    dest.writeString(user_id);
                    dest.writeInt(post_num);
                    dest.writeInt(comment_num);
                    dest.writeInt(post_like_num);
                    dest.writeInt(post_favorite_num);
                }
            }

            /**
             * Returns user_id rather than the hxName field, so setHxName and the parcelled hxName
             * do not change this result.
             */
            public String getHxName() {
                return user_id;
            }

            /**
             * Derives the value from user_id. MD5.string2MD5 hashes it; an empty result is stored
             * and returned as it is, and otherwise only the last six characters are kept. For a
             * 32-character digest, substring(26) keeps characters 26 to 31. The result is also
             * written into hxPwd, which is what writeToParcel sends.
             */
            public String getHxPwd(){
                String md5Str = MD5.string2MD5(user_id);
                // TextUtils.isEmpty is true for both null and empty, so either one passes through
                // without substring being called on it.
                if (TextUtils.isEmpty(md5Str)) {
                    hxPwd = md5Str;
                } else {
                    hxPwd = md5Str.substring(md5Str.length() - 6);
                }
                return hxPwd;
            }

            /**
             * The value set here is replaced the next time getHxPwd runs, because that getter
             * recomputes it from user_id.
             */
            public void setHxPwd(String hxPwd){
                this.hxPwd = hxPwd;
            }


            public String getReg_flag() {
                return reg_flag;
            }

            public void setReg_flag(String reg_flag) {
                this.reg_flag = reg_flag;
            }

            /**
             * Returns empty text instead of null, so callers can use it without a null check.
             */
            public String getUser_id() {
                return user_id == null ? "" : user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            /**
             * Passes the raw nickname through SpannerUtil.formatNick with the limit from
             * R.integer.name_max_length, so the value shown may differ from what setNickname
             * stored.
             */
            public String getNickname() {
                return SpannerUtil.formatNick(nickname, UIUtils.getInteger(R.integer.name_max_length));
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            /**
             * When headurl is null or empty, returns the default small header drawable path built
             * by GlideUtils.adapterDrawablePath; otherwise returns the stored URL.
             */
            public String getHeadurl() {
                return TextUtils.isEmpty(headurl) ? GlideUtils.adapterDrawablePath(UIUtils.getContext(), R.mipmap.ic_small_default_header) : headurl;
            }

            public void setHeadurl(String headurl) {
                this.headurl = headurl;
            }

            public int getSex() {
                return sex;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            /**
             * Null becomes empty text; other values, blanks included, are returned as stored.
             */
            public String getUser_desc() {
                return user_desc == null ? "" : user_desc;
            }

            public void setUser_desc(String user_desc) {
                this.user_desc = user_desc;
            }

            /**
             * Same null-to-empty rule as getUser_desc.
             */
            public String getCity() {
                return city == null ? "" : city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            /**
             * Treats the all-zero date "0000-00-00" as unset: both it and null return empty text,
             * and any other string is returned unchanged, whether or not it is a valid date.
             */
            public String getBirthday() {
                if ("0000-00-00".equals(birthday)) return "";
                return birthday == null ? "" : birthday;
            }

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }

            public CountBean getCount() {
                return count;
            }

            public void setCount(CountBean count) {
                this.count = count;
            }

            /**
             * Maps the sex code to a label: 0 gives empty text, 1 gives the male label, and every
             * other value, whether 2 or an unexpected 5, gives the female label.
             */
            public String getSexStr() {
                if (sex == 0) {
                    return "";
                } else if (sex == 1) {
                    return "男";
                } else {
                    return "女";
                }
            }

            public RelationBean getRelation() {
                return relation;
            }

            public void setRelation(RelationBean relation) {
                this.relation = relation;
            }

            public void setHxName(String hxName) {
                this.hxName = hxName;
            }

            /**
             * Writes thirteen values in field order from the raw fields rather than the getters,
             * so the Parcel constructor must read them in exactly this sequence.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.user_id);
                dest.writeString(this.nickname);
                dest.writeString(this.headurl);
                dest.writeString(this.user_desc);
                dest.writeInt(this.sex);
                dest.writeString(this.city);
                dest.writeString(this.birthday);
                dest.writeParcelable(this.count, flags);
                dest.writeParcelable(this.relation, flags);
                dest.writeString(this.reg_flag);
                dest.writeString(this.hxName);
                dest.writeString(this.hxPwd);
                dest.writeStringList(this.privilege);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Mirrors writeToParcel step by step; count and relation use their own class loaders,
             * and privilege is rebuilt as an ArrayList by createStringArrayList.
             */
            protected UserBean(Parcel in) {
                this.user_id = in.readString();
                this.nickname = in.readString();
                this.headurl = in.readString();
                this.user_desc = in.readString();
                this.sex = in.readInt();
                this.city = in.readString();
                this.birthday = in.readString();
                this.count = in.readParcelable(CountBean.class.getClassLoader());
                this.relation = in.readParcelable(RelationBean.class.getClassLoader());
                this.reg_flag = in.readString();
                this.hxName = in.readString();
                this.hxPwd = in.readString();
                this.privilege = in.createStringArrayList();
            }

            /**
             * Lets Android recreate UserBean objects and arrays from a Parcel.
             */
            public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
                @Override
                public UserBean createFromParcel(Parcel source) {
                    return new UserBean(source);
                }

                @Override
                public UserBean[] newArray(int size) {
                    return new UserBean[size];
                }
            };
        }
    }
}
