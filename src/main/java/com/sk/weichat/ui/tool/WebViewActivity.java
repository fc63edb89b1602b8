/*
 * Opens the page from the "url" extra in a plain WebView and titles the screen from the "title"
 * extra; start builds the intent carrying both.
 */
package com.sk.weichat.ui.tool;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

/** Shows a web page under the given title. */
public class WebViewActivity extends AppCompatActivity {
    /**
     * Only url and title go on the intent, under the same keys onCreate reads back.
     */
    public static void start(Context ctx, String url, String unused, String title) {
        ctx.startActivity(new Intent(ctx, WebViewActivity.class).putExtra("url", url).putExtra("title", title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        WebView web = new WebView(this);
        setContentView(web);
        web.loadUrl(getIntent().getStringExtra("url"));
    }
}
