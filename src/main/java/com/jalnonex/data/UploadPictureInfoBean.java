package com.jalnonex.data;

public class UploadPictureInfoBean {
    private Ks3Bean ks3;
    private BdBean bd;

    public Ks3Bean getKs3() {
        return ks3;
    }

    public BdBean getBd() {
        return bd;
    }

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
