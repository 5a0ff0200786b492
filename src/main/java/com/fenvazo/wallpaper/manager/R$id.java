package com.fenvazo.wallpaper.manager;

public final class R$id {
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
