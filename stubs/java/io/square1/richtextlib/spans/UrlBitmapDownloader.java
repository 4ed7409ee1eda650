// Stand-in for io.square1.richtextlib.spans.UrlBitmapDownloader (richtextlib by Square1; not served by any registry).
package io.square1.richtextlib.spans;

import android.net.Uri;

/**
 * Loads the image of an <img> and hands it back through span.updateBitmap.
 */
public interface UrlBitmapDownloader {

    void downloadImage(RemoteBitmapSpan span, Uri uri);
}
