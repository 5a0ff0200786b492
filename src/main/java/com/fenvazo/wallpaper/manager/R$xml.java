package com.fenvazo.wallpaper.manager;

public final class R$xml {
    public static int fenvazo_authenticator = 2130968576;
}
