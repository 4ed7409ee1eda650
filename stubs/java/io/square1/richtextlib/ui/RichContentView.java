// Stand-in for io.square1.richtextlib.ui.RichContentView (richtextlib by Square1; not served by any registry).
// A TextView that shows a RichTextDocumentElement: styled text, clickable links, and images fetched through
// the UrlBitmapDownloader.
package io.square1.richtextlib.ui;

import android.content.Context;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import io.square1.richtextlib.spans.RemoteBitmapSpan;
import io.square1.richtextlib.spans.UrlBitmapDownloader;
import io.square1.richtextlib.v2.content.RichTextDocumentElement;

public class RichContentView extends TextView {

    private UrlBitmapDownloader urlBitmapDownloader;

    public RichContentView(Context context) {
        super(context);
    }

    public RichContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setUrlBitmapDownloader(UrlBitmapDownloader downloader) {
        urlBitmapDownloader = downloader;
    }

    public void setText(RichTextDocumentElement element) {
        setMovementMethod(LinkMovementMethod.getInstance());
        setText(element.getText(), BufferType.SPANNABLE);
        Spanned text = (Spanned) getText();
        for (RemoteBitmapSpan span : text.getSpans(0, text.length(), RemoteBitmapSpan.class)) {
            span.attachTo(this);
            if (!span.isLoaded() && urlBitmapDownloader != null) {
                urlBitmapDownloader.downloadImage(span, span.getUri());
            }
        }
    }
}
