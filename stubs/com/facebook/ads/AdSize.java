package com.facebook.ads;

/**
 * Stand-in for the Audience Network SDK's ad size: no ad network can be reached here.
 * Only the banner size the app uses, with its height in dp.
 */
public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);
    private final int height;

    private AdSize(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
