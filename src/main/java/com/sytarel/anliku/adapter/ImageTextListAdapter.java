/*
 * Shows a mixed feed of section headings, nested image-text lists, single comments, a comment
 * action bar and goods cards in one RecyclerView. getItemViewType maps each element's class to a
 * type code, onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder
 * fills it from the same element. Callers replace the content through notifyChange and set
 * purchase state through setHasBuy. Comment actions go back to the caller through the
 * OnClickListener; goods taps open a screen directly.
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

import java.util.ArrayList;
import java.util.List;

public class ImageTextListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the adapter's own rows; notifyChange refills this list rather than replacing it, so a
     * list passed in by a caller is not kept.
     */
    private List<Object> data = new ArrayList<>();
    private Activity activity;
    private static final int TYPE1 = 1;
    public static final int TYPE2 = 2;

    private static final int TYPE3 = 3;
    public static final int TYPE4 = 4;
    public static final int TYPE5 = 5;

    /**
     * Returns the live list, so changes made through it show only after one of the notify calls.
     */
    public List<Object> getData() {
        return data;
    }

    /**
     * Removes the row, then signals both the single removal and a full refresh, so every remaining
     * row is rebound.
     */
    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    public ImageTextListAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Implemented by the host screen; the comment bar's buttons call these methods. One must be
     * set before those buttons are tapped, since the click handlers call it directly.
     */
    public interface OnClickListener {
        void onComment();

        void onItemMoreComment();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    private OnClickListener onClickListener;

    /**
     * Rebinds only the row at adaperP; the boolean has no effect on what is redrawn.
     */
    public void NotifyChangePosition(int adaperP, boolean isLikeOrDislikePlaybackData) {
        notifyItemChanged(adaperP);

    }

    /**
     * The order of the checks sets the type. Any element that is not one of the first four classes
     * falls to TYPE4, which onBindViewHolder casts to GoodsInfo, so the list may hold only these
     * classes and GoodsInfo.
     */
    @Override
    public int getItemViewType(int position) {
        Object dataObj = data.get(position);
        if (dataObj instanceof ColumnGroupInfo) {
            return TYPE1;
        } else if (dataObj instanceof ImageTextIncludeInfo) {
            return TYPE2;
        } else if (dataObj instanceof CommentInfo) {
            return TYPE3;
        }else if (dataObj instanceof CommentHelp) {
            return TYPE5;
        }
        else {
            return TYPE4;
        }
    }

    /**
     * 1 means bought; the default 0 shows the buy-first prompts until setHasBuy(1) is called.
     */
    int hasBuy;
    /**
     * Does not refresh anything itself; rows already on screen show the new value only when they
     * are next bound.
     */
    public void setHasBuy(int hasBuy){
        this.hasBuy = hasBuy;
    }

    /**
     * Copies the given elements into the adapter's list and redraws every row. An empty list
     * clears the feed.
     */
    public void notifyChange(List<Object> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }


    /**
     * getItemViewType yields only the five codes handled here, so the null return is reached only
     * for other codes.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();

        if (TYPE1 == viewType) {
            View rootView = LayoutInflater.from(context).inflate(R.layout.item_big_column_type1, parent, false);
            return new Type1ViewHolder(rootView);
        } else if (TYPE2 == viewType) {
            View rootView = LayoutInflater.from(context).inflate(R.layout.item_video_type2, parent, false);
            return new Type2ViewHolder(rootView);
        } else if (TYPE3 == viewType) {
            View rootView = LayoutInflater.from(context).inflate(R.layout.item_big_column_type3, parent, false);
            return new Type3ViewHolder(rootView);
        }  else if (TYPE4 == viewType) {
            View rootView = LayoutInflater.from(context).inflate(R.layout.item_big_column_type4, parent, false);
            return new Type4ViewHolder(rootView);
        }  else if (TYPE5 == viewType) {
            View rootView = LayoutInflater.from(context).inflate(R.layout.item_big_column_type3_1, parent, false);
            return new Type5ViewHolder(rootView);
        }
        return null;
    }

    /**
     * Each branch casts the element at this position to the class that getItemViewType matched for
     * the same holder type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof Type1ViewHolder) {
            Type1ViewHolder holder1 = (Type1ViewHolder) holder;
            ColumnGroupInfo groupInfo = (ColumnGroupInfo) data.get(position);
            holder1.tvTitle.setText(groupInfo.getName());
        }
        if (holder instanceof Type2ViewHolder) {
            Type2ViewHolder holder2 = (Type2ViewHolder) holder;
            ImageTextIncludeInfo groupInfo = (ImageTextIncludeInfo) data.get(position);
            holder2.listContent.setVisibility(View.VISIBLE);
            // A new layout manager that refuses vertical scrolling makes the inner list lay out
            // all of its rows, so the outer list does all the scrolling.
            holder2.listContent.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });

            // A fresh inner adapter is built on every bind from the group's list.
            holder2.listContent.setAdapter(new ImageTextIncludeListAdapter(activity, groupInfo.getList()));
        }
        if (holder instanceof Type3ViewHolder) {
            Type3ViewHolder holder3 = (Type3ViewHolder) holder;
            CommentInfo commentInfo = (CommentInfo) data.get(position);
            PhotoManager.getInstance().loadClirlcPhoto(commentInfo.getAvatar(), holder3.ivHead);
            holder3.tvName.setText(commentInfo.getNickname());
            holder3.tvTime.setText(TimeUtils.getNewChatTime(commentInfo.getTime()));
            holder3.tvContent.setText(commentInfo.getContent());
        }
        if (holder instanceof Type5ViewHolder) {
            Type5ViewHolder holder5 = (Type5ViewHolder) holder;
            CommentHelp commentHelp= (CommentHelp) data.get(position);
            // With at least one comment (size > 0), the "all comments" link and the compact post
            // button show. With none, only the standalone post prompt shows in their place.
            if (commentHelp.getSize()>0){
                holder5.tvCommentAll.setVisibility(View.VISIBLE);
                holder5.tvComment_.setVisibility(View.GONE);
                holder5.tvComment.setVisibility(View.VISIBLE);
            }else {
                holder5.tvCommentAll.setVisibility(View.GONE);
                holder5.tvComment_.setVisibility(View.VISIBLE);
                holder5.tvComment.setVisibility(View.GONE);
            }
            // Both post buttons report onComment whatever the purchase state; the text set below
            // only changes how they look.
            holder5.tvComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onComment();
                }
            });
            holder5.tvComment_.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onComment();
                }
            });
            holder5.tvCommentAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onItemMoreComment();
                }
            });

            // Bought: the buttons invite posting in the CN12 colour with the enabled flag true.
            // Otherwise they read "post after purchase" in grey with the flag false.
            if(hasBuy==1){
                CommonTypeUtils.setCommentText(holder5.tvComment,"我也要发表",true,activity.getResources().getColor(R.color.CN12));
                CommonTypeUtils.setCommentText(holder5.tvComment_,"赶紧来发表吧~",true,activity.getResources().getColor(R.color.CN12));

            }else{
                CommonTypeUtils.setCommentText(holder5.tvComment,"购买后可发表",false,activity.getResources().getColor(R.color.c_999999));
                CommonTypeUtils.setCommentText(holder5.tvComment_,"购买后可发表~",false,activity.getResources().getColor(R.color.c_999999));

            }

        }
        if (holder instanceof Type4ViewHolder) {
            Type4ViewHolder holder2 = (Type4ViewHolder) holder;
            GoodsInfo goodsInfo = (GoodsInfo) data.get(position);

            holder2.tvTitle.setText(goodsInfo.getTitle());
            holder2.tvContent.setText(goodsInfo.getSummary());
            // Appending an empty string turns the numeric view count into text.
            holder2.tvEye.setText(goodsInfo.getView_count() + "");
            // Price text is derived from purchase state, price and period together.
            holder2.tvPrice.setText(StringPriceUtils.getPrice(goodsInfo.getHas_buy(),goodsInfo.getPrice(),goodsInfo.getPeriod()));
            int resourceType = goodsInfo.getResource_type();
            holder2.tvType.setText(StringTypeUtils.getResourceType(resourceType));
            // Opens the screen for this resource type and jbid directly, without going through
            // onClickListener.
            holder2.listItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityOpenUtils.start(activity, goodsInfo.getResource_type(), goodsInfo.getJbid(), null, null);
                }
            });
            // The square image comes with its own colour value for the background.
            holder2.ivIcon.setDataValue(goodsInfo.getImg_square(),goodsInfo.getImg_square_color());
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    static class Type1ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;

        public Type1ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.playback_column_title_tv);
        }

    }
    static class Type3ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivHead;
        TextView tvName,tvTime,tvContent;

        public Type3ViewHolder(View itemView) {
            super(itemView);
            ivHead = (ImageView) itemView.findViewById(R.id.iv_head);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
        }

    }
    static class Type2ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView listContent;

        public Type2ViewHolder(View itemView) {
            super(itemView);
            listContent = (RecyclerView) itemView.findViewById(R.id.list_content);
        }

    }

    static class Type4ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout listItem;
        ImageViewBg ivIcon;
        TextView tvTitle, tvPrice, tvType, tvEye, tvContent;

        public Type4ViewHolder(View itemView) {
            super(itemView);
            listItem = (RelativeLayout) itemView.findViewById(R.id.list_item);

            ivIcon = (ImageViewBg) itemView.findViewById(R.id.rl_icon);
            tvTitle = (TextView) itemView.findViewById(R.id.playback_column_title_tv);
            tvType = (TextView) itemView.findViewById(R.id.tv_type);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvEye = (TextView) itemView.findViewById(R.id.tv_eye);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);

        }

    }

    /**
     * Holds the comment action bar: the two post buttons, one for the with-comments case and one
     * for the empty case, plus the "all comments" link.
     */
    static class Type5ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemList;
        TextView tvComment,tvCommentAll,tvComment_;

        public Type5ViewHolder(View itemView) {
            super(itemView);
            itemList = (LinearLayout) itemView.findViewById(R.id.item_list);
            tvComment = (TextView) itemView.findViewById(R.id.tv_comment);
            tvCommentAll = (TextView) itemView.findViewById(R.id.tv_comment_all);
            tvComment_ = (TextView) itemView.findViewById(R.id.tv_comment_);
        }

    }


}
