/*
 * A square thumbnail frame that holds an image, an optional coloured backing view and a type
 * label. setDataValue and setDataValue100 use outer sizes of 60dp or 100dp. When a background
 * colour is given, the backing view fills the outer size and the image is centred 3dp smaller,
 * leaving a coloured edge. Without a colour, the image takes the full size and the backing view is
 * hidden. setType shows the label and picks its text from a trial flag and a type code.
 */
package com.sytarel.anliku.myview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytarel.anliku.R;
import com.sytarel.anliku.app.MyApplication;
import com.sytarel.anliku.mdlibrary.utils.DisplayUtil;
import com.sytarel.anliku.utils.PhotoManager;

/**
 * Every constructor runs init, which finds the child views and converts the sizes.
 */
public class ImageViewBg extends FrameLayout {
    private ImageView iv_image;
    private View viewBg;
    private TextView tv_type;
    /**
     * These four pixel sizes are converted once in init, using the application context, and are
     * reused by both setData methods.
     */
    private int dip60;
    private int dip57;
    private int dip100;
    private int dip97;

    public ImageViewBg(Context context) {
        super(context);
        init(context);
    }

    public ImageViewBg(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImageViewBg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.image_vuew_bg, this);
        iv_image = findViewById(R.id.iv_image);
        viewBg = findViewById(R.id.view_image_bg);
        tv_type = findViewById(R.id.tv_type);
        dip60 = DisplayUtil.dip2px(MyApplication.getContext(), 60);
        dip57 = DisplayUtil.dip2px(MyApplication.getContext(), 57);
        dip100 = DisplayUtil.dip2px(MyApplication.getContext(), 100);
        dip97 = DisplayUtil.dip2px(MyApplication.getContext(), 97);
    }

    public void setDataValue(String pic, String resource_background) {
        // The full-size params go to the backing view when there is a colour, and to the image
        // otherwise.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dip60, dip60);
        if (!TextUtils.isEmpty(resource_background)) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such
            // as a colour without a leading '#'.
            viewBg.setBackgroundColor(Color.parseColor(resource_background));
            viewBg.setVisibility(VISIBLE);

            // A 57dp image centred in a 60dp frame leaves 1.5dp of backing colour on each side.
            LayoutParams imageParams = new LayoutParams(dip57, dip57);
            imageParams.gravity = Gravity.CENTER;

            viewBg.setLayoutParams(params);
            iv_image.setLayoutParams(imageParams);
        } else {
            iv_image.setLayoutParams(params);
            viewBg.setVisibility(GONE);
        }
        // The picture is loaded after the layout params are set, in both branches.
        PhotoManager.getInstance().loadNormalPhoto(pic, iv_image);
    }

    /**
     * This follows the same rules as setDataValue but uses a 100dp frame and a 97dp image, which
     * leaves 1.5dp of colour per side.
     */
    public void setDataValue100(String pic, String resource_background) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dip100, dip100);
        if (!TextUtils.isEmpty(resource_background)) {
            viewBg.setBackgroundColor(Color.parseColor(resource_background));
            viewBg.setVisibility(VISIBLE);

            LayoutParams imageParams = new LayoutParams(dip97, dip97);
            imageParams.gravity = Gravity.CENTER;

            viewBg.setLayoutParams(params);
            iv_image.setLayoutParams(imageParams);
        } else {
            iv_image.setLayoutParams(params);
            viewBg.setVisibility(GONE);
        }
        PhotoManager.getInstance().loadNormalPhoto(pic, iv_image);
    }

    public void setType(int isTrial, int type) {
        // The label is made visible before any text is chosen. A non-zero isTrial overrides the
        // type code.
        tv_type.setVisibility(VISIBLE);
        if (isTrial != 0) {
            tv_type.setText("试看");
        } else {
            // Only codes 1, 3 and 6 set text. Any other code leaves whatever text the label
            // already had, and the label stays visible.
            switch (type) {
                case 1:
                    tv_type.setText("图文");
                    break;
                case 3:
                    tv_type.setText("视频");
                    break;
                case 6:
                    tv_type.setText("专栏");
                    break;
            }
        }
    }

}
