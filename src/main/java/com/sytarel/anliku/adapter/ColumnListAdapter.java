/*
 * Renders a column page as one mixed list: group headers (ColumnGroupInfo), comment rows
 * (CommentInfo), a comment footer (CommentHelp) and, for anything else, goods entries read as
 * GoodsInfo. getItemViewType picks a type from each item's class, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills it by checking the holder's class. The hasBuy flag
 * decides whether the footer offers posting or asks the user to buy first. notifyChange swaps the
 * whole list, goods taps open a page through ActivityOpenUtils, and footer taps go to
 * OnClickListener.
 */
package com.sytarel.anliku.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytarel.anliku.R;
import com.sytarel.anliku.bean.ColumnGroupInfo;
import com.sytarel.anliku.bean.CommentHelp;
import com.sytarel.anliku.bean.CommentInfo;
import com.sytarel.anliku.bean.GoodsInfo;
import com.sytarel.anliku.mdlibrary.utils.TimeUtils;
import com.sytarel.anliku.myview.ImageViewBg;
import com.sytarel.anliku.utils.ActivityOpenUtils;
import com.sytarel.anliku.utils.CommonTypeUtils;
import com.sytarel.anliku.utils.PhotoManager;
import com.sytarel.anliku.utils.StringPriceUtils;
import com.sytarel.anliku.utils.StringTypeUtils;

import java.util.ArrayList;
import java.util.List;

public class ColumnListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE2 = 2;
    public static final int TYPE4 = 4;
    public static final int TYPE5 = 5;
    public static final int TYPE6 = 6;

    private static final int TYPE1 = 1;
    private static final int TYPE3 = 3;
    private Activity activity;
    /**
     * Items of several kinds; their order in this list is the order shown on screen.
     */
    private List<Object> data = new ArrayList<>();

    private OnClickListener onClickListener;
    /**
     * Only the value 1 enables the posting prompts; any other value, including the default 0,
     * shows the purchase prompt.
     */
    int hasBuy;

    public ColumnListAdapter(Activity activity) {
        this.activity = activity;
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

    /**
     * Re-binds the row at position.
     */
    public void NotifyChangePosition(int position, boolean status) {
        notifyItemChanged(position);
    }

    /**
     * onComment is called from both posting prompts in the footer, and onItemMoreComment from its
     * "all comments" link.
     */
    public interface OnClickListener {

        void onItemMoreComment();


        void onComment();
    }


    /**
     * Classes are checked in order, and anything that is not a group, comment or footer becomes
     * TYPE4. onBindViewHolder then casts it to GoodsInfo, so any other class throws
     * ClassCastException.
     */
    @Override
    public int getItemViewType(int position) {
        Object o = data.get(position);
        if (o instanceof ColumnGroupInfo) {
            return TYPE1;
        }
        if (o instanceof CommentInfo) {
            return TYPE3;
        }
        if (o instanceof CommentHelp) {
            return TYPE5;
        }
        return TYPE4;
    }

    /**
     * Does not refresh by itself, so footers already on screen show the new value only after a
     * later notify call.
     */
    public void setHasBuy(int hasBuy) {
        this.hasBuy = hasBuy;
    }


    /**
     * Replaces all items with a copy of objectList and redraws everything.
     */
    public void notifyChange(List<Object> objectList) {
        data.clear();
        data.addAll(objectList);
        notifyDataSetChanged();
    }

    /**
     * Types 1, 3, 4 and 5 have a layout here; any other type gets null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Layouts are inflated with the parent's context rather than the stored activity.
        Context context = parent.getContext();
        if (viewType == TYPE1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_column_type1, parent, false);
            return new Type1ViewHolder(view);
        } else if (viewType == TYPE3) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_column_type3, parent, false);
            return new Type3ViewHolder(view);
        } else if (viewType == TYPE4) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_column_type4, parent, false);
            return new Type4ViewHolder(view);
        } else if (viewType == TYPE5) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_big_column_type3_1, parent, false);
            return new Type5ViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // These are separate checks, and each holder class matches exactly one of them.
        if (holder instanceof Type1ViewHolder) {
            Type1ViewHolder holder1 = (Type1ViewHolder) holder;
            ColumnGroupInfo packageInfo = (ColumnGroupInfo) data.get(position);
            holder1.tvTitle.setText(packageInfo.getName());
        }
        if (holder instanceof Type3ViewHolder) {
            Type3ViewHolder holder2 = (Type3ViewHolder) holder;
            CommentInfo commentInfo = (CommentInfo) data.get(position);
            PhotoManager.getInstance().loadClirlcPhoto(commentInfo.getAvatar(), holder2.ivHead);
            holder2.tvName.setText(commentInfo.getNickname());
            holder2.tvTime.setText(TimeUtils.getNewChatTime(commentInfo.getTime()));
            holder2.tvContent.setText(commentInfo.getContent());
        }
        if (holder instanceof Type5ViewHolder) {
            Type5ViewHolder holder3 = (Type5ViewHolder) holder;
            CommentHelp commentInfo = (CommentHelp) data.get(position);

            // A positive comment count shows the "all comments" link and the tvComment prompt and
            // hides tvComment_. A count of zero or less shows only tvComment_. Both branches set
            // all three views because holders are recycled.
            if (commentInfo.getSize() > 0) {
                holder3.tvCommentAll.setVisibility(View.VISIBLE);
                holder3.tvComment_.setVisibility(View.GONE);
                holder3.tvComment.setVisibility(View.VISIBLE);
            } else {
                holder3.tvCommentAll.setVisibility(View.GONE);
                holder3.tvComment_.setVisibility(View.VISIBLE);
                holder3.tvComment.setVisibility(View.GONE);
            }
            // Click handlers are set again on each bind and call onClickListener without a null
            // check, so a listener must be registered first.
            holder3.tvComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onComment();
                }
            });
            holder3.tvComment_.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onComment();
                }
            });

            holder3.tvCommentAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onItemMoreComment();
                }
            });


            // The prompt texts, colours and the boolean passed to CommonTypeUtils.setCommentText
            // all follow hasBuy.
            if (hasBuy == 1) {
                CommonTypeUtils.setCommentText(holder3.tvComment, "我也要发表", true, activity.getResources().getColor(R.color.CN12));
                CommonTypeUtils.setCommentText(holder3.tvComment_, "赶紧来发表吧~", true, activity.getResources().getColor(R.color.CN12));
            } else {
                CommonTypeUtils.setCommentText(holder3.tvComment, "购买后可发表", false, activity.getResources().getColor(R.color.c_999999));
                CommonTypeUtils.setCommentText(holder3.tvComment_, "购买后可发表~", false, activity.getResources().getColor(R.color.c_999999));
            }
        }

        if (holder instanceof Type4ViewHolder) {
            Type4ViewHolder holder6 = (Type4ViewHolder) holder;

            final GoodsInfo groupInfo = (GoodsInfo) data.get(position);
            holder6.tvTitle.setText(groupInfo.getTitle());
            holder6.tvContent.setText(groupInfo.getSummary());
            holder6.tvEye.setText(groupInfo.getView_count() + "");
            // The price text is built from the purchase flag, the price and the period.
            holder6.tvPrice.setText(StringPriceUtils.getPrice(groupInfo.getHas_buy(), groupInfo.getPrice(), groupInfo.getPeriod()));
            int resourceType = groupInfo.getResource_type();
            holder6.tvType.setText(StringTypeUtils.getResourceType(resourceType));
            holder6.ivIcon.setDataValue(groupInfo.getImg_square(), groupInfo.getImg_square_color());

            holder6.listItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the target page chosen by resource type and jbid, passing null for the
                    // last two arguments.
                    ActivityOpenUtils.start(activity, groupInfo.getResource_type(), groupInfo.getJbid(), null, null);
                }
            });


            // The spacer is hidden only on the last row; e.g. with 5 items, only position 4 hides
            // it. Both branches run so recycled rows reset.
            if (position == data.size() - 1) {
                holder6.view_k.setVisibility(View.GONE);
            } else {
                holder6.view_k.setVisibility(View.VISIBLE);
            }

        }
    }



    @Override
    public int getItemCount() {
        if (data == null) {
            return 0;
        }
        return data.size();
    }

    /**
     * Holder for group headers: only the title.
     */
    static class Type1ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;

        public Type1ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.playback_column_title_tv);
        }
    }

    /**
     * Holder for a single comment: avatar, name, time and text.
     */
    static class Type3ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivHead;
        TextView tvName;
        TextView tvTime;
        TextView tvContent;

        public Type3ViewHolder(View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvName = itemView.findViewById(R.id.tv_name);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvContent = itemView.findViewById(R.id.tv_content);
        }

    }

    /**
     * Holder for the comment footer: the posting prompt, the empty-state prompt and the "all
     * comments" link.
     */
    static class Type5ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemList;
        TextView tvComment;

        TextView tvCommentAll;
        TextView tvComment_;

        public Type5ViewHolder(View itemView) {
            super(itemView);
            itemList = itemView.findViewById(R.id.item_list);
            tvComment = itemView.findViewById(R.id.tv_comment);
            tvCommentAll = itemView.findViewById(R.id.tv_comment_all);
            tvComment_ = itemView.findViewById(R.id.tv_comment_);

        }
    }




    /**
     * Holder for a goods entry, including the view_k spacer whose visibility depends on the row
     * position.
     */
    static class Type4ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout listItem;
        ImageViewBg ivIcon;
        TextView tvTitle;
        TextView tvType;
        TextView tvPrice;
        TextView tvEye;
        TextView tvContent;
        View view_k;

        public Type4ViewHolder(View itemView) {
            super(itemView);
            listItem = itemView.findViewById(R.id.list_item);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvTitle = itemView.findViewById(R.id.playback_column_title_tv);
            tvType = itemView.findViewById(R.id.tv_type);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvEye = itemView.findViewById(R.id.tv_eye);
            tvContent = itemView.findViewById(R.id.tv_content);
            view_k = itemView.findViewById(R.id.view_k);
        }
    }

}
