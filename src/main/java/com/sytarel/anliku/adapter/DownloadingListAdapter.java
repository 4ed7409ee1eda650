/*
 * Lists items still downloading. Each row shows a title, cover, duration, file size and a state
 * label taken from the Aria download task found by the item's video url. Binding reads the task's
 * state and percentage only once, so rows refresh only when something triggers a notify, for
 * example updateBtState or NotifyChangePosition. Tapping a row stops or resumes its task rather
 * than calling the OnClickListener. addData appends rows, while remove, noticePosition and
 * updateBtState take them away.
 */
package com.sytarel.anliku.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.sytarel.anliku.R;
import com.sytarel.anliku.bean.DownloadGoodsInfo;
import com.sytarel.anliku.mdlibrary.utils.TimeUtils;
import com.sytarel.anliku.myview.ImageViewBg;
import com.sytarel.anliku.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class DownloadingListAdapter extends RecyclerView.Adapter<DownloadingListAdapter.Myhome> {

    private List<DownloadGoodsInfo> data = new ArrayList<>();
    private Activity context;

    private OnClickListener onClickListener;

    /**
     * Returns the adapter's own list; edits made through it show only after a notify call.
     */
    public List<DownloadGoodsInfo> getData() {
        return data;
    }

    /**
     * Signals the single removal, then redraws every row so the positions used at bind stay
     * aligned with the list.
     */
    public void remove(int postion) {
        data.remove(postion);
        notifyItemRemoved(postion);
        notifyDataSetChanged();

    }

    public DownloadingListAdapter(Activity context) {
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
     * Appends after any existing rows instead of replacing them, then redraws all rows.
     */
    public void addData(List<DownloadGoodsInfo> downloadInfoEntities) {
        data.addAll(downloadInfoEntities);
        notifyDataSetChanged();
    }

    @Override
    public Myhome onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_downloading_detail_list, parent, false);
        return new Myhome(view);
    }

    @Override
    public void onBindViewHolder(final Myhome myhome, final int position) {
        final DownloadGoodsInfo downloadGoodsInfo = data.get(position);
        myhome.tvTitle.setText(downloadGoodsInfo.getTitle());

        myhome.ivIcon.setDataValue(downloadGoodsInfo.getImg_square(), downloadGoodsInfo.getImg_square_color());
        // The duration text is the "时长" prefix followed by TimeUtils' formatting of total_time.
        myhome.tvTime.setText("时长" + TimeUtils.getTimeString(downloadGoodsInfo.getTotal_time()));
        // The size field is parsed as a long and turned into a readable size by FileUtils.
        myhome.tvMemory.setText(FileUtils.getNetFileSizeDescription(Long.valueOf(downloadGoodsInfo.getSize())));
        if (position == data.size() - 1) {
            myhome.vLine.setVisibility(View.INVISIBLE);
        } else {
            myhome.vLine.setVisibility(View.VISIBLE);
        }


        // Looked up once per bind to pick the label; a null result hides the label further down.
        final DownloadEntity entity = Aria.download(context).getFirstDownloadEntity(downloadGoodsInfo.getVideo_url());
        myhome.listItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetched again inside the tap, so the decision uses the task's state at tap time
                // rather than the state seen when the row was bound.
                DownloadEntity entity = Aria.download(context).getFirstDownloadEntity(downloadGoodsInfo.getVideo_url());
                if (entity == null) {
                    return;
                }
                // Stopped, cancelled and failed tasks are resumed; any other task is stopped.
                boolean isRunning = entity.getState() != DownloadEntity.STATE_STOP && entity.getState() != DownloadEntity.STATE_CANCEL && entity.getState() != DownloadEntity.STATE_FAIL;
                if (isRunning) {
                    // Both branches address the task by the id from a fresh lookup of the same
                    // url.
                    Aria.download(this)
                            .load(Aria.download(this).getFirstDownloadEntity(downloadGoodsInfo.getVideo_url()).getId())
                            .stop();
                } else {
                    Aria.download(this)
                            .load(Aria.download(this).getFirstDownloadEntity(downloadGoodsInfo.getVideo_url()).getId())
                            .resume();
                }
            }
        });
        if (entity != null) {
            myhome.ivDownloadState.setVisibility(View.VISIBLE);
            // Other, waiting, running and starting states show a percentage. Failed and stopped
            // ones blank the time and size. Complete shows the finish icon with no text. Any other
            // state leaves the label as it is.
            switch (entity.getState()) {
                case DownloadEntity.STATE_OTHER:
                case DownloadEntity.STATE_WAIT:
                case DownloadEntity.STATE_RUNNING:
                case DownloadEntity.STATE_PRE:
                case DownloadEntity.STATE_POST_PRE:
                    // The shown percentage comes from setProgress, which also clears any finish
                    // icon a recycled row might carry.
                    setProgress(myhome.ivDownloadState, entity);
                    break;
                case DownloadEntity.STATE_FAIL:
                    myhome.tvTime.setText("");
                    myhome.tvMemory.setText("");
                    break;
                case DownloadEntity.STATE_COMPLETE:
                    // The finish icon takes the label's left drawable slot and the text is
                    // cleared, so only the icon shows.
                    myhome.ivDownloadState.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_column_list_download_finish, 0, 0, 0);
                    myhome.ivDownloadState.setText("");
                    break;
                case DownloadEntity.STATE_STOP:
                    myhome.tvTime.setText("");
                    myhome.tvMemory.setText("");
                    break;
                default:
                    break;
            }
        } else {
            // Without a task the label is hidden, but it keeps its space in the layout.
            myhome.ivDownloadState.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sets the text and marks the image view with the tag "1".
     */
    public void setStop(TextView textView, ImageView imageView, String text) {
        textView.setText(text);
        imageView.setTag("1");
    }

    public void setProgress(TextView textView, DownloadEntity task) {
        // Integer percentage of bytes done over file size, where a zero size gives 0 instead of
        // dividing by zero. For example, 50 of 200 gives 5000/200 = 25, and 1 of 3 gives 33
        // because the division truncates.
        final int p = task.getFileSize() == 0 ? 0 : (int) (task.getCurrentProgress() * 100 / task.getFileSize());
        // Clears all compound drawables, so a finish icon set by an earlier bind of this view is
        // removed.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        textView.setTextColor(context.getResources().getColor(R.color.CN29));
        textView.setText(p + "%");
        Log.d(task.getState() + "哈哈哈哈", p + "%");
    }

    /**
     * When isDel is set, every item with this video url is removed, followed by a full redraw.
     * Otherwise the first matching row is redrawn and the method returns at once. With no match,
     * nothing is notified.
     */
    public void updateBtState(String videoUrl, boolean isDel) {
        // Matches are gathered first and removed after the loop, because removing from data inside
        // the for-each would break the iteration.
        List<DownloadGoodsInfo> delList = new ArrayList<>();
        for (DownloadGoodsInfo goodsInfo : data) {
            if (goodsInfo.getVideo_url().equals(videoUrl) && isDel) {
                delList.add(goodsInfo);
            } else if (goodsInfo.getVideo_url().equals(videoUrl)) {
                notifyItemChanged(data.indexOf(goodsInfo));
                return;
            }
        }
        if (isDel){
            data.removeAll(delList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }


    /**
     * Holder caching the row's views; tvTime and tvMemory are the ones blanked for failed or
     * stopped tasks.
     */
    class Myhome extends RecyclerView.ViewHolder {
        RelativeLayout listItem;
        ImageViewBg ivIcon;
        TextView tvTitle;
        View vLine;
        TextView ivDownloadState;
        TextView tvTime;
        TextView tvMemory;

        public Myhome(View itemView) {
            super(itemView);
            listItem = (RelativeLayout) itemView.findViewById(R.id.list_item);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvTitle = (TextView) itemView.findViewById(R.id.playback_column_title_tv);
            vLine = itemView.findViewById(R.id.v_line);
            ivDownloadState = (TextView) itemView.findViewById(R.id.iv_download_state);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvMemory = (TextView) itemView.findViewById(R.id.tv_memory);

        }
    }

    /**
     * Row-click callback that receives the clicked view and its position.
     */
    public interface OnClickListener {
        void onItemClick(View view, int position);
    }

}
