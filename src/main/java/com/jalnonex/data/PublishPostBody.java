/*
 * Request body for sending a post: title, content, a type code, the signing fields sign_t and
 * sign, a video size, and lists of picture and goods entries. Most nested fields are write-only:
 * they are set through setters and never read back here.
 */
package com.jalnonex.data;

import java.util.List;

public class PublishPostBody {
    private String title;
    private String content;
    private int type;
    private String sign_t;
    private String sign;
    private VideosBean videos;
    private List<PicsBean> pics;
    private List<GoodsBean> goods;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSign_t() {
        return sign_t;
    }

    public void setSign_t(String sign_t) {
        this.sign_t = sign_t;
    }

    /**
     * There is no getter, so code here never reads sign back once it is set.
     */
    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setVideos(VideosBean videos) {
        this.videos = videos;
    }

    public void setPics(List<PicsBean> pics) {
        this.pics = pics;
    }

    public void setGoods(List<GoodsBean> goods) {
        this.goods = goods;
    }

    public static class VideosBean {
        private int width;
        private int height;

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    /**
     * Size and order of one picture, all set by the caller.
     */
    public static class PicsBean {
        private int width;
        private int height;
        private int order;

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setOrder(int order) {
            this.order = order;
        }
    }

    public static class GoodsBean {
        private String goods_title;
        private String goods_cover;
        private String goods_price;
        private String goods_url;
        private int width;
        private int height;
        private int order;

        /**
         * Copies a picked Goods into this entry. The link comes from getSourceUrl rather than
         * getGoods_url, width and height come from the cover size, and order comes from the
         * position. A null goods throws NullPointerException.
         */
        public void copyGoods(GoodsInfoBean.Goods goods) {
            goods_title = goods.getGoods_title();
            goods_cover = goods.getGoods_cover();
            goods_price = goods.getGoods_price();
            goods_url = goods.getSourceUrl();
            width = goods.getCoverWidth();
            height = goods.getCoverHeight();
            order = goods.getPosition();
        }
    }
}
