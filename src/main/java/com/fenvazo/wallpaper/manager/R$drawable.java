package com.fenvazo.wallpaper.manager;

public final class R$drawable {
    public static int fenvazo_authenticator_icon = 2130837504;
    public static int fenvazo_notification_icon = 2130837505;
}
