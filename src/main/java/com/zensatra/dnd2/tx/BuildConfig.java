package com.zensatra.dnd2.tx;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
