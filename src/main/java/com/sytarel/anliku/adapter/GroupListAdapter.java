/*
 * Shows GroupInfo entries as equal-width rows of the item_group_list layout, each with a name and
 * an icon loaded through PhotoManager. The list starts empty and is filled only through
 * notifyChange, which copies the given items into it. The width passed to the constructor is
 * applied to each row as it is created, and taps on a row go to the listener set with
 * setOnClickListener.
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
import com.sytarel.anliku.bean.GroupInfo;
import com.sytarel.anliku.utils.PhotoManager;

import java.util.ArrayList;
import java.util.List;

public class GroupListAdapter extends RecyclerView.Adapter<GroupListAdapter.Myhome> {

    /**
     * Width in pixels forced on every row in onCreateViewHolder, overriding whatever width the
     * layout file gives.
     */
    int itemWidth;
    private Activity context;
    private List<GroupInfo> data = new ArrayList<>();
    private OnClickListener onClickListener;

    public GroupListAdapter(Activity context, int itemWidth) {
        this.context = context;
        this.itemWidth = itemWidth;
    }

    public List<GroupInfo> getData() {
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
     * Refills the same list object in place, so a caller holding the list from getData sees the
     * new items.
     */
    public void notifyChange(List<GroupInfo> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
        notifyItemRangeInserted(0, list.size());
    }

    @Override
    public Myhome onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_group_list, parent, false);// 通过LayoutInflater实例化布局
        Myhome myhome = new Myhome(view);

        // Inflating with the parent and attachToRoot false gives the row layout params built by
        // the parent, so getLayoutParams returns an object here; only its width is changed before
        // it is set back.
        ViewGroup.LayoutParams layoutParams = myhome.itemView.getLayoutParams();
        layoutParams.width = itemWidth;
        myhome.itemView.setLayoutParams(layoutParams);

        return myhome;
    }

    @Override
    public void onBindViewHolder(Myhome holder, final int position) {
        GroupInfo groupInfo = data.get(position);
        holder.tvTitle.setText(groupInfo.getName());
        PhotoManager.getInstance().loadNormalPhoto(groupInfo.getIcon(), holder.ivIcon);

        holder.listItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The position comes from this bind; remove and notifyChange rebind every row, so
                // it matches the list after those calls.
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
        TextView tvTitle;
        ImageView ivIcon;

        public Myhome(View itemView) {
            super(itemView);
            listItem = (RelativeLayout) itemView.findViewById(R.id.list_item);
            tvTitle = (TextView) itemView.findViewById(R.id.playback_column_title_tv);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
        }
    }

}
