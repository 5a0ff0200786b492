package com.jalterix.mali.uucun;

public final class BuildConfig {
	public static final boolean DEBUG = true;
}
