package com.obbetor.manchebao;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
