/*
 * Keeps picked photos followed by one add tile, sizes every cell to the same square worked out
 * from the screen width, and lets each photo be deleted from its own cell. setData must run first
 * to append the tile; each addData then inserts photos just before it, and checkAdd drops the tile
 * once the list grows past maxNum. The delete button is the only place where the adapter changes
 * the list by itself. A tap on any cell, the add tile included, goes to the listener with the
 * bound position.
 */
package com.sytarel.anliku.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.sytarel.anliku.R;
import com.sytarel.anliku.bean.FileInfo;
import com.sytarel.anliku.mdlibrary.utils.DisplayUtil;
import com.sytarel.anliku.utils.PhotoManager;

import java.util.ArrayList;

/**
 * Grid of picked photos where a shared addTile entry acts as the "add" tile and sits last while
 * there is room for more.
 */
public class PhotoGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<FileInfo> listUrls = new ArrayList<>();
    private OnClickListener onClickListener;
    private Activity context;
    private int thumbSize;
    int maxNum = 4;//最大添加图片数量
    FileInfo addTile;
    public PhotoGridAdapter(Activity context) {
        addTile = new FileInfo(true);
        this.context = context;
        // Gaps between and around the cells in dp: with maxNum 4 this is 3 * 10 + 30 = 60.
        int margin = (maxNum - 1) * 10 + 30;
        // Example: on a display 1080 wide where dip2px turns 60 into 180, each cell is (1080 -
        // 180) / 4 = 225 pixels square.
        thumbSize = (DisplayUtil.getDisplayWidthPixels(context) - DisplayUtil.dip2px(context, margin)) / maxNum;

    }

    public int getMaxNum() {
        return maxNum;
    }

    /**
     * Counts the tile as one entry, so this holds only while the tile is in the list: with 2
     * photos plus the tile, size is 3 and 4 - 2 = 2 more can be picked.
     */
    public int getCanChoose(){
        return maxNum - (listUrls.size() - 1);
    }

    public ArrayList<FileInfo> getListUrls() {
        return listUrls;
    }
    /**
     * Returns a shallow copy of the photos without the tile; the tile is taken out only for the
     * clone and then appended again, so the live list keeps the same order.
     */
    public ArrayList<FileInfo> getListUrlsNo() {
        ArrayList<FileInfo> cloneList;
        if (listUrls.contains(addTile)) {
            listUrls.remove(addTile);
            cloneList = (ArrayList<FileInfo>) listUrls.clone();
            listUrls.add(addTile);
        } else {
            cloneList = (ArrayList<FileInfo>) listUrls.clone();
        }
        return cloneList;
    }

    /**
     * Must run before either addData, which inserts at size - 1 and would throw on an empty list.
     */
    public void setData() {
        listUrls.add(addTile);
        notifyDataSetChanged();
    }

    public void checkAdd() {
        // Example: 4 photos plus the tile make 5 > 4, so the tile goes and the grid shows just the
        // 4 photos; 3 photos plus the tile make 4 and the tile stays.
        if (listUrls.size() > (maxNum )) {
            listUrls.remove(addTile);
        }
    }

    public void addData(ArrayList<FileInfo> list) {
        // Inserting at size - 1 places the new photos before the last entry, which is the tile
        // while it is present.
        listUrls.addAll(listUrls.size() - 1, list);
        checkAdd();
        notifyDataSetChanged();
    }

    public void addData(FileInfo info) {
        listUrls.add(listUrls.size() - 1, info);
        checkAdd();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Myhome(LayoutInflater.from(context).inflate(R.layout.item, parent, false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, final int position) {
        Myhome holder = (Myhome) viewholder;
        FileInfo info = listUrls.get(position);

        ViewGroup.LayoutParams layoutParams = holder.cv.getLayoutParams();
        layoutParams.height = thumbSize;
        layoutParams.width = thumbSize;
        if (info.isAdd()) {
            holder.tvAdd.setVisibility(View.VISIBLE);
            holder.rlDelete.setVisibility(View.GONE);
            // Resource 0 clears the image, so a recycled cell does not go on showing a photo from
            // an earlier bind.
            holder.image.setImageResource(0);
        } else {
            holder.tvAdd.setVisibility(View.GONE);
            holder.rlDelete.setVisibility(View.VISIBLE);
            PhotoManager.getInstance().loadNormalPhoto(info.getPath(), holder.image);

        }

        holder.rlDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // maxNum items without the add tile means the grid was full, so the tile is restored
                // before the photo is removed.
                if (listUrls.size() == maxNum) {
                    if (!listUrls.contains(addTile)) {
                        listUrls.add(addTile);
                    }
                }
                // The restored tile was appended at the end, so position still points at the
                // tapped photo.
                listUrls.remove(position);
                notifyDataSetChanged();
            }
        });

        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be set before any tap, as it is called without a null check.
                onClickListener.onItemClick(v, position);
            }
        });
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public int getItemCount() {
        return listUrls.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    class Myhome extends RecyclerView.ViewHolder {
        ImageView image,tvAdd;
        RelativeLayout rlDelete;
        RelativeLayout cv;
        public Myhome(View view) {
            super(view);
            image = view.findViewById(R.id.imageView);
            rlDelete = view.findViewById(R.id.rl_delete);
            cv = view.findViewById(R.id.cv);
            tvAdd = view.findViewById(R.id.tv_add);

        }
    }


    public interface OnClickListener {
        void onItemClick(View view, int position);
    }
}
