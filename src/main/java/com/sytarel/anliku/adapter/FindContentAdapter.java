/*
 * A discovery feed built on BaseQuickAdapter. For each item, convert sets the type tag, title and
 * summary, a cover sized from the screen width, and a price hint. Below that go the view count and
 * a nested horizontal list of related resources handled by FindContentTwoAdapter. Child clicks on
 * the item area, video container and cover are registered so the adapter's item-child click
 * listener receives them. The price hint uses one of two styled texts built once in the
 * constructor, or a plain formatted price. endFlag, set from outside, swaps one row's content for
 * an end-of-list footer.
 */
package com.sytarel.anliku.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sytarel.anliku.R;
import com.sytarel.anliku.app.MyApplication;
import com.sytarel.anliku.mdlibrary.utils.DisplayUtil;
import com.sytarel.anliku.network.response.FindContentBean;
import com.sytarel.anliku.network.response.ResourceListBean;
import com.sytarel.anliku.utils.ActivityOpenUtils;
import com.sytarel.anliku.utils.ImageSizeUtils;
import com.sytarel.anliku.utils.PhotoManager;
import com.sytarel.anliku.utils.StringTypeUtils;

import java.util.List;

public class FindContentAdapter extends BaseQuickAdapter<FindContentBean, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder holder, FindContentBean item) {
        TextView tv_tag = holder.getView(R.id.tv_tag);

        int resource_type = item.getResource_type();
        // Description hidden for 1 and 3 and shown for type 6 and any other type.
        switch (resource_type) {
            case 1:
            case 3:
                holder.getView(R.id.tv_find_des).setVisibility(View.GONE);
                break;
            case 6:
            default:
                holder.getView(R.id.tv_find_des).setVisibility(View.VISIBLE);
                break;
        }
        tv_tag.setText(StringTypeUtils.getResourceType(item.getResource_type()));
        holder.setText(R.id.tv_title, item.getTitle());
        // Registers these ids with BaseQuickAdapter so taps reach its item-child click listener
        // instead of being handled here.
        holder.addOnClickListener(R.id.ll_item_v)
                .addOnClickListener(R.id.rl_video_container_item)
                .addOnClickListener(R.id.iv_video_cover);
        ImageView iv_video_cover = holder.getView(R.id.iv_video_cover);
        RelativeLayout rl_video_container_item = holder.getView(R.id.rl_video_container_item);
        // The cover and its container both get their height from the same width and 343/342 pair,
        // so they stay the same size.
        ImageSizeUtils.setHeight(iv_video_cover, displayWidthPixels, 343, 342);
        PhotoManager.getInstance().loadNormalPhoto(item.getImg_square(), iv_video_cover);
        ImageSizeUtils.setHeight(rl_video_container_item, displayWidthPixels, 343, 342);
        holder.setText(R.id.tv_find_des, item.getSummary());

        // price is compared with equals, so it must be non-null. A bought item (has_buy 1) shows
        // 已购 whatever the price. "0" shows 免费. A paid column with resource_num 12 and price 30
        // shows "共12集/30嘉分". Any other paid type with price 30 shows "30嘉分".
        String price = item.getPrice();
        if (item.getHas_buy() == 1) {//已购
            holder.setText(R.id.tv_find_hint, tempPrice);
        } else {
            if (price.equals("0")) {//免费
                holder.setText(R.id.tv_find_hint, tempPrice2);
            } else {//付费
                if (item.getResource_type() == ActivityOpenUtils.R_COLUMN) {
                    holder.setText(R.id.tv_find_hint, String.format("共%s集/%s嘉分", item.getResource_num(), item.getPrice()));
                } else {
                    holder.setText(R.id.tv_find_hint, String.format("%s嘉分", item.getPrice()));
                }
            }
        }

        holder.setText(R.id.tv_find_number, "" + item.getView_count());
        //相关推荐
        RecyclerView recyclerview_find_have_try = holder.getView(R.id.recyclerview_find_have_try);

        List<ResourceListBean> resource_list = item.getResource_list();

        // A new inner adapter is made on every bind, so a reused holder always shows this item's
        // resources and clicks open this item.
        FindContentTwoAdapter adapter = new FindContentTwoAdapter(resource_list, item);
        recyclerview_find_have_try.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // Disabling nested scrolling keeps the inner horizontal list from joining the outer list's
        // nested scroll handling.
        recyclerview_find_have_try.setNestedScrollingEnabled(false);
        recyclerview_find_have_try.setAdapter(adapter);

        // Matches only when endFlag is 1 and the holder's adapter position equals the data size;
        // for example, with 10 items that is position 10. Both branches set both views, so a
        // reused holder never keeps the footer by mistake.
        if (endFlag == 1 && holder.getAdapterPosition() == getData().size()) {
            holder.getView(R.id.ll).setVisibility(View.GONE);
            holder.getView(R.id.tv_end_foot).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.ll).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_end_foot).setVisibility(View.GONE);
        }
    }

    /**
     * Only the value 1 changes rendering, in convert.
     */
    private int endFlag;

    public int getEndFlag() {
        return endFlag;
    }

    public void setEndFlag(int endFlag) {
        this.endFlag = endFlag;
    }

    /**
     * Screen width less 30 dp, read once through the application context. For example, 1080 px at
     * density 3 gives 1080 - 90 = 990.
     */
    int displayWidthPixels = DisplayUtil.getDisplayWidthPixels(MyApplication.getContext()) - DisplayUtil.dip2px(MyApplication.getContext(), 30);
    /**
     * Made once and shared by every bound row; the constructor applies a 13 dp size and a gray
     * colour.
     */
    private SpannableString tempPrice = new SpannableString("已购");
    private SpannableString tempPrice2;


    public FindContentAdapter(List<FindContentBean> list) {
        super(R.layout.item_find_content_list, list);
        tempPrice.setSpan(new AbsoluteSizeSpan(13, true), 0, tempPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tempPrice.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, tempPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tempPrice2 = new SpannableString("免费");
        // The span end uses tempPrice.length(), which is 2 and is also the full length of 免费, so
        // both spans cover the whole text.
        tempPrice2.setSpan(new AbsoluteSizeSpan(13, true), 0, tempPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tempPrice2.setSpan(new ForegroundColorSpan(Color.parseColor("#88D0F3")), 0, tempPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
