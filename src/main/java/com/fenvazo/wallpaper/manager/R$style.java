package com.fenvazo.wallpaper.manager;

public final class R$style {
    public static int Theme_Transparent = 2131099648;
}
