/*
 * Lists collected items, each showing a title, a collected-episode count, a formatted time and an
 * icon, with a divider under every row except the last. Taps go to a listener as the clicked view
 * and the row position. Because the divider depends on the list size, every change path ends in
 * notifyDataSetChanged, so the row that was last before the change is rebound as well.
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
import com.sytarel.anliku.bean.CollectInfo;
import com.sytarel.anliku.mdlibrary.utils.TimeUtils;
import com.sytarel.anliku.myview.ImageViewBg;

import java.util.ArrayList;
import java.util.List;

public class CollectListAdapter extends RecyclerView.Adapter<CollectListAdapter.Myhome> {
    private List<CollectInfo> data = new ArrayList<>();
    private Activity context;

    private OnClickListener onClickListener;

    public CollectListAdapter(Activity context) {
        this.context = context;
    }

    public List<CollectInfo> getData() {
        return data;
    }

    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    public interface OnClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Removing the last row makes another row the last one, and that row's divider must now be
     * hidden; the full refresh rebinds it.
     */
    public void noticePosition(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }

    public void NotifyChangePosition(int position, boolean isDelete) {
        notifyItemChanged(position);
    }

    /**
     * After appending, the old last row must show its divider again, and the full refresh rebinds
     * it. With 3 rows and 2 added, row 2 goes from a hidden divider to a visible one.
     */
    public void addData(List<CollectInfo> list) {
        data.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Myhome onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Myhome(LayoutInflater.from(context).inflate(R.layout.item_collect_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Myhome myhome, final int position) {
        final CollectInfo subData = data.get(position);
        myhome.tvTitle.setText(subData.getTitle());
        // With getNum of 5, the text reads 已收藏5集.
        myhome.tvType.setText("已收藏" + subData.getNum() + "集");
        // getTime must not be null, because longValue is called on it directly.
        myhome.tvTime.setText(TimeUtils.getNewChatTime(subData.getTime().longValue()));
        myhome.ivIcon.setDataValue(subData.getImg_square(), subData.getImg_square_color());
        // With 4 rows, only position 3 hides vLine. Every other row sets it visible again, which
        // matters because a recycled holder may arrive with the divider hidden.
        if (position == data.size() - 1) {
            myhome.vLine.setVisibility(View.GONE);
        } else {
            myhome.vLine.setVisibility(View.VISIBLE);
        }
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
        TextView tvTitle, tvType, tvTime;
        ImageViewBg ivIcon;
        RelativeLayout listItem;
        View vLine;

        public Myhome(View view) {
            super(view);
            listItem = view.findViewById(R.id.list_item);
            ivIcon = view.findViewById(R.id.iv_bg);
            tvTitle = view.findViewById(R.id.tv_title);
            tvType = view.findViewById(R.id.tv_js);
            tvTime = view.findViewById(R.id.tv_time);
            vLine = view.findViewById(R.id.view);
        }

    }
}
