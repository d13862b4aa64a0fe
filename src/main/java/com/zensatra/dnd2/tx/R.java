package com.zensatra.dnd2.tx;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int diamondicon=0x7f020000;
        public static final int gaitubao_com_15141763578621=0x7f020001;
        public static final int gaitubao_com_15141763784242=0x7f020002;
        public static final int icon=0x7f020003;
        public static final int ww=0x7f020004;
    }
    public static final class string {
        public static final int app_name=0x7f030003;
        public static final int qqlogin_appId=0x7f030000;
        public static final int weixin_appId=0x7f030001;
        public static final int weixin_partnerId=0x7f030002;
    }
}
