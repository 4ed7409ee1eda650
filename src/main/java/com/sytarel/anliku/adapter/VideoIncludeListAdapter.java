/*
 * Shows the goods contained in a video, one row each with title, cover, a label for the resource
 * type, and an update count for columns. The constructor keeps the caller's list, so its changes
 * appear after a notify call. The detail button opens the item through ActivityOpenUtils with its
 * resource type and jbid.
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

public class VideoIncludeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnClickListener onClickListener;
    private ArrayList<GoodsInfo> data = new ArrayList<>();
    private Activity activity;

    public VideoIncludeListAdapter(Activity activity, ArrayList<GoodsInfo> data) {
        this.activity = activity;
        // Uses the caller's list directly; if it is null, getItemCount reports 0.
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


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_include_type2, parent, false);
        return new Type2ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final Type2ViewHolder holder = (Type2ViewHolder) viewHolder;
        final GoodsInfo groupInfo = data.get(position);
        holder.tvTitle.setText(groupInfo.getTitle());
        // The label text comes from StringTypeUtils for the numeric resource type.
        holder.tvType.setText(StringTypeUtils.getResourceType(groupInfo.getResource_type()));
        // Only column items show the renewal count, shown as 已更新, the count, then 集; other types
        // get empty text.
        if (groupInfo.getResource_type() == ActivityOpenUtils.R_COLUMN) {
            holder.tvCurrentSpeed.setText("已更新" + groupInfo.getRenewal_count() + "集");
        } else {
            // Clearing the text keeps a recycled row from showing a column's count on another
            // type.
            holder.tvCurrentSpeed.setText("");
        }
        holder.tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last two arguments are passed as null.
                ActivityOpenUtils.start(activity, groupInfo.getResource_type(), groupInfo.getJbid(), null, null);
            }
        });
        // Cover image and its colour value go to ImageViewBg, which draws the square picture.
        holder.ivIcon.setDataValue(groupInfo.getImg_square(), groupInfo.getImg_square_color());
    }

    @Override
    public int getItemCount() {
        if (null == data) {
            return 0;
        }
        return data.size();
    }

    static class Type2ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout listItem;
        TextView tvTitle, tvType, tvCurrentSpeed, tvDetail;
        ImageViewBg ivIcon;

        public Type2ViewHolder(View view) {
            super(view);
            listItem = view.findViewById(R.id.list_item);
            ivIcon = view.findViewById(R.id.iv_icon);
            tvTitle = view.findViewById(R.id.playback_column_title_tv);
            tvType = view.findViewById(R.id.tv_type);
            tvCurrentSpeed = view.findViewById(R.id.tv_current_speed);
            tvDetail = view.findViewById(R.id.tv_detail);

        }
    }

    public interface OnClickListener {
        void onItemClick(int type, int position);

    }

}
