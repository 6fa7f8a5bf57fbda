package com.evroren.calling.speaker.star;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
