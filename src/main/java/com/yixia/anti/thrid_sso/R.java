package com.yixia.anti.thrid_sso;

public final class R {
    private R() {
    }

    public static final class style {
        public static final int Transparent = 2131755414;

        private style() {
        }
    }


    public static final class string {
        public static final int app_name = 2131689640;

        private string() {
        }
    }


    public static final class layout {
        public static final int thrid_auth_layout = 2131493106;

        private layout() {
        }
    }

}
