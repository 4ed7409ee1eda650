/*
 * Shows a web page in a DWebView. The page address comes from the "value" argument, and a progress
 * bar is visible until loading reaches 100. Link handling keeps navigation inside the same view:
 * one map host prefix is loaded in place, two other map-link prefixes are blocked, and every other
 * URL is loaded by this view itself.
 */
package com.sytarel.anliku.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.sytarel.anliku.R;

import wendu.dsbridge.DWebView;

public class FindGuestFragment extends Fragment {

    private String h5;
    private DWebView dwebView;
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_find_guest, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressBar = view.findViewById(R.id.progress_bar);
        dwebView = view.findViewById(R.id.web_view);
        // The arguments must carry the page address under "value"; it is loaded once, at the end
        // of this method.
        h5 = getArguments().getString("value");
        dwebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar shows and tracks progress below 100, and is hidden once loading reaches
                // 100.
                if (progressBar != null) {
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(newProgress);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        dwebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells WebView the app handled the link, so each branch decides
                // whether anything loads.
                if (url.startsWith("http://m.amap.com")) {
                    dwebView.loadUrl(url);
                    return true;
                }
                // 定位页的地图跳转直接拦截
                if (url.startsWith("http://ditu.amap.com") || url.startsWith("https://ditu.amap.com")) {
                    return true;
                }
                // 自己处理正常地址
                dwebView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        dwebView.loadUrl(h5);
    }
}
