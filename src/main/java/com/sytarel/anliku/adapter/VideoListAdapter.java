/*
 * Renders a mixed list of Objects in a RecyclerView, picking one of five row layouts from the
 * runtime class of each item: group titles, a nested non-scrolling list, single comments, a
 * comment action bar and goods cards. getItemViewType maps the class to a TYPE code,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the item back and
 * fills that holder's views. The adapter owns its data list, and notifyChange replaces it in one
 * step. The caller sets hasBuy and the OnClickListener, and they are read at bind or click time.
 * Comment-bar taps go to the OnClickListener, while goods cards open a screen directly through
 * ActivityOpenUtils.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytarel.anliku.R;
import com.sytarel.anliku.bean.ColumnGroupInfo;
import com.sytarel.anliku.bean.CommentHelp;
import com.sytarel.anliku.bean.CommentInfo;
import com.sytarel.anliku.bean.GoodsInfo;
import com.sytarel.anliku.bean.ImageTextIncludeInfo;
import com.sytarel.anliku.mdlibrary.utils.TimeUtils;
import com.sytarel.anliku.myview.ImageViewBg;
import com.sytarel.anliku.utils.ActivityOpenUtils;
import com.sytarel.anliku.utils.CommonTypeUtils;
import com.sytarel.anliku.utils.PhotoManager;
import com.sytarel.anliku.utils.StringPriceUtils;
import com.sytarel.anliku.utils.StringTypeUtils;
import com.sytarel.anliku.utils.UmengUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType; TYPE4 is also the fallback for any item class
     * not matched there.
     */
    private static final int TYPE1 = 1;
    public static final int TYPE2 = 2;
    private static final int TYPE3 = 3;
    public static final int TYPE4 = 4;
    public static final int TYPE5 = 5;

    /**
     * Owned by the adapter and never reassigned; notifyChange copies elements into it, so later
     * edits to the caller's list do not show until notifyChange is called again.
     */
    private List<Object> data = new ArrayList<>();
    private Activity activity;
    private OnClickListener onClickListener;
    /**
     * Purchase flag read only when binding the comment bar: 1 selects the posting prompts, and any
     * other value, including the default 0, selects the purchase-required prompts. Rows already
     * bound keep their text until they are bound again.
     */
    int hasBuy;

    /**
     * Returns the live backing list, not a copy; editing it directly skips the notify calls, so
     * the RecyclerView must be told about such changes separately.
     */
    public List<Object> getData() {
        return data;
    }

    /**
     * Removes the item at index i, which must be in 0..size-1 or ArrayList throws
     * IndexOutOfBoundsException. The full refresh after notifyItemRemoved rebinds every row, so
     * later rows pick up their shifted positions.
     */
    public void remove(int i) {
        data.remove(i);
        notifyItemRemoved(i);
        notifyDataSetChanged();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Rebinds only the row at position by running onBindViewHolder for it again.
     */
    public void NotifyChangePosition(int position, boolean isOpenPlayback) {
        notifyItemChanged(position);
    }

    @Override
    public int getItemViewType(int position) {
        Object type = data.get(position);
        if (type instanceof ColumnGroupInfo) {
            return TYPE1;
        } else if (type instanceof ImageTextIncludeInfo) {
            return TYPE2;
        } else if (type instanceof CommentInfo) {
            return TYPE3;
        } else if (type instanceof CommentHelp) {
            return TYPE5;
        } else {
            return TYPE4;
        }
    }

    public void setHasBuy(int hasBuy) {
        this.hasBuy = hasBuy;
    }

    public VideoListAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Replaces the contents with a copy of the given list and redraws all rows; an empty list
     * clears the screen, and a null list throws from addAll after the old items are already
     * cleared.
     */
    public void notifyChange(List<Object> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        if (viewType == TYPE1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_column_type1, parent, false);
            return new Type1ViewHolder(view);
        } else if (viewType == TYPE2) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_video_type2, parent, false);
            return new Type2ViewHolder(view);
        } else if (viewType == TYPE3) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_video_type3, parent, false);
            return new Type3ViewHolder(view);
        } else if (viewType == TYPE4) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_big_column_type4, parent, false);
            return new Type4ViewHolder(view);
        } else if (viewType == TYPE5) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_big_column_type3_1, parent, false);
            return new Type5ViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The checks are separate ifs, but each holder class matches exactly one branch, and the
        // item at position is cast to the bean that getItemViewType paired with that holder.
        if (holder instanceof Type1ViewHolder) {
            Type1ViewHolder type1ViewHolder = (Type1ViewHolder) holder;
            ColumnGroupInfo columnGroupInfo = (ColumnGroupInfo) data.get(position);
            type1ViewHolder.tvTitle.setText(columnGroupInfo.getName());
        }
        if (holder instanceof Type2ViewHolder) {
            Type2ViewHolder type2ViewHolder = (Type2ViewHolder) holder;
            ImageTextIncludeInfo imageTextIncludeInfo = (ImageTextIncludeInfo) data.get(position);
            type2ViewHolder.listContent.setVisibility(View.VISIBLE);
            // Vertical scrolling is switched off for the inner list so the outer RecyclerView
            // handles all scrolling; a new layout manager and adapter are built on every bind, so
            // a recycled holder never keeps the previous item's list.
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            type2ViewHolder.listContent.setLayoutManager(layoutManager);
            type2ViewHolder.listContent.setAdapter(new VideoIncludeListAdapter(activity, imageTextIncludeInfo.getList()));
        }
        if (holder instanceof Type3ViewHolder) {
            Type3ViewHolder type3ViewHolder = (Type3ViewHolder) holder;
            CommentInfo commentInfo = (CommentInfo) data.get(position);
            PhotoManager.getInstance().loadClirlcPhoto(commentInfo.getAvatar(), type3ViewHolder.ivHead);
            type3ViewHolder.tvName.setText(commentInfo.getNickname());
            type3ViewHolder.tvTime.setText(TimeUtils.getNewChatTime(commentInfo.getTime()));
            type3ViewHolder.tvContent.setText(commentInfo.getContent());
        }
        if (holder instanceof Type5ViewHolder) {
            Type5ViewHolder type5ViewHolder = (Type5ViewHolder) holder;
            CommentHelp commentHelp = (CommentHelp) data.get(position);
            // Size decides which controls show: with size 3 the all-comments link and tvComment
            // are visible and tvComment_ is hidden, and with size 0 or less only tvComment_ is
            // visible.
            if (commentHelp.getSize() > 0) {
                type5ViewHolder.tvCommentAll.setVisibility(View.VISIBLE);
                type5ViewHolder.tvComment_.setVisibility(View.GONE);
                type5ViewHolder.tvComment.setVisibility(View.VISIBLE);
            } else {
                type5ViewHolder.tvCommentAll.setVisibility(View.GONE);
                type5ViewHolder.tvComment_.setVisibility(View.VISIBLE);
                type5ViewHolder.tvComment.setVisibility(View.GONE);
            }
            // Listeners are set again on every bind and read onClickListener only when tapped, so
            // setOnClickListener must be called before the user taps or the click throws
            // NullPointerException.
            type5ViewHolder.tvComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onComment();
                }
            });
            // tvComment_ also records an analytics event through UmengUtil before it forwards the
            // same onComment callback.
            type5ViewHolder.tvComment_.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengUtil.EVENT_CLICK_COLUMN_DETAIL_NOTE();
                    onClickListener.onComment();
                }
            });
            type5ViewHolder.tvCommentAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onItemMoreComment();
                }
            });
            // With hasBuy == 1 both prompts use the CN12 colour and pass true to setCommentText;
            // otherwise they show purchase-required wording, pass false and use c_999999.
            if (hasBuy == 1) {
                CommonTypeUtils.setCommentText(type5ViewHolder.tvComment, "我也要发表", true, activity.getResources().getColor(R.color.CN12));
                CommonTypeUtils.setCommentText(type5ViewHolder.tvComment_, "赶紧来发表吧~", true, activity.getResources().getColor(R.color.CN12));
            } else {
                CommonTypeUtils.setCommentText(type5ViewHolder.tvComment, "购买后可发表", false, activity.getResources().getColor(R.color.c_999999));
                CommonTypeUtils.setCommentText(type5ViewHolder.tvComment_, "购买后可发表~", false, activity.getResources().getColor(R.color.c_999999));
            }
        }
        if (holder instanceof Type4ViewHolder) {
            Type4ViewHolder type4ViewHolder = (Type4ViewHolder) holder;
            // Any item that fell through getItemViewType to TYPE4 is cast here, so it must be a
            // GoodsInfo or binding throws ClassCastException.
            GoodsInfo groupInfo = (GoodsInfo) data.get(position);
            type4ViewHolder.tvTitle.setText(groupInfo.getTitle());
            type4ViewHolder.tvContent.setText(groupInfo.getSummary());
            // Appending an empty string turns the numeric count into text, because setText with a
            // bare int would be read as a string resource id.
            type4ViewHolder.tvEye.setText(groupInfo.getView_count() + "");
            // The price text is built by StringPriceUtils from the purchase state, price and
            // period together.
            CharSequence price = StringPriceUtils.getPrice(groupInfo.getHas_buy(), groupInfo.getPrice(), groupInfo.getPeriod());
            type4ViewHolder.tvPrice.setText(price);
            int resourceType = groupInfo.getResource_type();
            String type = StringTypeUtils.getResourceType(resourceType);
            type4ViewHolder.tvType.setText(type);
            // The listener captures this bind's groupInfo, so the row opens the item it was last
            // bound to, chosen by resource type and jbid.
            type4ViewHolder.listItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityOpenUtils.start(activity, groupInfo.getResource_type(), groupInfo.getJbid(), null, null);
                }
            });
            type4ViewHolder.ivIcon.setDataValue(groupInfo.getImg_square(), groupInfo.getImg_square_color());
        }
    }

    @Override
    public int getItemCount() {
        if (data == null) {
            return 0;
        } else {
            return data.size();
        }
    }

    static class Type1ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;

        public Type1ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.playback_column_title_tv);
        }
    }


    static class Type2ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView listContent;

        public Type2ViewHolder(@NonNull View itemView) {
            super(itemView);
            listContent = itemView.findViewById(R.id.list_content);
        }
    }

    /**
     * Holder for a single comment row: avatar, nickname, formatted time and text.
     */
    static class Type3ViewHolder extends RecyclerView.ViewHolder {//评论
        ImageView ivHead;
        TextView tvName;
        TextView tvTime;
        TextView tvContent;

        public Type3ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvName = itemView.findViewById(R.id.tv_name);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvContent = itemView.findViewById(R.id.tv_content);
        }
    }

    /**
     * Holder for the comment action bar, whose three text controls are shown, hidden and
     * relabelled in onBindViewHolder.
     */
    static class Type5ViewHolder extends RecyclerView.ViewHolder {//评论布局
        LinearLayout itemList;
        TextView tvComment, tvCommentAll, tvComment_;

        public Type5ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemList = itemView.findViewById(R.id.item_list);
            tvComment = itemView.findViewById(R.id.tv_comment);
            tvCommentAll = itemView.findViewById(R.id.tv_comment_all);
            tvComment_ = itemView.findViewById(R.id.tv_comment_);
        }
    }

    /**
     * Holder for a goods card, whose whole item view is the click target that opens the item.
     */
    static class Type4ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout listItem;
        ImageViewBg ivIcon;
        TextView tvTitle;
        TextView tvType;
        TextView tvPrice;
        TextView tvEye;
        TextView tvContent;

        public Type4ViewHolder(@NonNull View itemView) {
            super(itemView);
            listItem = itemView.findViewById(R.id.list_item);
            ivIcon = itemView.findViewById(R.id.rl_icon);
            tvTitle = itemView.findViewById(R.id.playback_column_title_tv);
            tvType = itemView.findViewById(R.id.tv_type);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvEye = itemView.findViewById(R.id.tv_eye);
            tvContent = itemView.findViewById(R.id.tv_content);
        }
    }

    /**
     * Callbacks for the comment bar: onComment comes from either posting prompt and
     * onItemMoreComment from the all-comments link. The adapter calls them without a null check.
     */
    public interface OnClickListener {
        void onComment();

        void onItemMoreComment();
    }

}
