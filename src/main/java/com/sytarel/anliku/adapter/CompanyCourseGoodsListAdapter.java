/*
 * Shows goods, each with a title and an ImageViewBg icon, and reports the tapped GoodsInfo through
 * OnClickListener. It keeps the list given to its constructor rather than a copy.
 * CompanyCourseChooseAdapter builds one for each course row, passing that course's resource list
 * and a click handler.
 */
package com.sytarel.anliku.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sytarel.anliku.R;
import com.sytarel.anliku.bean.GoodsInfo;
import com.sytarel.anliku.myview.ImageViewBg;

import java.util.ArrayList;
import java.util.List;

public class CompanyCourseGoodsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<GoodsInfo> data = new ArrayList<>();

    private Activity activity;
    private OnClickListener onClickListener;

    private final String img_square_color;

    /**
     * The field points at the caller's list, so remove changes that list too. A null list makes
     * getItemCount return 0.
     */
    public CompanyCourseGoodsListAdapter(Activity context, List<GoodsInfo> data, String img_square_color) {
        this.activity=context;
        this.data=data;
        this.img_square_color=img_square_color;
    }

    public List<GoodsInfo> getData() {
        return data;
    }

    /**
     * Removes from the shared list by index, then posts a removal and a full refresh.
     */
    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_company_course_goods, parent, false);
        return new Type2ViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Type2ViewHolder holder2 = (Type2ViewHolder) holder;
            // The cast is safe because onCreateViewHolder only creates Type2ViewHolder.
            final GoodsInfo groupInfo = data.get(position);
            String title = groupInfo.getTitle();
            holder2.tvTitle.setText(title);
            // The icon uses the good's own colour, not the img_square_color field given to the
            // constructor.
            holder2.ivIcon.setDataValue(groupInfo.getImg_square(), groupInfo.getImg_square_color());
            Log.e("nie", "ddd=" + groupInfo.getImg_square_color());
            holder2.listItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener set, this tap throws NullPointerException.
                    onClickListener.onItemClick(groupInfo);
                }
            });

    }

    @Override
    public int getItemCount() {
        // Covers a null list passed to the constructor.
        if (data == null) {
            return 0;
        }
        return data.size();
    }

    /**
     * Static, so it holds no reference to the adapter and only caches the row's views.
     */
    static class Type2ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        LinearLayout listItem;
        ImageViewBg ivIcon;
        public Type2ViewHolder(@NonNull View itemView) {
            super(itemView);
            listItem = itemView.findViewById(R.id.list_item);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvTitle = itemView.findViewById(R.id.playback_column_title_tv);
        }
    }

    public interface OnClickListener {
        void onItemClick(final GoodsInfo groupInfo);
    }
}
