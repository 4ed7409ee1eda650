/*
 * Configures an X5 SDK WebView for JavaScript pages that cannot zoom and are laid out in a single
 * column. Every link load stays inside the view, cookies are written to storage when a page
 * finishes, and the page is then asked to report its content height through the JavaScript object
 * App. Height also leaves the view two other ways: mExpandSpec keeps the view's own height from
 * the last finished page, and onSizeChanged passes each new height to a registered
 * WBHeightCallback. Only the two-argument constructor, the one used when inflating from XML,
 * installs the settings, the client and the App interface.
 */
package com.sytarel.anliku.myview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class X5WebView extends WebView {

    /**
     * Set to getHeight() in onPageFinished, so it stays 0 until a page finishes in a view built by
     * the two-argument constructor.
     */
    public int mExpandSpec;

    private static final String TAG = "x5webview";
    /**
     * Set only by the two-argument constructor, so it stays null in a view built with just a
     * Context.
     */
    Context context;
    public int getmExpandSpec() {
        return mExpandSpec;
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    /**
     * Only sets a background color: no settings, WebViewClient or App interface are installed, so
     * none of the page-finish handling below runs for a view built this way.
     */
    public X5WebView(Context context)
    {
        super(context);
        setBackgroundColor(85621);
    }
    TextView title;
    public X5WebView(Context context,AttributeSet attr)
    {
        super(context,attr);
        this.context=context;
        initWebViewSettings();
        // client is a field initializer, which Java runs after super(...) returns and before this
        // body, so it is already built here.
        this.setWebViewClient(client);
        this.getView().setClickable(true);
        // Exposes the given Context to page scripts as App; onPageFinished calls App.resize
        // through it, so the Context passed in decides what that call reaches.
        addJavascriptInterface(context,"App");
    }
    private void initWebViewSettings()
    {
        WebSettings webSetting = this.getSettings();

        webSetting.setBlockNetworkImage(false);
        webSetting.setUserAgentString("56renapp1234321");
        //js相关
        webSetting.setJavaScriptEnabled(true);
        //允许访问文件
        webSetting.setAllowFileAccess(true);
        //不显示webview缩放按钮
        webSetting.setBuiltInZoomControls(false);
        //不支持缩放
        webSetting.setSupportZoom(false);
        //编码方式
        webSetting.setDefaultTextEncodingName("utf-8");
        //开启应用缓存
        webSetting.setAppCacheEnabled(true);

        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);

        //水平不显示
        this.setHorizontalScrollBarEnabled(false);
        //垂直不显示
        this.setVerticalScrollBarEnabled(false);
        this.setVerticalScrollbarOverlay(false);
        this.setHorizontalScrollbarOverlay(false);
        //适应屏幕
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // setMixedContentMode exists from API 21 (LOLLIPOP), so older systems skip it.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 0: 总是允许混合内容
            webSetting.setMixedContentMode(0);
        }

    }
    private WebViewClient client = new WebViewClient() {
        /**
         * 防止加载网页时调起系统浏览器
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads the link in this same view and returns true to say the load was handled here,
            // so no outside app is asked to open it.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
        }

        // Steps run in order: cookies are saved first, then the page is asked for its height, then
        // the view's height is stored.
        @Override
        public void onPageFinished(WebView view,
                                   String url) {
            //同步cookie
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.getCookie(url);

            // CookieSyncManager is used below LOLLIPOP; from API 21 CookieManager.flush writes
            // cookies to storage directly.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.getInstance().sync();
            } else {
                CookieManager.getInstance().flush();
            }
            // Runs script in the page that passes the body's rendered height, in CSS pixels, to
            // App.resize.
            loadUrl("javascript:App.resize(document.body.getBoundingClientRect().height)");
            Log.e("webdebug", "getHeight()= " + getHeight());
            // getHeight() is the view's laid-out height in device pixels at this moment, not the
            // content height sent to App.resize.
            mExpandSpec = getHeight();
            super.onPageFinished(view, url);

        }
        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {
            super.onReceivedError(webView, i, s, s1);
            // Replaces the failed page with an empty HTML document and keeps the view visible, so
            // the engine's own error page does not stay on screen.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.setVisibility(VISIBLE);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
            // cancel() stops the load, so a page whose certificate check fails is not shown.
            sslErrorHandler.cancel();

        }
    };
    private WebChromeClient chromeClient = new WebChromeClient() {
        // The swapped-out views and the callback are kept so onHideCustomView can undo the swap
        // made in onShowCustomView.
        View myVideoView;
        View myNormalView;
        IX5WebChromeClient.CustomViewCallback callback;

        @Override
        public boolean onJsConfirm(WebView arg0, String arg1, String arg2,
                                   JsResult arg3) {
            return super.onJsConfirm(arg0, arg1, arg2, arg3);
        }

        /**
         * 全屏播放配置
         */
        @Override
        public void onShowCustomView(View view,
                                     IX5WebChromeClient.CustomViewCallback customViewCallback) {
            FrameLayout normalView =null;
            ViewGroup viewGroup = (ViewGroup) normalView.getParent();
            viewGroup.removeView(normalView);
            viewGroup.addView(view);
            myVideoView = view;
            myNormalView = normalView;
            callback = customViewCallback;
        }

        @Override
        public void onHideCustomView() {
            // The callback is told once and then cleared, so a second hide does not notify it
            // again.
            if (callback != null) {
                callback.onCustomViewHidden();
                callback = null;
            }
            if (myVideoView != null) {
                ViewGroup viewGroup = (ViewGroup) myVideoView.getParent();
                viewGroup.removeView(myVideoView);
                viewGroup.addView(myNormalView);
            }
        }

        @Override
        public boolean onJsAlert(WebView arg0, String arg1, String arg2,
                                 JsResult arg3) {
            return super.onJsAlert(null, arg1, arg2, arg3);
        }
    };
    public interface WBHeightCallback {
        void callback(int height);
    }
    WBHeightCallback wbHeightCallback;
    /**
     * The framework calls this when layout changes the view's size; h is the new height in pixels
     * and is forwarded only when a callback is registered.
     */
    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        if (null != wbHeightCallback) {
            wbHeightCallback.callback(h);
        }
    }
    public void setWBHeightCallback(WBHeightCallback wbHeightCallback) {
        this.wbHeightCallback = wbHeightCallback;
    }
    int progressColor = 0xFFFF4081;
    /**
     * Returns the parent's result unchanged; the save/restore pair leaves the canvas state as it
     * was.
     */
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean c = super.drawChild(canvas, child, drawingTime);

        canvas.save();


        Paint paint = new Paint();
        paint.setColor(0x7FFF0000);
        paint.setTextSize(24);
        paint.setAntiAlias(true);
        canvas.restore();

        return c;
    }
}
