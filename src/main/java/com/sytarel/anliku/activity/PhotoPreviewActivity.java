/*
 * Full-screen pager over the FileInfo list passed in extra_photos, opened at the index in
 * extra_current_item (0 when absent). Tapping a photo and pressing back both end the screen
 * through onBackPressed. That method returns the same list to the caller under
 * PersonFeedbackActivity.EXTRA_RESULT.
 */
package com.sytarel.anliku.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.person.PersonFeedbackActivity;
import com.sytarel.anliku.adapter.PhotoPagerAdapter;
import com.sytarel.anliku.bean.FileInfo;
import com.sytarel.anliku.mdlibrary.BaseActivity;

import java.util.ArrayList;

/**
 * Full-screen preview of feedback images: starts at the tapped one, swipe to browse, tap to go back
 */
public class PhotoPreviewActivity extends BaseActivity {

    ArrayList<FileInfo> photos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);
        photos = (ArrayList<FileInfo>) getIntent().getSerializableExtra("extra_photos");
        PhotoPagerAdapter adapter = new PhotoPagerAdapter(this, photos);
        adapter.setPhotoViewClickListener(new PhotoPagerAdapter.PhotoViewClickListener() {
            @Override
            public void OnPhotoTapListener(View view, float x, float y) {
                onBackPressed();
            }
        });
        ViewPager viewPager = findViewById(R.id.vp_photos);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(getIntent().getIntExtra("extra_current_item", 0));
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, new Intent().putExtra(PersonFeedbackActivity.EXTRA_RESULT, photos));
        finish();
    }
}
