/*
 * Lists column goods as tappable cards with a cover, a title and a resource type label, using a
 * single row layout. The list passed to the constructor is used as it is, so the caller and the
 * adapter share it. Taps are passed back as the tapped item through OnClickListener.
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
import com.sytarel.anliku.bean.ColumnGoodsInfo;
import com.sytarel.anliku.utils.DrawableTVSet;
import com.sytarel.anliku.utils.PhotoManager;
import com.sytarel.anliku.utils.StringTypeUtils;

import java.util.ArrayList;
import java.util.List;

public class MemberColumnGoodsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<ColumnGoodsInfo> data = new ArrayList<>();
    private Activity activity;

    public List<ColumnGoodsInfo> getData() {
        return data;
    }

    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    public MemberColumnGoodsListAdapter(Activity activity, ArrayList<ColumnGoodsInfo> data) {
        this.activity = activity;
        // Stores the caller's list itself rather than a copy, so remove also changes the caller's
        // list. A null list gives zero rows.
        this.data = data;
    }

    public interface OnClickListener {

        void onItemClick(ColumnGoodsInfo info);
    }

    /**
     * Must be set before any card is tapped, since the click handler calls it without a check.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    private OnClickListener onClickListener;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_column_goods_type2, parent, false);
        return new Type2ViewHolder(rootView);


    }

    /**
     * There is only one view type, so the cast to Type2ViewHolder holds for every row.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Type2ViewHolder holder2 = (Type2ViewHolder) holder;
            ColumnGoodsInfo groupInfo = data.get(position);
            String title = groupInfo.getTitle();
            // Free items (is_free other than 0) get the title with three leading spaces through
            // DrawableTVSet. Paid items get the plain title.
            if (groupInfo.getIs_free() == 0) {
                holder2.tvTitle.setText(title);
            } else {
                DrawableTVSet.setTextDrawable(activity, holder2.tvTitle, "   " + title);
            }
            int resourceType = groupInfo.getResource_type();
            holder2.tvType.setText(StringTypeUtils.getResourceType(resourceType));
            // Loads the cover into the icon as a rounded image, with 2 as the rounding argument.
            PhotoManager.getInstance().loadRoundPhoto(groupInfo.getCover(), holder2.ivIcon, 2);
            holder2.listItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands back the item bound at this time; the card's click handler is replaced
                    // whenever the holder is bound again.
                    onClickListener.onItemClick(groupInfo);
                }
            });


    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    static class Type2ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout listItem;
        ImageView ivIcon;
        TextView tvTitle,tvType;

        public Type2ViewHolder(View itemView) {
            super(itemView);
            listItem = (RelativeLayout) itemView.findViewById(R.id.list_item);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tvTitle = (TextView) itemView.findViewById(R.id.playback_column_title_tv);
            tvType = (TextView) itemView.findViewById(R.id.tv_type);
        }

    }

}
