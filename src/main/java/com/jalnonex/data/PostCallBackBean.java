/*
 * Reply data after a post is sent: its id, its details and an UploadBean of media slots.
 * UploadBean holds a Ks3Bean with ak, sk and region, one VideosBean and two PicsBean lists, pics
 * and goods, where each item names a bucket and url in its BdBean. localPath is the only field
 * with a setter, so the app attaches the on-device file to each slot itself.
 */
package com.jalnonex.data;

import java.util.List;

public class PostCallBackBean {
    private String post_id;
    private GoodsDetailBean post_info;
    private UploadBean upload;

    public String getPost_id() {
        return post_id;
    }

    public GoodsDetailBean getPost_info() {
        return post_info;
    }

    public UploadBean getUpload() {
        return upload;
    }

    public static class UploadBean {
        private Ks3Bean ks3;
        private VideosBean videos;
        private List<PicsBean> pics;
        /**
         * Goods covers reuse PicsBean, so each one also carries an order, a BdBean and a
         * localPath.
         */
        private List<PicsBean> goods;

        public Ks3Bean getKs3() {
            return ks3;
        }

        public VideosBean getVideos() {
            return videos;
        }

        public List<PicsBean> getPics() {
            return pics;
        }

        public List<PicsBean> getGoods() {
            return goods;
        }

        /**
         * UploadPictureInfoBean reuses this class for its own ks3 field.
         */
        public static class Ks3Bean {
            private String ak;
            private String sk;
            private String region;

            public String getAk() {
                return ak;
            }

            public String getSk() {
                return sk;
            }

            public String getRegion() {
                return region;
            }
        }

        public static class BdBean {
            private String bucket;
            private String url;

            public String getBucket() {
                return bucket;
            }

            public String getUrl() {
                return url;
            }
        }

        public static class VideosBean {
            private BdBean bd;
            private String localPath;

            public BdBean getBd() {
                return bd;
            }

            public String getLocalPath() {
                return localPath;
            }

            public void setLocalPath(String localPath) {
                this.localPath = localPath;
            }
        }

        public static class PicsBean {
            private int order;
            private BdBean bd;
            private String localPath;

            public int getOrder() {
                return order;
            }

            public BdBean getBd() {
                return bd;
            }

            public String getLocalPath() {
                return localPath;
            }

            public void setLocalPath(String localPath) {
                this.localPath = localPath;
            }
        }
    }
}
