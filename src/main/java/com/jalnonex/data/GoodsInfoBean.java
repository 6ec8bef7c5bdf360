/*
 * Wraps one Goods entry, a product card with a title, cover, price, link, position and local cover
 * data, which can be passed between Android components as a Parcel. writeToParcel and the Parcel
 * constructor must stay in step: both handle the nine fields in the same order (four strings, an
 * int, two strings, two ints). Adding, removing or reordering a field on only one side shifts
 * every later read. CREATOR rebuilds instances through that constructor.
 */
package com.jalnonex.data;

import android.os.Parcel;
import android.os.Parcelable;

public class GoodsInfoBean {
    private Goods goods;

    public Goods getGoods() {
        return goods;
    }

    public static class Goods implements Parcelable {
        private String goods_title;
        private String goods_cover;
        private String goods_price;
        private String goods_url;
        private int position;
        /**
         * sourceUrl, not goods_url, is what PublishPostBody.GoodsBean.copyGoods sends as the link.
         */
        private String sourceUrl;
        private String coverLocalPath;
        /**
         * copyGoods sends coverWidth and coverHeight as the width and height of the goods entry.
         */
        private int coverWidth;
        private int coverHeight;

        public Goods() {
        }

        /**
         * Used when only the slot is known; every other field stays null or zero until it is set.
         */
        public Goods(int position) {
            this.position = position;
        }

        /**
         * Reads the values back in exactly the order writeToParcel writes them; for example, the
         * fifth value is the int position.
         */
        protected Goods(Parcel in) {
            goods_title = in.readString();
            goods_cover = in.readString();
            goods_price = in.readString();
            goods_url = in.readString();
            position = in.readInt();
            sourceUrl = in.readString();
            coverLocalPath = in.readString();
            coverWidth = in.readInt();
            coverHeight = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(goods_title);
            dest.writeString(goods_cover);
            dest.writeString(goods_price);
            dest.writeString(goods_url);
            dest.writeInt(position);
            dest.writeString(sourceUrl);
            dest.writeString(coverLocalPath);
            dest.writeInt(coverWidth);
            dest.writeInt(coverHeight);
        }

        /**
         * Zero, because no field is a file descriptor, so there is no special content to flag.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Goods> CREATOR = new Creator<Goods>() {
            @Override
            public Goods createFromParcel(Parcel in) {
                return new Goods(in);
            }

            @Override
            public Goods[] newArray(int size) {
                return new Goods[size];
            }
        };

        public String getGoods_title() {
            return goods_title;
        }

        public void setGoods_title(String goods_title) {
            this.goods_title = goods_title;
        }

        public String getGoods_cover() {
            return goods_cover;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public String getGoods_url() {
            return goods_url;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public String getSourceUrl() {
            return sourceUrl;
        }

        public void setSourceUrl(String sourceUrl) {
            this.sourceUrl = sourceUrl;
        }

        public String getCoverLocalPath() {
            return coverLocalPath;
        }

        public void setCoverLocalPath(String coverLocalPath) {
            this.coverLocalPath = coverLocalPath;
        }

        public int getCoverWidth() {
            return coverWidth;
        }

        public void setCoverWidth(int coverWidth) {
            this.coverWidth = coverWidth;
        }

        public int getCoverHeight() {
            return coverHeight;
        }

        public void setCoverHeight(int coverHeight) {
            this.coverHeight = coverHeight;
        }
    }
}
