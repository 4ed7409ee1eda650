/*
 * Lists column videos and colours the title of the entry at chooseIndex differently from the rest.
 * Content is appended with addData or replaced with setData, both working on the same list that
 * getData returns. A tap on a row passes its ColumnGoodsInfo to the listener rather than the
 * position.
 */
package com.sytarel.anliku.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytarel.anliku.R;
import com.sytarel.anliku.bean.ColumnGoodsInfo;
import com.sytarel.anliku.myview.ImageViewBg;

import java.util.ArrayList;
import java.util.List;

public class VideoColumnListAdapter extends RecyclerView.Adapter<VideoColumnListAdapter.Myhome> {

    private OnClickListener onClickListener;
    private List<ColumnGoodsInfo> data = new ArrayList<>();
    private Activity context;
    /**
     * Defaults to 0, so the first row is highlighted until setCurrentVideoIndex runs.
     */
    private int chooseIndex;

    public VideoColumnListAdapter(Activity context) {
        this.context = context;
    }

    public List<ColumnGoodsInfo> getData() {
        return data;
    }

    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    /**
     * Triggers no redraw; the caller must notify, for example through NotifyChangePosition or
     * setData, before the new highlight appears.
     */
    public void setCurrentVideoIndex(int index) {
        chooseIndex = index;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void NotifyChangePosition(int position, boolean isRead) {
        notifyItemChanged(position);
    }

    public void addData(List<ColumnGoodsInfo> list) {
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void setData(List<ColumnGoodsInfo> list) {
        // Clears and refills the existing list instead of swapping it, so any list a caller got
        // from getData stays current.
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public Myhome onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Myhome(LayoutInflater.from(context).inflate(R.layout.item_video_column_list, parent, false));

    }

    @Override
    public void onBindViewHolder(Myhome holder, final int position) {
        final ColumnGoodsInfo groupInfo = data.get(position);
        String title = groupInfo.getTitle();

        holder.ivIcon.setDataValue100(groupInfo.getImg_square(), groupInfo.getImg_square_color());
        holder.ivIcon.setType(groupInfo.getIs_free(), groupInfo.getResource_type());
        holder.tvTitle.setText(title);
        // Example: with chooseIndex 2, row 2 takes colour CN32 and all others take CN12; both
        // branches set a colour so recycled rows never keep the highlight.
        if (chooseIndex == position) {
            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.CN32));
        } else {
            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.CN12));
        }
        holder.listItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be set before a tap, as it is called without a null check.
                onClickListener.onColumnVideoItemClick(groupInfo);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (null == data) {
            return 0;
        }
        return data.size();
    }

    class Myhome extends RecyclerView.ViewHolder {
        TextView tvTitle, tv15, tvType;
        LinearLayout listItem;
        ImageViewBg ivIcon;

        public Myhome(View view) {
            super(view);
            listItem = view.findViewById(R.id.list_item);
            ivIcon = view.findViewById(R.id.iv_icon);
            tvTitle = view.findViewById(R.id.playback_column_title_tv);
            tvType = view.findViewById(R.id.tv_type);
        }


    }

    public interface OnClickListener {
        void onColumnVideoItemClick(ColumnGoodsInfo item);
    }

}
