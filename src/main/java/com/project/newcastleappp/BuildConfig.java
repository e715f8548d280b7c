package com.project.newcastleappp;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
