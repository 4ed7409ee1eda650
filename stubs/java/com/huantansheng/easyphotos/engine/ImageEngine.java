// Stand-in for com.huantansheng.easyphotos.engine.ImageEngine (EasyPhotos by HuanTanSheng; not served by any registry).
package com.huantansheng.easyphotos.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

/**
 * The image loader the album uses for its photos.
 */
public interface ImageEngine {

    void loadPhoto(Context context, Uri uri, ImageView imageView);
}
