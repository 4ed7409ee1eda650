/*
 * Shows a list of GoodsInfo items as rows of the item_goods_hor_group_list layout, each with
 * title, summary, view count, price text, resource-type label and a cover image loaded through
 * PhotoManager. onCreateViewHolder inflates a row, Myhome looks up its views once, and
 * onBindViewHolder fills them for each position. The list shown is the one passed to the
 * constructor; notifyChange refills it in place and remove drops one entry, and each then redraws.
 * Row taps go to the listener given to setOnClickListener, which has to be set before any row is
 * tapped.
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

public class GroupHorListAdapter extends RecyclerView.Adapter<GroupHorListAdapter.Myhome> {

    private Activity context;
    /**
     * Replaced by the constructor's list, so the adapter and the caller hold the same list object
     * and see each other's edits.
     */
    private List<GoodsInfo> data = new ArrayList<>();
    private OnClickListener onClickListener;

    public GroupHorListAdapter(Activity context, List<GoodsInfo> data) {
        this.context = context;
        this.data = data;
    }

    public List<GoodsInfo> getData() {
        return data;
    }

    /**
     * Removes the entry and then rebinds every row, so the position each row's click handler
     * captured matches the shortened list.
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
     * Copies the new items into the existing list instead of swapping the reference, so the list
     * object shared with the constructor's caller stays the one shown.
     */
    public void notifyChange(List<GoodsInfo> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public GroupHorListAdapter.Myhome onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_goods_hor_group_list, parent, false);// 通过LayoutInflater实例化布局

        return new GroupHorListAdapter.Myhome(view);
    }

    @Override
    public void onBindViewHolder(GroupHorListAdapter.Myhome holder, final int position) {
        GoodsInfo groupInfo = data.get(position);
        holder.tvTitle.setText(groupInfo.getTitle());
        holder.tvContent.setText(groupInfo.getSummary());
        holder.tvEye.setText(groupInfo.getView_count() + "");
        // StringPriceUtils builds the price text from the bought flag, the price and the period.
        holder.tvPrice.setText(StringPriceUtils.getPrice(groupInfo.getHas_buy(),
                groupInfo.getPrice(), groupInfo.getPeriod()));
        int type = groupInfo.getResource_type();
        holder.tvType.setText(StringTypeUtils.getResourceType(type));
        PhotoManager.getInstance().loadNormalPhoto(groupInfo.getCover(), holder.ivShow);

        // The handler captures this bind's position and passes it with the tapped view to
        // onItemClick.
        holder.listItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onClickListener.onItemClick(v, position);

            }
        });

        // Only the first row shows the v_line divider; the else branch is needed because a
        // recycled holder keeps the visibility it was given for an earlier position.
        if (position == 0) {
            holder.vLine.setVisibility(View.VISIBLE);
        } else {
            holder.vLine.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the constructor received a null list.
        if (data == null) {
            return 0;
        }
        return data.size();
    }

    class Myhome extends RecyclerView.ViewHolder {

        RelativeLayout listItem;
        ImageView ivShow;
        View vLine;
        TextView tvTitle;
        TextView tvContent;
        TextView tvType;
        TextView tvEye;
        TextView tvPrice;

        public Myhome(View itemView) {
            super(itemView);
            listItem = (RelativeLayout) itemView.findViewById(R.id.list_item);
            vLine = itemView.findViewById(R.id.v_line);
            tvTitle = (TextView) itemView.findViewById(R.id.playback_column_title_tv);
            ivShow = (ImageView) itemView.findViewById(R.id.iv_show);
            tvType = (TextView) itemView.findViewById(R.id.tv_type);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvEye = (TextView) itemView.findViewById(R.id.tv_eye);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
