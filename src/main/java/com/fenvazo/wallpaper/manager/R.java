package com.fenvazo.wallpaper.manager;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static int fenvazo_authenticator_icon = 2130837504;
        public static int fenvazo_notification_icon = 2130837505;
    }
    public static final class id {
        public static int fenvazo_notification_des = 2131165195;
        public static int fenvazo_notification_desc_layout = 2131165194;
        public static int fenvazo_notification_icon = 2131165191;
        public static int fenvazo_notification_progressbar = 2131165197;
        public static int fenvazo_notification_root = 2131165190;
        public static int fenvazo_notification_small_icon = 2131165196;
        public static int fenvazo_notification_text_content = 2131165192;
        public static int fenvazo_notification_title = 2131165193;
        public static int message = 2131165184;
        public static int message_bottom = 2131165188;
        public static int ok_button = 2131165189;
        public static int password_edit = 2131165187;
        public static int username_edit = 2131165185;
        public static int username_fixed = 2131165186;
    }
    public static final class layout {
        public static int fenvazo_authenticator_activity = 2130903040;
        public static int fenvazo_notification = 2130903041;
    }
    public static final class string {
        public static int fenvazo_authenticator_activity_authenticating = 2131034119;
        public static int fenvazo_authenticator_activity_loginfail_text_both = 2131034120;
        public static int fenvazo_authenticator_activity_loginfail_text_pwmissing = 2131034118;
        public static int fenvazo_authenticator_activity_loginfail_text_pwonly = 2131034121;
        public static int fenvazo_authenticator_activity_newaccount_text = 2131034117;
        public static int fenvazo_authenticator_activity_ok_button = 2131034116;
        public static int fenvazo_authenticator_activity_password_label = 2131034115;
        public static int fenvazo_authenticator_activity_title = 2131034113;
        public static int fenvazo_authenticator_activity_username_label = 2131034114;
        public static int fenvazo_shell_name = 2131034112;
    }
    public static final class style {
        public static int Theme_Transparent = 2131099648;
    }
    public static final class xml {
        public static int fenvazo_authenticator = 2130968576;
    }
}
