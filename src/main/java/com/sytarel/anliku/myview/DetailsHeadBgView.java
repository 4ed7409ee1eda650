/*
 * Header block for a details screen that inflates its own layout, then sizes the header container
 * and its image from the screen width once at construction. Callers then use setData to load a
 * rounded picture into the image and set the type label's text. Every constructor runs init, so
 * the child views are found before setData can be called.
 */
package com.sytarel.anliku.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytarel.anliku.R;
import com.sytarel.anliku.mdlibrary.utils.DisplayUtil;
import com.sytarel.anliku.utils.ImageSizeUtils;
import com.sytarel.anliku.utils.PhotoManager;

public class DetailsHeadBgView extends RelativeLayout {
    private ImageView ivHead;
    private RelativeLayout rlHead;
    private TextView tv_type;


    public DetailsHeadBgView(Context context) {
        super(context);
        init(context);
    }

    public DetailsHeadBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DetailsHeadBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.details_image, this);
        rlHead = findViewById(R.id.rl_head);
        ivHead = findViewById(R.id.iv_head);
        tv_type = findViewById(R.id.tv_type);
        // The available width is the display width minus 30dp of horizontal space. This value is
        // turned to pixels with the same conversion used elsewhere.
        int widthPixels = DisplayUtil.getDisplayWidthPixels(getContext()) - DisplayUtil.dip2px(getContext(), 30);
        // The container and the image get identical arguments, so whatever height ImageSizeUtils
        // derives from this width is the same for both.
        ImageSizeUtils.setHeight(rlHead, widthPixels, 343, 343);
        ImageSizeUtils.setHeight(ivHead, widthPixels, 343, 343);
    }

    public void setData(String pic, String type) {
        PhotoManager.getInstance().loadRoundPhoto(pic, ivHead, 5);
        // The label text is replaced on each call, so calling setData again fully updates the
        // header.
        tv_type.setText(type);
    }
}
