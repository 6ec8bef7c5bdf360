package com.yixia.anti.compile_only;

public final class R {
    private R() {
    }

    public static final class style {
        public static final int AlertDialogExt = 2131755010;

        private style() {
        }
    }


    public static final class string {
        public static final int app_name = 2131689640;

        private string() {
        }
    }


    public static final class layout {
        public static final int layout_toast = 2131493070;
        public static final int rvp_fragment_container = 2131493097;

        private layout() {
        }
    }

    public static final class id {
        public static final int tvToastContent = 2131297054;
        public static final int rvp_fragment_container = 2131296823;
        public static final int statusbarutil_fake_status_bar_view = 2131296894;
        public static final int statusbarutil_translucent_view = 2131296895;

        private id() {
        }
    }

    public static final class drawable {
        public static final int toast_bg = 2131231182;

        private drawable() {
        }
    }
}
