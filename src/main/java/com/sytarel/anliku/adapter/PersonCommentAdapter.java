/*
 * Lists the user's own comments in a RecyclerView, each a GoodsCommentInfo holding the commented
 * resource and the comment itself. The shared data list grows through addData and shrinks through
 * remove, each followed by a full refresh. onBindViewHolder shows the resource title and image,
 * the comment text and time, and a recommended mark. It also sets a review-state label whose text
 * and color follow is_verify, then sends row taps to OnClickListener with the bound position.
 */
package com.sytarel.anliku.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytarel.anliku.R;
import com.sytarel.anliku.bean.CommentInfo;
import com.sytarel.anliku.bean.GoodsCommentInfo;
import com.sytarel.anliku.bean.GoodsInfo;
import com.sytarel.anliku.mdlibrary.utils.TimeUtils;
import com.sytarel.anliku.myview.ImageViewBg;

import java.util.ArrayList;
import java.util.List;

public class PersonCommentAdapter extends RecyclerView.Adapter<PersonCommentAdapter.Myhome> {


    private Activity context;
    private List<GoodsCommentInfo> data = new ArrayList<>();
    private OnClickListener onClickListener;


    public List<GoodsCommentInfo> getData() {
        return data;
    }

    /**
     * Removing by index shifts later entries; the full refresh that follows rebinds them with
     * their new positions.
     */
    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;


    }


    public interface OnClickListener {
        void onItemClick(View view, int postion);


    }

    public PersonCommentAdapter(Activity context) {
        this.context = context;
    }


    public void NotifyChangePosition(int position, boolean action) {
        notifyItemChanged(position);
    }

    /**
     * Appends a page; the full refresh also rebinds the old last row so its divider returns.
     */
    public void addData(List<GoodsCommentInfo> a) {
        data.addAll(a);
        notifyDataSetChanged();
    }


    @Override
    public Myhome onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_person_comment_list, parent, false);
        return new Myhome(view);
    }

    @Override
    public void onBindViewHolder(final Myhome holder, final int position) {

        // Each entry pairs the resource with the comment, and the fields below draw on both.
        final GoodsInfo resource_info = data.get(position).getResource_info();
        final CommentInfo cmt_info = data.get(position).getCmt_info();

        holder.tvTitle.setText(resource_info.getTitle());

        holder.tvComment.setText(cmt_info.getContent());

        // An is_rec of 0 hides the mark with INVISIBLE, which keeps its space so the row layout
        // does not shift; any other value shows it.
        if (cmt_info.getIs_rec() == 0) {
            holder.ivGood.setVisibility(View.INVISIBLE);
        } else {
            holder.ivGood.setVisibility(View.VISIBLE);
        }

        // tvPrice holds the comment time here, not a price.
        holder.tvPrice.setText(TimeUtils.getNewChatTime(cmt_info.getTime()));

        holder.ivIcon.setDataValue(resource_info.getImg_square(), resource_info.getImg_square_color());


        // Unlike the wallet and order lists, this list removes the last row's divider with GONE,
        // so it takes no space.
        if (position == data.size() - 1) {
            holder.vLine.setVisibility(View.GONE);
        } else {
            holder.vLine.setVisibility(View.VISIBLE);
        }

        // An is_verify of 0 reads as under review and 1 as approved; any other value reads as
        // rejected, shown in a fixed parsed color.
        int code = cmt_info.getIs_verify();


        if (code == 0) {
            holder.tvState.setText("审核中");
            holder.tvState.setTextColor(context.getResources().getColor(R.color.CN29));
        } else if (code == 1) {
            holder.tvState.setText("审核通过");
            holder.tvState.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.tvState.setText("审核未通过");
            holder.tvState.setTextColor(Color.parseColor("#E63A7B"));
        }


        holder.listItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onClickListener.onItemClick(view, position);
            }
        });


    }


    @Override
    public int getItemCount() {
        if (data == null) {
            return 0;
        } else {
            return data.size();
        }
    }


    class Myhome extends RecyclerView.ViewHolder {

        RelativeLayout listItem;
        ImageViewBg ivIcon;
        TextView ivGood;
        TextView tvTitle;
        TextView tvPrice;
        TextView tvState;
        TextView tvComment;
        View vLine;


        TextView tvType;


        public Myhome(View itemView) {
            super(itemView);

            listItem = itemView.findViewById(R.id.list_item);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            ivGood = itemView.findViewById(R.id.iv_good);
            tvTitle = itemView.findViewById(R.id.playback_column_title_tv);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvState = itemView.findViewById(R.id.tv_state);
            tvComment = itemView.findViewById(R.id.tv_comment);
            vLine = itemView.findViewById(R.id.v_line);


        }


    }


}
