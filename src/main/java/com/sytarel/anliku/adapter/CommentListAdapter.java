/*
 * Lists learning-note comments under section headers in one RecyclerView. CommentHelp items become
 * header rows, and every other item is bound as a CommentInfo row with avatar, name, time and
 * text. A header's isFine flag chooses between the featured title and an "all" title with a count.
 * addAllData and addData append to the list and redraw it all.
 */
package com.sytarel.anliku.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytarel.anliku.R;
import com.sytarel.anliku.bean.CommentHelp;
import com.sytarel.anliku.bean.CommentInfo;
import com.sytarel.anliku.mdlibrary.utils.TimeUtils;
import com.sytarel.anliku.utils.PhotoManager;

import java.util.ArrayList;
import java.util.List;

public class CommentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE2 = 2;


    /**
     * TYPE1 marks header rows and TYPE2 marks comment rows.
     */
    private static final int TYPE1 = 1;
    private Activity context;
    private List<Object> data = new ArrayList<>();

    private OnClickListener onClickListener;

    public CommentListAdapter(Activity context) {
        this.context = context;
    }

    public List<Object> getData() {
        return data;
    }

    /**
     * Removes the item and notifies both the removal and a full refresh; position must be a valid
     * index.
     */
    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    /**
     * 设置item 点击事件
     *
     * @param onClickListener
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void NotifyChangePosition(int position, boolean status) {
        notifyItemChanged(position);
    }

    public interface OnClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Any item that is not a CommentHelp becomes TYPE2 and is cast to CommentInfo in
     * onBindViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        Object o = data.get(position);
        if (o instanceof CommentHelp) {
            return TYPE1;
        }
        return TYPE2;
    }

    /**
     * Appends after the existing items, so calling it after a header places the comments below
     * that header.
     */
    public void addAllData(ArrayList<CommentInfo> commentInfo) {
        data.addAll(commentInfo);
        notifyDataSetChanged();
    }

    /**
     * Accepts any object, but only CommentHelp or CommentInfo can be bound without a
     * ClassCastException.
     */
    public void addData(Object obj) {
        data.add(obj);
        notifyDataSetChanged();
    }




    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        if (viewType == TYPE1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_comment_title_list, parent, false);
            return new Type1ViewHolder(view);
        } else if (viewType == TYPE2) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_comment_list, parent, false);
            return new Type2ViewHolder(view);
        }
        // Only the two known types get a holder; any other type returns null.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof Type1ViewHolder) {
            Type1ViewHolder holder1 = (Type1ViewHolder) holder;
            CommentHelp commentHelp = (CommentHelp) data.get(position);
            // A featured header always hides its divider. Other headers hide it only at position
            // 0, so no line sits above the first row. Their title shows the count, e.g. 12 gives
            // "全部学习心得(12)".
            if (commentHelp.isFine()) {
                holder1.tvTitle.setText("精选学习心得");
                holder1.vLine.setVisibility(View.GONE);
            } else {
                if (position == 0) {
                    holder1.vLine.setVisibility(View.GONE);

                } else {
                    holder1.vLine.setVisibility(View.VISIBLE);
                }
                holder1.tvTitle.setText("全部学习心得" + "(" + commentHelp.getSize() + ")");

            }
        }

        if (holder instanceof Type2ViewHolder) {
            Type2ViewHolder holder2 = (Type2ViewHolder) holder;
            CommentInfo commentInfo = (CommentInfo) data.get(position);
            // default_head is passed as the fallback image for the avatar.
            PhotoManager.getInstance().loadClirlcPhoto(commentInfo.getAvatar(), holder2.ivHead, R.drawable.default_head);
            holder2.tvName.setText(commentInfo.getNickname());
            holder2.tvTime.setText(TimeUtils.getNewChatTime(commentInfo.getTime()));
            holder2.tvContent.setText(commentInfo.getContent());
        }
    }


    @Override
    public int getItemCount() {
        if (data == null) {
            return 0;
        }
        return data.size();
    }

    static class Type1ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        View vLine;

        public Type1ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.playback_column_title_tv);
            vLine = itemView.findViewById(R.id.v_line);
        }
    }

    static class Type2ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivHead;
        TextView tvName;
        TextView tvTime;
        TextView tvContent;

        public Type2ViewHolder(View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvName = itemView.findViewById(R.id.tv_name);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvContent = itemView.findViewById(R.id.tv_content);
        }

    }


}
