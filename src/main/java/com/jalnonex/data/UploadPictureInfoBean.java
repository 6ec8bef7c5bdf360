/*
 * Settings for a single picture: the same Ks3Bean that PostCallBackBean uses, plus a BdBean with
 * bucket, url and kscUrlPix. This BdBean is a separate class from
 * PostCallBackBean.UploadBean.BdBean, and only this one has kscUrlPix.
 */
package com.jalnonex.data;

public class UploadPictureInfoBean {
    private PostCallBackBean.UploadBean.Ks3Bean ks3;
    private BdBean bd;

    public PostCallBackBean.UploadBean.Ks3Bean getKs3() {
        return ks3;
    }

    public BdBean getBd() {
        return bd;
    }

    public static class BdBean {
        private String bucket;
        private String url;
        private String kscUrlPix;

        public String getBucket() {
            return bucket;
        }

        public String getUrl() {
            return url;
        }

        public String getKscUrlPix() {
            return kscUrlPix;
        }
    }
}
