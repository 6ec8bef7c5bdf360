package com.jalnonex.push;

public final class R {
    private R() {}
    public static final class layout {
        private layout() {}
        public static final int upush_notification = 0x7f0c00f6;
        public static final int upush_bar_image_notification = 0x7f0c00f5;
    }
    public static final class id {
        private id() {}
        public static final int notification_text = 0x7f0901b6;
        public static final int notification_title = 0x7f0901b7;
        public static final int notification_large_icon1 = 0x7f0901b2;
        public static final int notification_large_icon2 = 0x7f0901b3;
        public static final int notification_bar_image = 0x7f0901b1;
        public static final int upush_notification2 = 0x7f090354;
        public static final int upush_notification1 = 0x7f090353;
    }
}
