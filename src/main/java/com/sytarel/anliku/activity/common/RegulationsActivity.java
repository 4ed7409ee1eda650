/*
 * Shows a web page passed in by intent inside a black WebView under a custom title bar. Callers
 * start it through one of the two startSelf overloads, which put the title, the URL and optionally
 * the intro and the activity id into extras. onCreate then calls initView, which reads those
 * extras back, configures the WebView and loads the URL. After each page finishes, the title bar
 * shows the caller's title or falls back to the page's own title, and a script turns the body text
 * white. Back presses walk the WebView history before the activity closes.
 */
package com.sytarel.anliku.activity.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.sytarel.anliku.R;
import com.sytarel.anliku.myview.MyTitle2;

public class RegulationsActivity extends AppCompatActivity {
    private WebView webView;
    public static final String CSS_STYLE = "<style>* {font-size:16px;line-height:20px;}p {color:#FFFFFF;}</style>";
    String url="";
    String titleName="";
    String intro="";//简介
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_regulations);
        initView();
    }
    /**
     * 带简介
     * @param context
     * @param titleName
     * @param intro
     * @param url
     * @param activeId
     */
    public static void startSelf(Context context, String titleName, String intro, String url, int activeId) {

        // The extra keys written here must match the ones initView reads back, so renaming a key
        // on one side only leaves that field null.
        Intent intent = new Intent(context, RegulationsActivity.class);
        intent.putExtra("titleName", titleName);
        intent.putExtra("intro", intro);
        intent.putExtra("loadUrl", url);
        intent.putExtra("activeId", activeId);


        context.startActivity(intent);
    }
    /**
     * No intro extra is written here, so initView gets null for intro when this overload is used.
     */
    public static void startSelf(Context context, String titleName,String url) {
        Intent intent = new Intent(context, RegulationsActivity.class);
        intent.putExtra("titleName", titleName);
        intent.putExtra("loadUrl", url);


        context.startActivity(intent);
    }

    private void initView() {
        url = getIntent().getStringExtra("loadUrl");
        Log.e("info", "loadul: = "+url );
        titleName= getIntent().getStringExtra("titleName");
        intro= getIntent().getStringExtra("intro");
        findViewById(R.id.iv_ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegulationsActivity.this.finish();
            }
        });
        final MyTitle2 myTitle = findViewById(R.id.my_title);
        webView = (WebView) findViewById(R.id.webView);
        webView.setWebChromeClient(new WebChromeClient());
        // Every link is loaded in this same WebView and true is returned, so navigation never
        // leaves for another app; those pages build the history that onBackPressed walks.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String title=view.getTitle();
                // A title passed by the caller wins; a null or empty one falls back to the
                // document title of whichever page just finished, so the bar can change as the
                // user follows links.
                if(!TextUtils.isEmpty(titleName)){
                    myTitle.setRightValue(titleName);
                }else {
                    myTitle.setRightValue(title);
                }
                // This runs after every finished page, including linked ones, so each page's text
                // is white against the black background set below.
                webView.loadUrl("javascript:document.body.style.setProperty(\"color\", \"white\");");
            }
        });

        WebSettings webSettings=webView.getSettings();
//      启动缓存
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // JavaScript must stay enabled for the javascript: URL injected in onPageFinished to run.
        webSettings.setJavaScriptEnabled(true);

        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webView.setBackgroundColor(Color.parseColor("#000000"));

        webView.loadUrl(url);

    }


    // 网页可回退时先在 WebView 内回退
    @Override
    public void onBackPressed() {
        if(webView.canGoBack()){
          webView.goBack();
        }else {
            super.onBackPressed();
        }
    }
}
