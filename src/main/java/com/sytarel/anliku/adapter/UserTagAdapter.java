/*
 * Binds user tags through BaseQuickAdapter: each row shows the tag's name and icon, loaded by
 * PhotoManager, plus a selection mark driven by isSelect.
 */
package com.sytarel.anliku.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sytarel.anliku.R;
import com.sytarel.anliku.network.response.UserTag;
import com.sytarel.anliku.utils.PhotoManager;

import java.util.List;

public class UserTagAdapter extends BaseQuickAdapter<UserTag, BaseViewHolder> {


    public UserTagAdapter(List<UserTag> data) {
        super(R.layout.item_user_tag, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserTag item) {
        helper.setText(R.id.tv_name, item.getName());
        ImageView iv = helper.getView(R.id.iv);
        PhotoManager.getInstance().loadClirlcPhoto(item.getIcon(), iv);
        if (item.isSelect()) {
            helper.getView(R.id.iv_select).setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the mark's space, so rows line up whether selected
            // or not.
            helper.getView(R.id.iv_select).setVisibility(View.INVISIBLE);
        }
    }

}
