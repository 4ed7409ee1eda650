// Stand-in for io.square1.richtextlib.v2.RichTextV2 (richtextlib by Square1; not served by any registry).
// Parses the HTML with android.text.Html; each <img> becomes a RemoteBitmapSpan.
package io.square1.richtextlib.v2;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import io.square1.richtextlib.spans.RemoteBitmapSpan;
import io.square1.richtextlib.v2.content.RichTextDocumentElement;

public class RichTextV2 {

    public static RichTextDocumentElement textFromHtml(Context context, String html) {
        Spanned spanned = Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                // stands in until the span's image is downloaded
                return new ColorDrawable(0);
            }
        }, null);
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
        for (ImageSpan span : builder.getSpans(0, builder.length(), ImageSpan.class)) {
            int start = builder.getSpanStart(span);
            int end = builder.getSpanEnd(span);
            builder.removeSpan(span);
            String source = span.getSource();
            if (source != null) {
                builder.setSpan(new RemoteBitmapSpan(Uri.parse(source)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // Html ends every block with blank lines
        int end = builder.length();
        while (end > 0 && Character.isWhitespace(builder.charAt(end - 1))) {
            end--;
        }
        builder.delete(end, builder.length());
        return new RichTextDocumentElement(builder);
    }
}
