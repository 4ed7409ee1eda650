// Stand-in for wendu.dsbridge.DWebView (DSBridge-Android by wendux; not served by any registry).
// The app uses it only as a WebView (clients, loadUrl); the JavaScript bridge is not part of the stand-in.
package wendu.dsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class DWebView extends WebView {

    public DWebView(Context context) {
        super(context);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
