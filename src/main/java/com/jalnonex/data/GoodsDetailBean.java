/*
 * A content post (ids, type, cover, title, text, videos, author, counters, relation, extra flag,
 * pictures, goods and comments) that can be packed into an Android Parcel and rebuilt from one,
 * together with nested Parcelable value types for its parts. The Parcel constructor and
 * writeToParcel must handle the fields in the same order and with the same types, or every field
 * after the first mismatch is read from the wrong bytes. Nested objects and lists are packed by
 * calling the nested types' own writeToParcel methods and CREATOR objects. impression_id and
 * disUpload are exposed through the overridden accessors that the implemented interfaces require.
 */
package com.jalnonex.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GoodsDetailBean implements Parcelable, AbsCardItemBean, AbsLogReportBeanExt {

    /**
     * Android finds a Parcelable's rebuild logic through this static field named CREATOR, so
     * renaming or removing it breaks unparcelling of this type.
     */
    public static final Creator<GoodsDetailBean> CREATOR = new Creator<GoodsDetailBean>() {
        @Override
        public GoodsDetailBean createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which reads the fields back in the order
            // writeToParcel wrote them.
            return new GoodsDetailBean(in);
        }

        @Override
        public GoodsDetailBean[] newArray(int size) {
            // Returns an array of the requested length with every slot null, as the Creator
            // contract expects.
            return new GoodsDetailBean[size];
        }
    };

    private String post_id;
    private int post_type;
    private PostCoverBean post_cover;
    /**
     * Kept as the raw string; nothing here parses it into a number.
     */
    private String post_cover_scale;
    private String post_title;
    private String post_content;
    private GoodsDetailBean.PostVideosBean post_videos;
    private UserInfoBean.LoginInfoBean.UserBean user;
    private GoodsDetailBean.CountBean count;
    private UserInfoBean.LoginInfoBean.UserBean.RelationBean relation;
    private GoodsDetailBean.Extra extra;
    private List<GoodsDetailBean.PostPicture> post_pics;
    /**
     * Public and without accessors, unlike the other fields. In the Parcel it is written after the
     * three lists, not at its declared position.
     */
    public String user_id;
    /**
     * Read and written only through the overridden getImpression_id and setImpression_id.
     */
    private String impression_id;
    private List<GoodsDetailBean.PostGoodsBean> post_goods;
    private List<GoodsDetailBean.CommentBean> comment;

    /**
     * Starts false for beans built with the no-argument constructor; the Parcel carries it as one
     * byte.
     */
    private boolean disUpload = false;

    public GoodsDetailBean() {
    }

    /**
     * Reads fields in exactly the sequence writeToParcel uses: post_id, post_type, post_cover,
     * post_cover_scale, post_title, post_content, post_videos, user, count, relation, extra, the
     * three lists, user_id, impression_id, disUpload. Adding a field means inserting it at the
     * same position in both methods.
     */
    protected GoodsDetailBean(Parcel in) {
        post_id = in.readString();
        post_type = in.readInt();
        // The class loader of the nested type is passed so the Parcel can resolve the concrete
        // class it wrote. A null written by writeParcelable comes back as null here.
        post_cover = in.readParcelable(PostCoverBean.class.getClassLoader());
        post_cover_scale = in.readString();
        post_title = in.readString();
        post_content = in.readString();
        post_videos = in.readParcelable(PostVideosBean.class.getClassLoader());
        user = in.readParcelable(UserInfoBean.LoginInfoBean.UserBean.class.getClassLoader());
        count = in.readParcelable(CountBean.class.getClassLoader());
        relation = in.readParcelable(UserInfoBean.LoginInfoBean.UserBean.RelationBean.class.getClassLoader());
        extra = in.readParcelable(Extra.class.getClassLoader());
        // Each list is rebuilt element by element with the nested type's CREATOR; a list written
        // as null comes back as null rather than as an empty list.
        post_pics = in.createTypedArrayList(PostPicture.CREATOR);
        post_goods = in.createTypedArrayList(PostGoodsBean.CREATOR);
        comment = in.createTypedArrayList(CommentBean.CREATOR);
        user_id = in.readString();
        impression_id = in.readString();
        // Any nonzero byte counts as true, matching the 1 or 0 written in writeToParcel.
        disUpload = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(post_id);
        dest.writeInt(post_type);
        dest.writeParcelable(post_cover, flags);
        dest.writeString(post_cover_scale);
        dest.writeString(post_title);
        dest.writeString(post_content);
        dest.writeParcelable(post_videos, flags);
        dest.writeParcelable(user, flags);
        dest.writeParcelable(count, flags);
        dest.writeParcelable(relation, flags);
        dest.writeParcelable(extra, flags);
        dest.writeTypedList(post_pics);
        dest.writeTypedList(post_goods);
        // The list order here (pictures, goods, comments) must stay the same as the
        // createTypedArrayList calls in the constructor.
        dest.writeTypedList(comment);
        dest.writeString(user_id);
        dest.writeString(impression_id);
        // A boolean is stored as a single byte, 1 for true and 0 for false.
        dest.writeByte((byte) (disUpload ? 1 : 0));
    }

    @Override
    public String getImpression_id() {
        return this.impression_id;
    }

    @Override
    public void setImpression_id(String impression_id) {
        this.impression_id = impression_id;
    }

    @Override
    public boolean isDisUpload() {
        return disUpload;
    }

    @Override
    public void setDisUpload(boolean disUpload) {
        this.disUpload = disUpload;
    }

    @Override
    public int describeContents() {
        // Zero means the packed contents hold no file descriptors.
        return 0;
    }

    public UserInfoBean.LoginInfoBean.UserBean.RelationBean getRelation() {
        return relation;
    }

    public void setRelation(UserInfoBean.LoginInfoBean.UserBean.RelationBean relation) {
        this.relation = relation;
    }

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public int getPost_type() {
        return post_type;
    }

    public void setPost_type(int type) {
        this.post_type = type;
    }

    public PostCoverBean getPost_cover() {
        return post_cover;
    }

    public void setPost_cover(PostCoverBean post_cover) {
        this.post_cover = post_cover;
    }

    public String getPost_cover_scale() {
        return post_cover_scale;
    }

    public void setPost_cover_scale(String post_cover_scale) {
        this.post_cover_scale = post_cover_scale;
    }

    public String getPost_title() {
        return post_title;
    }

    public void setPost_title(String post_title) {
        this.post_title = post_title;
    }

    public String getPost_content() {
        return post_content;
    }

    public void setPost_content(String post_content) {
        this.post_content = post_content;
    }

    public PostVideosBean getPost_videos() {
        return post_videos;
    }

    public void setPost_videos(PostVideosBean post_videos) {
        this.post_videos = post_videos;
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

    public Extra getExtra() {
        return extra;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }

    /**
     * Returns the stored list itself, so a caller who changes it also changes this bean and
     * anything later parcelled from it.
     */
    public List<PostPicture> getPost_pics() {
        return post_pics;
    }

    public void setPost_pics(List<PostPicture> post_pics) {
        this.post_pics = post_pics;
    }

    public List<PostGoodsBean> getPost_goods() {
        return post_goods;
    }

    public void setPost_goods(List<PostGoodsBean> post_goods) {
        this.post_goods = post_goods;
    }

    public List<CommentBean> getComment() {
        return comment;
    }

    public void setComment(List<CommentBean> comment) {
        this.comment = comment;
    }

    /**
     * Carries a single flag string. Its only declared constructor takes a Parcel.
     */
    public static class Extra implements Parcelable {

        public static final Creator<Extra> CREATOR = new Creator<Extra>() {
            @Override
            public Extra createFromParcel(Parcel in) {
                return new Extra(in);
            }

            @Override
            public Extra[] newArray(int size) {
                return new Extra[size];
            }
        };

        private String flag;

        /**
         * Reads the one string that writeToParcel writes.
         */
        protected Extra(Parcel in) {
            flag = in.readString();
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(flag);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Holds the two strings h and l. They are written and read in that order, h first.
     */
    public static class PostPicture implements Parcelable {

        public static final Creator<PostPicture> CREATOR = new Creator<PostPicture>() {
            @Override
            public PostPicture createFromParcel(Parcel in) {
                return new PostPicture(in);
            }

            @Override
            public PostPicture[] newArray(int size) {
                return new PostPicture[size];
            }
        };

        private String h;
        private String l;

        protected PostPicture(Parcel in) {
            h = in.readString();
            l = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(h);
            dest.writeString(l);
        }

        public String getH() {
            return h;
        }

        public void setH(String h) {
            this.h = h;
        }

        public String getL() {
            return l;
        }

        public void setL(String l) {
            this.l = l;
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Eight fields in a fixed Parcel order: meta_id, fmt_id, url, width, height, format, size,
     * color_model. The int and string reads in the constructor must line up with the writes in
     * writeToParcel. Width and height are kept as strings while size is an int.
     */
    public static class PostCover implements Parcelable {

        public static final Creator<PostCover> CREATOR = new Creator<PostCover>() {
            @Override
            public PostCover createFromParcel(Parcel in) {
                return new PostCover(in);
            }

            @Override
            public PostCover[] newArray(int size) {
                return new PostCover[size];
            }
        };

        private int meta_id;
        private int fmt_id;
        private String url;
        private String width;
        private String height;
        private String format;
        private int size;
        private String color_model;

        /**
         * Any change in the order of these eight reads must be mirrored in writeToParcel, since a
         * Parcel stores values without their names.
         */
        protected PostCover(Parcel in) {
            meta_id = in.readInt();
            fmt_id = in.readInt();
            url = in.readString();
            width = in.readString();
            height = in.readString();
            format = in.readString();
            size = in.readInt();
            color_model = in.readString();
        }

        public int getMeta_id() {
            return meta_id;
        }

        public void setMeta_id(int meta_id) {
            this.meta_id = meta_id;
        }

        public int getFmt_id() {
            return fmt_id;
        }

        public void setFmt_id(int fmt_id) {
            this.fmt_id = fmt_id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getFormat() {
            return format;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public String getColor_model() {
            return color_model;
        }

        public void setColor_model(String color_model) {
            this.color_model = color_model;
        }

        /**
         * Same order as the Parcel constructor: two ints, four strings, an int, then a string.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(meta_id);
            dest.writeInt(fmt_id);
            dest.writeString(url);
            dest.writeString(width);
            dest.writeString(height);
            dest.writeString(format);
            dest.writeInt(size);
            dest.writeString(color_model);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * A comment with its id, text and author. Unlike most nested types here, it has a public
     * constructor, so comments can also be built directly in code.
     */
    public static class CommentBean implements Parcelable {

        public static final Creator<CommentBean> CREATOR = new Creator<CommentBean>() {
            @Override
            public CommentBean createFromParcel(Parcel in) {
                return new CommentBean(in);
            }

            @Override
            public CommentBean[] newArray(int size) {
                return new CommentBean[size];
            }
        };

        private String cmt_id;
        private String content;
        private UserInfoBean.LoginInfoBean.UserBean user;

        /**
         * Stores the three arguments as given, with no null checks.
         */
        public CommentBean(String cmt_id, String content, UserInfoBean.LoginInfoBean.UserBean user) {
            this.cmt_id = cmt_id;
            this.content = content;
            this.user = user;
        }

        protected CommentBean(Parcel in) {
            cmt_id = in.readString();
            content = in.readString();
            // The author is a nested Parcelable and is read with its own class loader, as in the
            // outer constructor.
            user = in.readParcelable(UserInfoBean.LoginInfoBean.UserBean.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(cmt_id);
            dest.writeString(content);
            dest.writeParcelable(user, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getCmt_id() {
            return cmt_id;
        }

        public void setCmt_id(String cmt_id) {
            this.cmt_id = cmt_id;
        }

        /**
         * The accessor names say cmt_content while the field is called content; both refer to the
         * same value.
         */
        public String getCmt_content() {
            return content;
        }

        public void setCmt_content(String cmt_content) {
            this.content = cmt_content;
        }

        public UserInfoBean.LoginInfoBean.UserBean getUser() {
            return user;
        }

        public void setUser(UserInfoBean.LoginInfoBean.UserBean user) {
            this.user = user;
        }
    }

    /**
     * A goods entry with title, cover, price and redirect, all kept as strings, so the price is
     * not parsed or validated here. It also implements AbsCardItemBean, like the outer bean.
     */
    public static class PostGoodsBean implements Parcelable, AbsCardItemBean {
        private String goods_title;
        private String goods_cover;
        private String goods_price;
        private String goods_redirect;

        /**
         * Reads the four strings in the same order as writeToParcel: title, cover, price,
         * redirect.
         */
        protected PostGoodsBean(Parcel in) {
            goods_title = in.readString();
            goods_cover = in.readString();
            goods_price = in.readString();
            goods_redirect = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(goods_title);
            dest.writeString(goods_cover);
            dest.writeString(goods_price);
            dest.writeString(goods_redirect);
        }

        public String getGoods_title() {
            return goods_title;
        }

        public void setGoods_title(String goods_title) {
            this.goods_title = goods_title;
        }

        public String getGoods_cover() {
            return goods_cover;
        }

        public void setGoods_cover(String goods_cover) {
            this.goods_cover = goods_cover;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }

        public String getGoods_redirect() {
            return goods_redirect;
        }

        public void setGoods_redirect(String goods_redirect) {
            this.goods_redirect = goods_redirect;
        }

        /**
         * Declared after the other members; Android finds it by name, so its position in the class
         * has no effect.
         */
        public static final Creator<PostGoodsBean> CREATOR = new Creator<PostGoodsBean>() {
            @Override
            public PostGoodsBean createFromParcel(Parcel in) {
                return new PostGoodsBean(in);
            }

            @Override
            public PostGoodsBean[] newArray(int size) {
                return new PostGoodsBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Post counters stored as longs, plus like_rate, which is kept as a string.
     */
    public static class CountBean implements Parcelable {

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

        private long like_num;
        private long dislike_num;
        private String like_rate;
        private long favorite_num;
        private long cmt_total_num;

        /**
         * The Parcel sequence is long, long, string, long, long. Swapping like_rate with a
         * neighbour on only one side would misread every value after it.
         */
        protected CountBean(Parcel in) {
            like_num = in.readLong();
            dislike_num = in.readLong();
            like_rate = in.readString();
            favorite_num = in.readLong();
            cmt_total_num = in.readLong();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(like_num);
            dest.writeLong(dislike_num);
            dest.writeString(like_rate);
            dest.writeLong(favorite_num);
            dest.writeLong(cmt_total_num);
        }

        @Override
        public int describeContents() {
            return 0;
        }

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

        public long getFavorite_num() {
            return favorite_num;
        }

        public void setFavorite_num(long favorite_num) {
            this.favorite_num = favorite_num;
        }

        public long getCmt_total_num() {
            return cmt_total_num;
        }

        public void setCmt_total_num(long cmt_total_num) {
            this.cmt_total_num = cmt_total_num;
        }
    }

    /**
     * Same shape as PostPicture (two strings h and l, h first) but a separate type, with its own
     * CREATOR used for post_videos.
     */
    public static class PostVideosBean implements Parcelable {

        public static final Creator<PostVideosBean> CREATOR = new Creator<PostVideosBean>() {
            @Override
            public PostVideosBean createFromParcel(Parcel in) {
                return new PostVideosBean(in);
            }

            @Override
            public PostVideosBean[] newArray(int size) {
                return new PostVideosBean[size];
            }
        };

        private String h;
        private String l;

        protected PostVideosBean(Parcel in) {
            h = in.readString();
            l = in.readString();
        }

        public String getH() {
            return h;
        }

        public void setH(String h) {
            this.h = h;
        }

        public String getL() {
            return l;
        }

        public void setL(String l) {
            this.l = l;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(h);
            dest.writeString(l);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Holds h, l and gif strings. The outer bean's post_cover field uses this type.
     */
    public static class PostCoverBean implements Parcelable {
        private String h;
        private String l;
        private String gif;

        /**
         * Reads h, l and gif in the order writeToParcel writes them.
         */
        protected PostCoverBean(Parcel in) {
            h = in.readString();
            l = in.readString();
            gif = in.readString();
        }

        public static final Creator<PostCoverBean> CREATOR = new Creator<PostCoverBean>() {
            @Override
            public PostCoverBean createFromParcel(Parcel in) {
                return new PostCoverBean(in);
            }

            @Override
            public PostCoverBean[] newArray(int size) {
                return new PostCoverBean[size];
            }
        };

        public String getH() {
            return h;
        }

        public void setH(String h) {
            this.h = h;
        }

        public String getL() {
            return l;
        }

        public void setL(String l) {
            this.l = l;
        }

        public String getGif() {
            return gif;
        }

        public void setGif(String gif) {
            this.gif = gif;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(h);
            dest.writeString(l);
            dest.writeString(gif);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

}
