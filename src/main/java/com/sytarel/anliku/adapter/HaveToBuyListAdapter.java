/*
 * Shows a list of GoodsInfo items as item_my_pay_list rows with title, summary, a square image
 * drawn by ImageViewBg and, for column resources, an episode-update line. The list starts empty;
 * addData appends each batch to the end and redraws, so repeated calls build the list up, and
 * remove is the only call here that takes entries out. Row taps go with their position to the
 * listener set through setOnClickListener, which must be set before any row is tapped.
 */
package com.sytarel.anliku.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytarel.anliku.R;
import com.sytarel.anliku.bean.GoodsInfo;
import com.sytarel.anliku.myview.ImageViewBg;
import com.sytarel.anliku.utils.ActivityOpenUtils;

import java.util.ArrayList;
import java.util.List;

public class HaveToBuyListAdapter extends RecyclerView.Adapter<HaveToBuyListAdapter.Myhome> {

    private Activity context;
    private List<GoodsInfo> data = new ArrayList<>();
    private OnClickListener onClickListener;

    public HaveToBuyListAdapter(Activity context) {
        this.context = context;
    }

    public List<GoodsInfo> getData() {
        return data;
    }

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
     * Appends rather than replaces, so calling it twice with the same batch shows those items
     * twice.
     */
    public void addData(List<GoodsInfo> list) {
        data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public Myhome onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_pay_list, parent, false);// 通过LayoutInflater实例化布局

        return new Myhome(view);
    }

    @Override
    public void onBindViewHolder(Myhome holder, final int position) {
        GoodsInfo groupInfo = data.get(position);
        holder.tvTitle.setText(groupInfo.getTitle());
        holder.tvContent.setText(groupInfo.getSummary());
        // The update line appears only for R_COLUMN or R_BIGCOLUMN items with a positive renewal
        // count: a count of 3 gives "已更新3集" (updated 3 episodes), while a count of 0 or any other
        // resource type gives empty text. Setting empty text in both else branches matters because
        // a recycled holder would otherwise keep the previous item's line.
        int newCount=groupInfo.getRenewal_count();
        if((groupInfo.getResource_type()==ActivityOpenUtils.R_COLUMN||groupInfo.getResource_type()==ActivityOpenUtils.R_BIGCOLUMN)){
            if(newCount>0){
                holder.tvEye.setText("已更新"+newCount+"集");
            }else{
                holder.tvEye.setText("");
            }
        }else{
            holder.tvEye.setText("");
        }
        // Passes the square image together with its color value to ImageViewBg.
        holder.ivIcon.setDataValue(groupInfo.getImg_square(),groupInfo.getImg_square_color());

        holder.listItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onClickListener.onItemClick(v, position);

            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the list is null.
        if (data == null) {
            return 0;
        }
        return data.size();
    }

    class Myhome extends RecyclerView.ViewHolder {

        RelativeLayout listItem;
        ImageViewBg ivIcon;
        TextView tvTitle;
        TextView tvContent;
        TextView tvEye;

        public Myhome(View itemView) {
            super(itemView);
            listItem = (RelativeLayout) itemView.findViewById(R.id.list_item);
            tvTitle = (TextView) itemView.findViewById(R.id.playback_column_title_tv);
            ivIcon = (ImageViewBg) itemView.findViewById(R.id.card_view);
            tvEye = (TextView) itemView.findViewById(R.id.tv_eye);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
