/*
 * Shows category tiles from a list of GroupInfo given to the BaseQuickAdapter constructor. convert
 * sets each tile's name, loads its icon and sizes the icon and its frame to one square whose side
 * comes from the screen width.
 */
package com.sytarel.anliku.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.liaoinstan.springview.utils.DensityUtil;
import com.sytarel.anliku.R;
import com.sytarel.anliku.app.MyApplication;
import com.sytarel.anliku.bean.GroupInfo;
import com.sytarel.anliku.mdlibrary.utils.DisplayUtil;
import com.sytarel.anliku.utils.PhotoManager;

import java.util.List;

public class CourseSortsAdapter extends BaseQuickAdapter<GroupInfo, BaseViewHolder> {
    /**
     * Read once when the adapter is built, so itemWidth does not follow later changes in screen
     * width.
     */
    private final int displayWidthPixels = DisplayUtil.getDisplayWidthPixels(MyApplication.getContext());

    // 每个 item 的宽度：屏幕宽度减去 43dp 后四等分
    private int itemWidth = (displayWidthPixels - DensityUtil.dip2px(MyApplication.getContext(), 43.0f)) / 4;

    public CourseSortsAdapter(List<GroupInfo> list) {
        super(R.layout.item_course_sorts_list, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupInfo item) {
        helper.setText(R.id.tv_name, item.getName());

        ImageView imageView =(ImageView) helper.getView(R.id.iv_icon);
        FrameLayout frameLayout =(FrameLayout) helper.getView(R.id.fr);
        PhotoManager.getInstance().loadNormalPhoto(item.getIcon(),imageView);

        // One params object is used for both the image and its frame, making both itemWidth
        // square. For example, on a 1080 px screen where 43dp is 129 px, this gives (1080 - 129) /
        // 4 = 237 px after integer division.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemWidth,itemWidth);
        imageView.setLayoutParams(params);
        frameLayout.setLayoutParams(params);
    }
}
