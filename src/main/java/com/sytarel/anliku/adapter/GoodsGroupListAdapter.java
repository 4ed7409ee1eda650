/*
 * A list of goods groups. Each row shows a group title, a "more" control, and a nested list of
 * that group's goods. A group's ui_type of 1 picks a horizontal GroupHorListAdapter, and any other
 * value picks a vertical GroupVerListAdapter. Taps inside the nested list are passed up as
 * onItemClick with the outer group position and the inner goods position, and the "more" control
 * reports only the group position. notifyChange replaces the whole data set.
 */
package com.sytarel.anliku.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytarel.anliku.R;
import com.sytarel.anliku.bean.GoodsInfo;
import com.sytarel.anliku.bean.GroupInfo;
import com.sytarel.anliku.network.response.GoodsRecResponse;
import com.sytarel.anliku.utils.LinearDecor;

import java.util.ArrayList;
import java.util.List;

public class GoodsGroupListAdapter extends RecyclerView.Adapter<GoodsGroupListAdapter.Myhome> {

    private List<GoodsRecResponse> data = new ArrayList<>();
    private Activity activity;
    /**
     * Called from the "more" control and from both inner adapters without a null check, so it must
     * be set before the user interacts.
     */
    private OnClickListener onClickListener;

    public interface OnClickListener {
        void onItemClick(int position, int position2);

        void onItemMore(int position);
    }

    public GoodsGroupListAdapter(Activity activity) {
        this.activity = activity;
    }

    public List<GoodsRecResponse> getData() {
        return data;
    }

    /**
     * The trailing full refresh rebinds all rows, so the outer positions captured in inner click
     * handlers stay current.
     */
    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    public void setOnClickListener(
            OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void NotifyChangePosition(int position, boolean b) {
        notifyItemChanged(position);
    }

    /**
     * Passing getData() itself leaves the list empty, because clear runs before addAll; any other
     * non-null list replaces the contents.
     */
    public void notifyChange(List<GoodsRecResponse> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
        notifyItemRangeInserted(0, list.size());
    }

    @NonNull
    @Override
    public Myhome onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new Myhome(LayoutInflater.from(activity).inflate(R.layout.item_goods_group_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Myhome holder, final int position) {
        // Each GoodsRecResponse needs a non-null group_info, since its name and ui_type are read
        // directly.
        GoodsRecResponse goodsRecResponse = data.get(position);
        final GroupInfo groupInfo = goodsRecResponse.getGroup_info();
        holder.tvTitle.setText(groupInfo.getName());
        holder.tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onItemMore(position);
            }
        });

        // Only the value 1 selects the horizontal layout; every other value, including 0, falls to
        // the vertical branch.
        int ui_type = groupInfo.getUi_type();
        List<GoodsInfo> goods_list = goodsRecResponse.getGoods_list();
        // Any decoration from an earlier bind is removed first, since reused holders would
        // otherwise stack one more per bind or keep the other ui_type's orientation.
        while (holder.listContent.getItemDecorationCount() > 0)
            holder.listContent.removeItemDecorationAt(0);
        if (ui_type == 1) {//横
            // Returning false from canScrollVertically stops the nested list from taking vertical
            // drags, so the outer list does the scrolling.
            holder.listContent.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;//把默认的true改成false
                }
            });
            // This is added after earlier decorations are cleared, so the holder carries exactly
            // one decoration for its current orientation.
            holder.listContent.addItemDecoration(new LinearDecor(activity, 0));
            // A new inner adapter is built on every bind, so a reused holder never shows another
            // group's goods.
            GroupHorListAdapter adapter = new GroupHorListAdapter(activity, goods_list);
            adapter.setOnClickListener(new GroupHorListAdapter.OnClickListener() {
                @Override
                public void onItemClick(View view, int position2) {
                    // position comes from this outer bind and position2 from the inner list, which
                    // together identify one goods item.
                    onClickListener.onItemClick(position, position2);
                }
            });
            holder.listContent.setAdapter(adapter);
        } else {//竖
            // The vertical inner list is not scrollable on its own either, so its rows move with
            // the outer list.
            holder.listContent.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;//把默认的true改成false
                }
            });
            holder.listContent.addItemDecoration(new LinearDecor(activity, 1));
            // Gets the same goods list and the same click forwarding as the horizontal branch;
            // only the adapter and orientation differ.
            GroupVerListAdapter adapter = new GroupVerListAdapter(activity, goods_list);
            adapter.setOnClickListener(new GroupVerListAdapter.OnClickListener() {
                @Override
                public void onItemClick(View view, int position2) {
                    onClickListener.onItemClick(position, position2);
                }
            });
            holder.listContent.setAdapter(adapter);
        }
    }

    @Override
    public int getItemCount() {
        if (data == null) return 0;
        return data.size();
    }

    /**
     * Caches the title, "more" control and nested list views; the nested list gets its layout
     * manager and adapter again on every bind.
     */
    class Myhome extends RecyclerView.ViewHolder {
        LinearLayout listItem;
        TextView tvTitle;
        TextView tvMore;
        RecyclerView listContent;

        public Myhome(@NonNull View itemView) {
            super(itemView);
            listItem = itemView.findViewById(R.id.list_item);
            tvTitle = itemView.findViewById(R.id.playback_column_title_tv);
            tvMore = itemView.findViewById(R.id.tv_more);
            listContent = itemView.findViewById(R.id.list_content);
        }
    }
}
