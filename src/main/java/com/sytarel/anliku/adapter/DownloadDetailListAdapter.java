/*
 * Lists the downloaded items inside one download group, each with a title, a square image and a
 * learning-progress label. setData replaces the rows. setDownloadPlayInfo later merges purchase
 * state and study progress from DownloadInfoEntity records, matched by jbid, and then triggers a
 * full redraw. The label text is picked from playProgress at bind time, and taps go to the
 * OnClickListener with the row position.
 */
package com.sytarel.anliku.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytarel.anliku.R;
import com.sytarel.anliku.bean.DownloadGoodsInfo;
import com.sytarel.anliku.bean.DownloadInfoEntity;
import com.sytarel.anliku.myview.ImageViewBg;
import com.sytarel.anliku.utils.MDMyUtils;

import java.util.ArrayList;
import java.util.List;

public class DownloadDetailListAdapter extends RecyclerView.Adapter<DownloadDetailListAdapter.Myhome> {

    private List<DownloadGoodsInfo> data = new ArrayList<>();
    private Activity context;

    private OnClickListener onClickListener;

    /**
     * Returns the adapter's own list, so changes made through it appear only after a notify call.
     */
    public List<DownloadGoodsInfo> getData() {
        return data;
    }

    /**
     * Signals the removal of one item, then asks for a full redraw so every row rebinds with its
     * new position.
     */
    public void remove(int postion) {
        data.remove(postion);
        notifyItemRemoved(postion);
        notifyDataSetChanged();

    }

    public DownloadDetailListAdapter(Activity context) {
        this.context = context;
    }


    public void setDownloadPlayInfo(List<DownloadInfoEntity> downloadInfoEntities) {
        // A null or empty update returns early without redrawing.
        if (downloadInfoEntities == null || downloadInfoEntities.isEmpty()) return;
        for (int i = 0; i < downloadInfoEntities.size(); i++) {
            // Matches by jbid. The break means only the first row with that jbid is updated, and
            // entities with no match are ignored. For example, an entity with jbid "a" and study
            // progress 40 sets that row's progress to 40, which then binds as "已学40%".
            for (int j = 0; j < data.size(); j++) {
                if (downloadInfoEntities.get(i).getJbid().equals(data.get(j).getJbid())) {
                    data.get(j).setHas_buy(downloadInfoEntities.get(i).getHas_buy());
                    data.get(j).setPlayProgress(downloadInfoEntities.get(i).getStudy_progress());
                    break;
                }
            }
        }
        notifyDataSetChanged();


    }

    /**
     * Same removal as remove, but with only a full redraw.
     */
    public void noticePosition(int postion) {
        data.remove(postion);
        notifyDataSetChanged();

    }

    public void setOnClickListener(OnClickListener m_OnItemClickListener) {
        this.onClickListener = m_OnItemClickListener;
    }

    /**
     * Redraws a single row.
     */
    public void NotifyChangePosition(int positon, boolean del) {
        notifyItemChanged(positon);
    }

    /**
     * Replaces all items.
     */
    public void setData(List<DownloadGoodsInfo> downloadInfoEntities) {
        data.clear();
        data.addAll(downloadInfoEntities);
        notifyDataSetChanged();
    }

    @Override
    public Myhome onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_downloaded_detail_list, parent, false);
        return new Myhome(view);
    }

    @Override
    public void onBindViewHolder(final Myhome myhome, final int position) {
        final DownloadGoodsInfo downloadGoodsInfo = data.get(position);
        myhome.tvTitle.setText(downloadGoodsInfo.getTitle());
        int playProgress = downloadGoodsInfo.getPlayProgress();
        // A network status of -1 hides the label entirely; any other status shows it with the text
        // chosen below.
        if (MDMyUtils.netWorkStatus(context) == -1) {
            myhome.ivDownloadState.setVisibility(View.INVISIBLE);
        } else {
            String state = "";
            // Progress of 0 or less reads "未学习", 1 to 99 reads "已学" plus the percent, and 100 or
            // more reads "已学完".
            if (playProgress <= 0) {
                state = "未学习";
            } else if (playProgress > 0 && playProgress < 100) {
                state = "已学" + playProgress + "%";
            } else {
                state = "已学完";
            }
            myhome.ivDownloadState.setText(state);
            // Visibility is set through a post, so it is applied after this bind returns rather
            // than inline.
            myhome.ivDownloadState.post(new Runnable() {
                @Override
                public void run() {
                    myhome.ivDownloadState.setVisibility(View.VISIBLE);
                }
            });

        }
        myhome.ivIcon.setDataValue(downloadGoodsInfo.getImg_square(), downloadGoodsInfo.getImg_square_color());

        // The last row hides its divider line; INVISIBLE keeps the row height unchanged.
        if (position == data.size() - 1) {
            myhome.vLine.setVisibility(View.INVISIBLE);
        } else {
            myhome.vLine.setVisibility(View.VISIBLE);
        }
        myhome.listItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the bound position. The listener must be set before the first tap, since it
                // is called without a check.
                onClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }


    class Myhome extends RecyclerView.ViewHolder {
        RelativeLayout listItem;
        ImageViewBg ivIcon;
        TextView tvTitle;
        View vLine;
        TextView ivDownloadState;

        public Myhome(View itemView) {
            super(itemView);
            listItem = (RelativeLayout) itemView.findViewById(R.id.list_item);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvTitle = (TextView) itemView.findViewById(R.id.playback_column_title_tv);
            vLine = itemView.findViewById(R.id.v_line);
            ivDownloadState = (TextView) itemView.findViewById(R.id.iv_download_state);

        }
    }

    public interface OnClickListener {
        void onItemClick(View view, int position);
    }

}
