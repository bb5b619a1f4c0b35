package org.obsatra.extensions;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static int icon=0x7f020000;
    }
    public static final class id {
        public static int bigcontentviewimage=0x7f050001;
        public static int bigcontentviewtext=0x7f050003;
        public static int bigcontentviewtime=0x7f050004;
        public static int bigcontentviewtitle=0x7f050002;
        public static int contentviewimage=0x7f050005;
        public static int contentviewtext=0x7f050007;
        public static int contentviewtime=0x7f050008;
        public static int contentviewtitle=0x7f050006;
        public static int inflateChatName=0x7f050009;
        public static int inflateText=0x7f05000a;
        public static int notif_icon=0x7f050000;
    }
    public static final class layout {
        public static int bigcontentview=0x7f030000;
        public static int contentview=0x7f030001;
        public static int inflatelayout=0x7f030002;
        public static int main=0x7f030003;
    }
    public static final class style {
        public static int NotificationText=0x7f040000;
        public static int NotificationTitle=0x7f040001;
        public static int text=0x7f040003;
        public static int textGroupName=0x7f040004;
        public static int title=0x7f040002;
    }
}
