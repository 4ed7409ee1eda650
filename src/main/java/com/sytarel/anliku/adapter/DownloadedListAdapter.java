/*
 * Lists download groups, showing each DownloadColumnGoodsInfo as one row with a title, a square
 * image and a count label. A group with no jbid but with videos is shown through its first video
 * instead of its own fields. setData replaces the rows, remove and noticePosition drop one, and
 * taps reach the OnClickListener with the row position.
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
import com.sytarel.anliku.bean.DownloadColumnGoodsInfo;
import com.sytarel.anliku.bean.DownloadGoodsInfo;
import com.sytarel.anliku.myview.ImageViewBg;

import java.util.ArrayList;
import java.util.List;

public class DownloadedListAdapter extends RecyclerView.Adapter<DownloadedListAdapter.Myhome> {

    private List<DownloadColumnGoodsInfo> data = new ArrayList<>();
    private Activity context;

    private OnClickListener onClickListener;

    /**
     * Returns the adapter's own list, so changes made through it need a notify call to show.
     */
    public List<DownloadColumnGoodsInfo> getData() {
        return data;
    }

    /**
     * Signals the removed item, then redraws all rows so the click positions captured at bind time
     * match the shortened list.
     */
    public void remove(int postion) {
        data.remove(postion);
        notifyItemRemoved(postion);
        notifyDataSetChanged();

    }

    public DownloadedListAdapter(Activity context) {
        this.context = context;
    }

    public void noticePosition(int postion) {
        data.remove(postion);
        notifyDataSetChanged();

    }

    public void setOnClickListener(OnClickListener m_OnItemClickListener) {
        this.onClickListener = m_OnItemClickListener;
    }

    public void NotifyChangePosition(int positon, boolean del) {
        notifyItemChanged(positon);
    }

    /**
     * Clears the list and copies in the new entries; the passed list itself is not stored.
     */
    public void setData(List<DownloadColumnGoodsInfo> downloadInfoEntities) {
        data.clear();
        data.addAll(downloadInfoEntities);
        notifyDataSetChanged();
    }

    @Override
    public Myhome onCreateViewHolder(ViewGroup parent, int i) {
        // Reuses the detail-list row layout, so the holder looks up the same view ids.
        View view = LayoutInflater.from(context).inflate(R.layout.item_downloaded_detail_list, parent, false);
        return new Myhome(view);
    }

    @Override
    public void onBindViewHolder(Myhome myhome, final int position) {
        DownloadColumnGoodsInfo downloadGoodsInfo = data.get(position);
        // Both conditions are needed for the first-video view. A group with a jbid, or with an
        // empty video list, falls back to the group's own title and image.
        if (downloadGoodsInfo.getJbid() == null && downloadGoodsInfo.getVidelList().size() > 0) {
            DownloadGoodsInfo downloadColumnVideoInfo = downloadGoodsInfo.getVidelList().get(0);
            myhome.tvTitle.setText(downloadColumnVideoInfo.getTitle());
            // Uses the video's cover, where the group branch uses img_square.
            myhome.ivIcon.setDataValue(downloadColumnVideoInfo.getCover(), downloadColumnVideoInfo.getImg_square_color());
            // Clears the label so a recycled row does not keep a count from an earlier group.
            myhome.ivDownloadState.setText("");
        } else {
            myhome.tvTitle.setText(downloadGoodsInfo.getTitle());
            myhome.ivIcon.setDataValue(downloadGoodsInfo.getImg_square(), downloadGoodsInfo.getImg_square_color());
            // Puts the getIsComplete value inside the "已下载…集" text; for example, a value of 3
            // gives "已下载3集".
            myhome.ivDownloadState.setText("已下载" + downloadGoodsInfo.getIsComplete() + "集");

        }

        // Only the last row hides its divider.
        if (position == data.size() - 1) {
            myhome.vLine.setVisibility(View.INVISIBLE);
        } else {
            myhome.vLine.setVisibility(View.VISIBLE);
        }
        myhome.listItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the bound position to the listener, which has to be set before any tap.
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
