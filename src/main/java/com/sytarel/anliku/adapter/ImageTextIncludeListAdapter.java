/*
 * Shows GoodsInfo items as item_video_include_type2 rows with title, resource-type label, an
 * update count for columns and a square image drawn by ImageViewBg. There is one view type:
 * onCreateViewHolder always returns a Type2ViewHolder, and onBindViewHolder relies on that when it
 * casts the holder. Tapping a row's detail text hands the item's resource type and jbid to
 * ActivityOpenUtils.start along with the stored activity.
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
import com.sytarel.anliku.utils.StringTypeUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageTextIncludeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * The same ArrayList object the constructor received, so remove also changes the caller's
     * list.
     */
    private ArrayList<GoodsInfo> data = new ArrayList<>();
    private OnClickListener onClickListener;

    public ImageTextIncludeListAdapter(Activity activity, ArrayList<GoodsInfo> data) {
        this.activity = activity;
        this.data = data;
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
        public void onItemClick(int type,int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_include_type2, parent, false);// 通过LayoutInflater实例化布局
        return new Type2ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder creates no other holder type.
        final Type2ViewHolder type2Holder = (Type2ViewHolder) holder;
        // Final so the detail click handler below can read this item.
        final GoodsInfo groupInfo = data.get(position);
        type2Holder.tvTitle.setText(groupInfo.getTitle());
        type2Holder.tvType.setText(StringTypeUtils.getResourceType(groupInfo.getResource_type()));
        // Only R_COLUMN items get the update line, so a column with a renewal count of 0 still
        // shows "已更新0集"; every other type, R_BIGCOLUMN included, gets empty text, which also
        // clears text left on a recycled row.
        if (groupInfo.getResource_type() == ActivityOpenUtils.R_COLUMN) {
            type2Holder.tvCurrentSpeed.setText("已更新" + groupInfo.getRenewal_count() + "集");
        } else {
            type2Holder.tvCurrentSpeed.setText("");
        }

        type2Holder.tvDetail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The last two arguments are passed as null.
                ActivityOpenUtils.start(activity, groupInfo.getResource_type(), groupInfo.getJbid(), null, null);

            }
        });

        type2Holder.ivIcon.setDataValue(groupInfo.getImg_square(),groupInfo.getImg_square_color());
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the constructor was given a null list.
        if (data == null) {
            return 0;
        }
        return data.size();
    }

    /**
     * Static, so the holder keeps no reference to the adapter; it only caches the row's views.
     */
    static class Type2ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout listItem;
        ImageViewBg ivIcon;
        TextView tvTitle;
        TextView tvType;
        TextView tvCurrentSpeed;
        TextView tvDetail;

        public Type2ViewHolder(View itemView) {
            super(itemView);
            listItem = (RelativeLayout) itemView.findViewById(R.id.list_item);
            tvTitle = (TextView) itemView.findViewById(R.id.playback_column_title_tv);
            ivIcon = (ImageViewBg) itemView.findViewById(R.id.iv_icon);
            tvType = (TextView) itemView.findViewById(R.id.tv_type);
            tvCurrentSpeed = (TextView) itemView.findViewById(R.id.tv_current_speed);
            tvDetail = (TextView) itemView.findViewById(R.id.tv_detail);
        }
    }

}
