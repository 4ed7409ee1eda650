// Stand-in for io.square1.richtextlib.spans.RemoteBitmapSpan (richtextlib by Square1; not served by any registry).
package io.square1.richtextlib.spans;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.style.ReplacementSpan;
import android.widget.TextView;

/**
 * An <img> of the text: takes no room until its image arrives through updateBitmap, then shows it scaled to
 * the view's width.
 */
public class RemoteBitmapSpan extends ReplacementSpan {

    private final Uri uri;
    private Drawable drawable;
    private TextView view;

    public RemoteBitmapSpan(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public boolean isLoaded() {
        return drawable != null;
    }

    /**
     * The view that shows this span; it is laid out again when the image arrives.
     */
    public void attachTo(TextView view) {
        this.view = view;
    }

    public void updateBitmap(Context context, Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        int maxWidth = 0;
        if (view != null) {
            maxWidth = view.getWidth() - view.getTotalPaddingLeft() - view.getTotalPaddingRight();
        }
        if (maxWidth <= 0) {
            maxWidth = context.getResources().getDisplayMetrics().widthPixels;
        }
        if (width <= 0 || height <= 0) {
            width = maxWidth;
            height = 0;
        } else if (width > maxWidth) {
            height = height * maxWidth / width;
            width = maxWidth;
        }
        drawable.setBounds(0, 0, width, height);
        this.drawable = drawable;
        if (view != null) {
            // a new layout picks up the new size
            view.setText(view.getText());
        }
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (drawable == null) return 0;
        Rect rect = drawable.getBounds();
        if (fm != null) {
            fm.ascent = -rect.height();
            fm.descent = 0;
            fm.top = fm.ascent;
            fm.bottom = 0;
        }
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (drawable == null) return;
        canvas.save();
        canvas.translate(x, bottom - drawable.getBounds().bottom);
        drawable.draw(canvas);
        canvas.restore();
    }
}
