/*
 * A simple list of groups, where each row shows the group name and its icon loaded with rounded
 * corners through PhotoManager.
 */
package com.sytarel.anliku.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sytarel.anliku.R;
import com.sytarel.anliku.bean.GroupInfo;
import com.sytarel.anliku.utils.PhotoManager;

import java.util.List;

public class FindNewAdapter extends BaseQuickAdapter<GroupInfo, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder holder, GroupInfo item) {
        holder.setText(R.id.tv_name, item.getName());
        // The last argument, 3, is the corner value passed to loadRoundPhoto.
        PhotoManager.getInstance().loadRoundPhoto(item.getIcon(), ((ImageView) holder.getView(R.id.iv_icon)), 3);
    }

    public FindNewAdapter(List<GroupInfo> list) {
        super(R.layout.find_new_adapter, list);
    }
}
