package com.fenvazo.wallpaper.manager;

public final class R {
}
