package com.wooboo.adlib_android;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the Wooboo ad service's ImpressionAdView: it fetches and draws no ad and uses no
 * network. It only keeps where an ad was asked to show and whether one is open.
 */
public class ImpressionAdView {

    public static boolean open;
    public static int x, y;

    public static void show(Activity activity, View parent, int x, int y, int color, boolean testing,
            int refreshInterval) {
        ImpressionAdView.x = x;
        ImpressionAdView.y = y;
        open = true;
    }

    public static void close() {
        open = false;
    }
}
