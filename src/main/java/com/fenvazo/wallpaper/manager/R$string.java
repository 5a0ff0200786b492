package com.fenvazo.wallpaper.manager;

public final class R$string {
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
