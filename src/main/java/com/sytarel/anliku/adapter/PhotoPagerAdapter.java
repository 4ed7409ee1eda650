/*
 * Pages through a list of files in a ViewPager, building one page view per position on demand and
 * removing it when the pager lets it go. Type 1 entries are loaded as zoomable images; other types
 * load a still frame and disable the PhotoView. Glide fetches every page into the PhotoView, and
 * photo taps go to the optional listener.
 */
package com.sytarel.anliku.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.sytarel.anliku.R;
import com.sytarel.anliku.bean.FileInfo;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoPagerAdapter  extends PagerAdapter {
    public PhotoViewClickListener listener;
    private List<FileInfo> paths = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private Context mContext;

    public PhotoPagerAdapter(Context context, List<FileInfo> paths) {
        mContext = context;
        // Replaces the default list with the caller's own, so the pager reads that list directly
        // and its size sets the page count.
        this.paths = paths;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setPhotoViewClickListener(PhotoViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = mLayoutInflater.inflate(R.layout.item_preview, container, false);
        PhotoView photoView = itemView.findViewById(R.id.iv_pager);
        final ImageView ivFirst = itemView.findViewById(R.id.iv_first_frame);
         FileInfo info = paths.get(position);
        String url;
        // Only type 1 keeps zooming enabled and hides the first-frame overlay; every other type
        // shows it.
        if(info.getType()==1){
            ivFirst.setVisibility(View.GONE);
            photoView.setEnabled(true);
            url =info.getPath();
        }else {

            // Video: show the first frame as a still image
            url = info.getPath()+"?vframe/jpg/offset/0";
            ivFirst.setVisibility(View.VISIBLE);
            // Registering a listener, even an empty one, makes the overlay clickable, so taps that
            // land on it go no further.
            ivFirst.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            photoView.setEnabled(false);
        }
        // On a failed load the PhotoView shows R.drawable.ic_error.
        Glide.with(mContext)
                .load(url)
                .error(R.drawable.ic_error)
                .into(photoView);
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // Unlike the list adapters, a tap with no listener set is simply ignored.
                if (listener != null) {
                    listener.OnPhotoTapListener(view, x, y);
                }
            }
        });
        container.addView(itemView);
        return itemView;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged instead of
        // reusing views that may now show the wrong file.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough.
        return view == object;
    }

    public interface PhotoViewClickListener {
        void OnPhotoTapListener(View view, float x, float y);
    }
}
