/*
 * Shows HTML content in a web view held to a fixed collapsed height (wbOff) under a toggle row
 * that expands it to its full content height or collapses it again. setData loads the content,
 * then resize, given the content height, reveals the toggle only when the content is taller than
 * wbOff and posts a delayed message through handler that sets the clipped height. payLook switches
 * the toggle between an expandable state and a disabled, buy-to-read state. isOpen is shared state
 * read and flipped only by the click listener, and destroy releases the web view.
 */
package com.sytarel.anliku.myview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytarel.anliku.R;
import com.sytarel.anliku.utils.UmengUtil;
import com.sytarel.anliku.utils.WebViewUtils;

public class LookView extends RelativeLayout {

    /**
     * Whether the web view is expanded; starts false so the first click expands it.
     */
    boolean isOpen = false;
    RelativeLayout rlWeb;
    private X5WebView webView;
    CheckBox cbWbOn;
    LinearLayout llWbOn;
    TextView tvOn;

    /**
     * Collapsed web view height in pixels, read from a dimension resource in init and used both by
     * the click listener and by handler.
     */
    int wbOff;

    public LookView(Context context) {
        super(context);
        init(context);
    }

    public LookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LookView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        // Read before inflating so the value is ready for any later collapse.
        wbOff = getResources().getDimensionPixelSize(R.dimen.wb_off);
        LayoutInflater.from(context).inflate(R.layout.look_all, this);
        webView = findViewById(R.id.wb_look);
        rlWeb = findViewById(R.id.rl_web_look);
        llWbOn = findViewById(R.id.ll_wb_on_look);
        tvOn = findViewById(R.id.tv_on_look);
        cbWbOn = findViewById(R.id.cb_wb_on_look);
        llWbOn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click flips the state, so the checkbox, the label and the height always
                // follow isOpen together.
                isOpen = !isOpen;
                cbWbOn.setChecked(isOpen);
                ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
                if (isOpen) {
                    UmengUtil.EVENT_CLICK_COLUMN_DETAIL_ALL();
                    tvOn.setText("点击收起全部");
                    // WRAP_CONTENT lets the web view grow to its full content height.
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    tvOn.setText("点击查看全部");
                    layoutParams.height = wbOff;
                }
                webView.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * 按钮形式
     *
     * @param payType 为0时可展开查看全部，否则提示购买后阅读
     */
    public void payLook(int payType) {
        // The free branch leaves the row's visibility as it is, so the row stays hidden until
        // resize shows it.
        if (payType == 0) {
            llWbOn.setEnabled(true);
            cbWbOn.setVisibility(View.VISIBLE);
            tvOn.setText("展开查看全部");
            tvOn.setTextColor(getResources().getColor(R.color.CN12));
        } else {
            llWbOn.setVisibility(View.VISIBLE);
            // Disabling the row blocks the click listener, so paid content can't be expanded.
            llWbOn.setEnabled(false);
            cbWbOn.setVisibility(View.INVISIBLE);
            tvOn.setText("购买后可阅读全文");
            tvOn.setTextColor(getResources().getColor(R.color.CN29));
        }
    }

    public void destroy() {
        if (webView != null) {
            webView.destroy();
        }
    }

    //webview高度大于默认高度时显示按钮
    public void resize(int height) {
        //webview高度大于默认高度时显示按钮
        if (llWbOn.getVisibility() == GONE) {
            // For example, with wbOff 600 a height of 900 reveals the toggle, while 500 leaves it
            // hidden. Because of the GONE check above, this runs only the first time.
            if (height > wbOff) {
                llWbOn.setVisibility(VISIBLE);
                // The clipped height is applied 300 ms later; handleMessage ignores the message
                // code.
                handler.sendEmptyMessageDelayed(1, 300);
            }
        }
    }

    public void setData(String html, String title) {
        //替换html数据
        html = WebViewUtils.replaceHtml(html, title);
        // A null base URL and null history URL load the string directly as UTF-8 HTML.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    public X5WebView getWebView() {
        return webView;
    }

    //将webview收起到默认高度
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Resets the height to wbOff without changing isOpen, which stays false because the
            // row was hidden until now.
            ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
            layoutParams.height = wbOff;
            webView.setLayoutParams(layoutParams);
        }
    };
}
