/*
 * Binds a horizontal strip of column goods items, one fixed layout per row. A tap on a row is
 * reported to a single listener with that row's ColumnGoodsInfo. The list passed to the
 * constructor is kept as is rather than copied, so remove also changes the caller's list, and
 * getData returns that same object. BigColumnListAdapter creates one of these for each column row
 * and forwards its taps upward.
 */
package com.sytarel.anliku.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sytarel.anliku.R;
import com.sytarel.anliku.bean.ColumnGoodsInfo;
import com.sytarel.anliku.myview.ImageViewBg;

import java.util.ArrayList;
import java.util.List;

public class BigColumnGoodsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<ColumnGoodsInfo> data = new ArrayList<>();
    private Activity activity;
    private final String title,jbid;

    private OnClickListener onClickListener;

    /**
     * data may be null; getItemCount then reports zero.
     */
    public BigColumnGoodsListAdapter(Activity activity, ArrayList<ColumnGoodsInfo> data, String title,String jbid) {
        this.activity = activity;
        this.data = data;
        this.title = title;
        this.jbid = jbid;
    }

    public List<ColumnGoodsInfo> getData() {
        return data;
    }

    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    public interface OnClickListener {
        void onItemClick(ColumnGoodsInfo info);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_big_column_goods_type2, parent, false);
        return new Type2ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast always holds because onCreateViewHolder inflates only one layout and builds
        // only Type2ViewHolder.
        Type2ViewHolder viewHolder = (Type2ViewHolder) holder;
        final ColumnGoodsInfo groupInfo = data.get(position);
        String title = groupInfo.getTitle();
        viewHolder.tvTitle.setText(title);
        viewHolder.ivIcon.setType(groupInfo.getIs_free(), groupInfo.getResource_type());
        viewHolder.ivIcon.setDataValue100(groupInfo.getImg_square(),groupInfo.getImg_square_color());

        // The handler captures the item object rather than the position, so a tap reports the item
        // that was bound at that moment. setOnClickListener must have been called before any tap,
        // because onClickListener is used here without a null check.
        viewHolder.listItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.onItemClick(groupInfo);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (data == null) return 0;
        return data.size();
    }

    static class Type2ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        ImageViewBg ivIcon;
        LinearLayout listItem;

        public Type2ViewHolder(@NonNull View view) {
            super(view);
            listItem = view.findViewById(R.id.list_item);
            ivIcon = view.findViewById(R.id.iv_icon);
            tvTitle = view.findViewById(R.id.playback_column_title_tv);
        }

    }
}
