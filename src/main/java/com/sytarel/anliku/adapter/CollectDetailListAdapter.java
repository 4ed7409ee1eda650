/*
 * Lists collected goods, each with a title and an icon, and passes a tap to a listener as the
 * tapped view plus the row position. Rows are appended with addData or dropped with remove or
 * noticePosition. Each of these ends in a full refresh, so the positions captured by the click
 * handlers are renewed after every change.
 */
package com.sytarel.anliku.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sytarel.anliku.R;
import com.sytarel.anliku.bean.GoodsInfo;
import com.sytarel.anliku.myview.ImageViewBg;

import java.util.ArrayList;
import java.util.List;

public class CollectDetailListAdapter extends RecyclerView.Adapter<CollectDetailListAdapter.Myhome> {
    private List<GoodsInfo> data = new ArrayList<>();
    private Activity context;

    private OnClickListener onClickListener;

    public CollectDetailListAdapter(Activity context) {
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

    /**
     * Works like remove but without the item-removal notification, so only the full refresh runs
     * and no removal animation plays.
     */
    public void noticePosition(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }

    public interface OnClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void NotifyChangePosition(int position, boolean isDelete) {
        notifyItemChanged(position);
    }

    /**
     * Appends after the existing rows; a null list makes addAll throw NullPointerException.
     */
    public void addData(List<GoodsInfo> list) {
        data.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Myhome onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the stored Activity rather than the parent's context.
        return new Myhome(LayoutInflater.from(context).inflate(R.layout.item_collect_detail_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Myhome myhome, final int position) {
        final GoodsInfo subData = data.get(position);
        myhome.tvTitle.setText(subData.getTitle());
        myhome.ivIcon.setDataValue(subData.getImg_square(), subData.getImg_square_color());
        // position is fixed at bind time, so the listener receives the index as of the last bind,
        // along with the clicked view. The listener must be set before any tap, since it is called
        // without a null check.
        myhome.listItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.onItemClick(view, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (data == null) return 0;
        return data.size();
    }

    class Myhome extends RecyclerView.ViewHolder {
        TextView tvTitle;
        ImageViewBg ivIcon;
        RelativeLayout listItem;
        View vLine;

        public Myhome(View view) {
            super(view);
            listItem = view.findViewById(R.id.list_item);
            ivIcon = view.findViewById(R.id.iv_icon);
            tvTitle = view.findViewById(R.id.playback_column_title_tv);
            vLine = view.findViewById(R.id.v_line);
        }

    }
}
