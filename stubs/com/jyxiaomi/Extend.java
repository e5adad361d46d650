// Stand-in for the channel SDK's Extend: tells which channel this build is for.
package com.jyxiaomi;

public class Extend {
    private static final Extend instance = new Extend();
    private static final int CHANNEL_TYPE = 1;

    public static Extend getInstance() {
        return instance;
    }

    public int getChannelType() {
        return CHANNEL_TYPE;
    }
}
