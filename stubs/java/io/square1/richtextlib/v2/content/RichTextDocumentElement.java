// Stand-in for io.square1.richtextlib.v2.content.RichTextDocumentElement (richtextlib by Square1; not served by any registry).
package io.square1.richtextlib.v2.content;

import android.text.Spanned;

/**
 * A parsed HTML document: its styled text, with a RemoteBitmapSpan per image.
 */
public class RichTextDocumentElement {

    private final Spanned text;

    public RichTextDocumentElement(Spanned text) {
        this.text = text;
    }

    public Spanned getText() {
        return text;
    }
}
