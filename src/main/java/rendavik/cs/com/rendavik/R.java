package rendavik.cs.com.rendavik;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int csgame_update_bg=0x7f020000;
        public static final int csgame_update_probar_bg=0x7f020001;
        public static final int csgame_update_probar_front=0x7f020002;
        public static final int csgame_update_start=0x7f020003;
        public static final int csgame_update_stop=0x7f020004;
        public static final int ic_launcher=0x7f020005;
        public static final int icon=0x7f020006;
        public static final int white_back=0x7f020007;
    }
    public static final class id {
        public static final int activity_main=0x7f06000a;
        public static final int bt_update=0x7f060005;
        public static final int cs_close=0x7f060001;
        public static final int fm_update_probar=0x7f060006;
        public static final int pay_title=0x7f060000;
        public static final int tv_fit=0x7f06000b;
        public static final int tv_title=0x7f060002;
        public static final int tv_update_hint=0x7f060009;
        public static final int tv_update_probar=0x7f060007;
        public static final int tv_update_size=0x7f060004;
        public static final int tv_update_start=0x7f060008;
        public static final int webview=0x7f060003;
    }
    public static final class layout {
        public static final int com_cs_webview=0x7f030000;
        public static final int csgame_update_dialog=0x7f030001;
        public static final int master_main_layout=0x7f030002;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int hello_world=0x7f050001;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f040000;
        public static final int AppTheme=0x7f040001;
        public static final int MyDialogStyle=0x7f040002;
        public static final int NotAnimationDialogStyle=0x7f040003;
        public static final int updata_dialog=0x7f040004;
    }
}
