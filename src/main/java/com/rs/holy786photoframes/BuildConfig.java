package com.rs.holy786photoframes;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean(null);
}
