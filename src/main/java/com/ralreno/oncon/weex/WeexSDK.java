package com.ralreno.oncon.weex;

import android.content.Intent;

import com.ralreno.oncon.activity.WebViewActivity;
import com.ralreno.oncon.application.MyApplication;

/** Stand-in for the Weex engine (not part of this program): opens a Weex page's URL in WebViewActivity. */
public class WeexSDK {

    private static final WeexSDK instance = new WeexSDK();

    public static WeexSDK getInstance() {
        return instance;
    }

    public void openWeexActivity(String url) {
        MyApplication app = MyApplication.getInstance();
        app.startActivity(new Intent(app, WebViewActivity.class).putExtra("url", url)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
