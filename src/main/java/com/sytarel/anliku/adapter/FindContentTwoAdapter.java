/*
 * A horizontal strip of related resources nested inside one discovery item. Each cell shows a
 * resource image with its colour background, a free/type badge, and a title. Every cell's click
 * opens the parent FindContentBean's resource type and jbid through ActivityOpenUtils, not the
 * tapped cell's own data. The parent item is passed in at construction, and a new adapter is made
 * on each outer bind.
 */
package com.sytarel.anliku.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sytarel.anliku.R;
import com.sytarel.anliku.app.MyApplication;
import com.sytarel.anliku.mdlibrary.utils.DisplayUtil;
import com.sytarel.anliku.myview.ImageViewBg;
import com.sytarel.anliku.network.response.FindContentBean;
import com.sytarel.anliku.network.response.ResourceListBean;
import com.sytarel.anliku.utils.ActivityOpenUtils;

import java.util.List;

public class FindContentTwoAdapter extends BaseQuickAdapter<ResourceListBean, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder holder, ResourceListBean item) {
        ImageViewBg imageView = holder.getView(R.id.image_bg);

        // setDataValue100 takes the square image together with its colour.
        imageView.setDataValue100(item.getImg_square(), item.getImg_square_color());
        imageView.setType(item.getIs_free(), item.getResource_type());

        holder.setText(R.id.tv_find_c_name, item.getTitle());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target comes from the enclosing findContentBean, so every cell in this strip
                // opens the same destination.
                ActivityOpenUtils.start(mContext, findContentBean.getResource_type(), findContentBean.getJbid(), null, null);
            }
        });
    }

    private FindContentBean findContentBean;
    private int dip100;
    private int dip97;

    /**
     * item must be non-null because the click handler reads it when a cell is tapped.
     */
    public FindContentTwoAdapter(List<ResourceListBean> list, FindContentBean item) {
        super(R.layout.item_find_content_two_list, list);
        this.findContentBean = item;
        dip100 = DisplayUtil.dip2px(MyApplication.getContext(), 100);
        dip97= DisplayUtil.dip2px(MyApplication.getContext(), 97);
    }
}
