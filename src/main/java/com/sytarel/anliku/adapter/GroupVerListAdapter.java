/*
 * Shows a list of GoodsInfo items as rows of the item_goods_ver_group_list layout with title,
 * summary, view count, price text, resource-type label and a rounded cover image.
 * onCreateViewHolder inflates a row and Myhome caches its views; onBindViewHolder fills them from
 * the item at each position. The constructor's list is used as is, notifyChange refills it in
 * place and remove drops one entry, each followed by a redraw. Row taps are forwarded with their
 * position to the listener set through setOnClickListener, which must be set before any tap.
 */
package com.sytarel.anliku.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytarel.anliku.R;
import com.sytarel.anliku.bean.GoodsInfo;
import com.sytarel.anliku.utils.PhotoManager;
import com.sytarel.anliku.utils.StringPriceUtils;
import com.sytarel.anliku.utils.StringTypeUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupVerListAdapter extends RecyclerView.Adapter<GroupVerListAdapter.Myhome> {

    private Activity context;
    /**
     * Replaced by the list given to the constructor, so changes made here also show in the
     * caller's list.
     */
    private List<GoodsInfo> data = new ArrayList<>();
    private OnClickListener onClickListener;

    public GroupVerListAdapter(Activity context, List<GoodsInfo> data) {
        this.context = context;
        this.data = data;
    }

    public List<GoodsInfo> getData() {
        return data;
    }

    /**
     * Removing and then rebinding all rows keeps the position stored in each row's click handler
     * in step with the list.
     */
    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        public void onItemClick(View view, int position);
    }

    public void NotifyChangePosition(int index, boolean checked) {
        notifyItemChanged(index);
    }

    /**
     * Clears and refills the existing list rather than replacing it, keeping the list object
     * shared with the caller.
     */
    public void notifyChange(List<GoodsInfo> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public GroupVerListAdapter.Myhome onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_goods_ver_group_list, parent, false);// 通过LayoutInflater实例化布局

        return new GroupVerListAdapter.Myhome(view);
    }

    @Override
    public void onBindViewHolder(GroupVerListAdapter.Myhome holder, final int position) {
        GoodsInfo groupInfo = data.get(position);
        holder.tvTitle.setText(groupInfo.getTitle());
        holder.tvContent.setText(groupInfo.getSummary());
        holder.tvEye.setText(groupInfo.getView_count() + "");
        // The price text is built by StringPriceUtils from the bought flag, price and period.
        holder.tvPrice.setText(StringPriceUtils.getPrice(groupInfo.getHas_buy(),
                groupInfo.getPrice(), groupInfo.getPeriod()));
        int type = groupInfo.getResource_type();
        holder.tvType.setText(StringTypeUtils.getResourceType(type));
        // The cover is loaded through loadRoundPhoto with 2 passed as its last argument, so these
        // rows show a rounded cover.
        PhotoManager.getInstance().loadRoundPhoto(groupInfo.getCover(), holder.ivIcon, 2);

        holder.listItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the position captured at bind time.
                onClickListener.onItemClick(v, position);

            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the constructor was given a null list.
        if (data == null) {
            return 0;
        }
        return data.size();
    }

    class Myhome extends RecyclerView.ViewHolder {

        RelativeLayout listItem;
        ImageView ivIcon;
        TextView tvTitle;
        TextView tvContent;
        TextView tvType;
        TextView tvEye;
        TextView tvPrice;

        public Myhome(View itemView) {
            super(itemView);
            listItem = (RelativeLayout) itemView.findViewById(R.id.list_item);
            tvTitle = (TextView) itemView.findViewById(R.id.playback_column_title_tv);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tvType = (TextView) itemView.findViewById(R.id.tv_type);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvEye = (TextView) itemView.findViewById(R.id.tv_eye);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
