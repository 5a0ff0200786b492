package com.fenvazo.wallpaper.manager;

public final class R$layout {
    public static int fenvazo_authenticator_activity = 2130903040;
    public static int fenvazo_notification = 2130903041;
}
