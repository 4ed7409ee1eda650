/*
 * Runs the feedback form, where the user types a message and can attach photos before posting. The
 * post button is enabled only while the trimmed text is non-empty. Tapping it submits the text
 * alone, or, when photos are attached, first asks the presenter for upload details. setList
 * receives those details as an UploadResponse, pairs each photo with a server-supplied name and
 * starts the upload. uploadImgSuccess then sends the text and the uploaded image URLs as one JSON
 * string, and success() closes the screen.
 */
package com.sytarel.anliku.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.liaoinstan.springview.utils.DensityUtil;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.MediaControlBaseActivity;
import com.sytarel.anliku.activity.PhotoPreviewActivity;
import com.sytarel.anliku.activity.help.contract.PersonFeedbackContract;
import com.sytarel.anliku.activity.help.presenter.PersonFeedbackPresenter;
import com.sytarel.anliku.adapter.PhotoGridAdapter;
import com.sytarel.anliku.bean.FileInfo;
import com.sytarel.anliku.bean.QNInfo;
import com.sytarel.anliku.bean.UploadImage;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.mdlibrary.utils.UtilsHelper;
import com.sytarel.anliku.network.response.UploadResponse;
import com.sytarel.anliku.runtimepermissions.PermissionsUtils;
import com.sytarel.anliku.utils.BitmapUtils;
import com.sytarel.anliku.utils.GlideEngine;
import com.sytarel.anliku.utils.UploadImageUtil;

import java.util.ArrayList;
import java.util.List;

public class PersonFeedbackActivity extends MediaControlBaseActivity
        implements PersonFeedbackContract.View, UploadImageUtil.UploadCallBack, View.OnClickListener {
    /**
     * Extra key under which the preview screen returns its photo list.
     */
    public static final String EXTRA_RESULT = "preview_result";
    /**
     * Request codes that onActivityResult uses to tell a preview result from an album pick.
     */
    private static final int REQUEST_PREVIEW_CODE = 20;
    private static final int REQUEST_CODE_CHOOSE = 23;
    PersonFeedbackPresenter bPresenter;
    PhotoGridAdapter photoGridAdapter;
    UploadImageUtil uploadImageUtil;
    FileInfo isAdd;
    /**
     * Trimmed message text, captured again just before submission rather than when the post button
     * is tapped.
     */
    String etContent_par;
    String mImagePath;
    RelativeLayout rlAll;
    private TextView tvPost;
    private RecyclerView gridView;
    EditText etContent;
    /**
     * Only afterTextChanged does work; it toggles the post button on every edit.
     */
    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(final CharSequence s, int start, int before, int count) {


        }

        @Override
        public void afterTextChanged(Editable s) {

            // Whitespace-only input counts as empty, because "   " trims to "". The button then
            // turns grey and is disabled, whatever photos are attached.
            if (TextUtils.isEmpty(etContent.getText().toString().trim())){
                tvPost.setTextColor(activity.getResources().getColor(R.color.c_999999));
                tvPost.setEnabled(false);
            }else {
                tvPost.setTextColor(activity.getResources().getColor(R.color.CN12));
                tvPost.setEnabled(true);
            }
        }
    };
    protected static final int IMAGE_COMPLETE=7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_feedback);
        bPresenter = new PersonFeedbackPresenter(this);
        initView();
        setGrid();

        uploadImageUtil = new UploadImageUtil();
        uploadImageUtil.setCallBack(this);
    }

    @Override
    protected void onResume() {
        setFloatViewMarginBottom(getFloatViewMarginBottom());
        addScrollViewScrollListener((ScrollView) findViewById(R.id.person_feedback_sv));
        super.onResume();
    }

    @Override
    public float getFloatViewMarginBottom() {
        // Bottom margin for the floating view: 10dp plus the navigation bar height when a bar
        // exists, otherwise 10dp alone. For example, at density 2 with a 96px bar this gives 96 +
        // 20 = 116px.
        return (ImmersionBar.hasNavigationBar(this) ? getNavigationBarHeight() + DensityUtil.dip2px(this, 10) : DensityUtil.dip2px(this, 10));
    }

    private void initView() {
        rlAll = findViewById(R.id.rl_all);
        etContent = (EditText) findViewById(R.id.et_content);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvPost = (TextView) findViewById(R.id.tv_post);
        tvPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is used directly only in the no-photo branch; with photos it is read
                // from the field again in uploadImgSuccess.
                String content = etContent.getText().toString().trim();
                // Photos must be uploaded before submission, so this branch only starts the
                // upload-details request and submits nothing yet.
                if (photoGridAdapter.getListUrlsNo().size() > 0) {
                    bPresenter.getQNDetail();
                } else {
                    bPresenter.sbFeedInfo(content, "");
                }
            }
        });

        etContent.addTextChangedListener(watcher);

    }

    public void setGrid(){
        gridView = (RecyclerView) findViewById(R.id.gridView);
        photoGridAdapter = new PhotoGridAdapter(activity);
        // Span count equals the adapter's maximum number, so that many tiles fit on one row.
        gridView.setLayoutManager(new GridLayoutManager(activity, photoGridAdapter.getMaxNum()));
        gridView.setAdapter(photoGridAdapter);
        photoGridAdapter.setData();
        photoGridAdapter.setOnClickListener((view, position) -> {
            FileInfo fileInfo = (FileInfo) photoGridAdapter.getListUrls().get(position);
            // Hides the keyboard before leaving for the album or the preview screen.
            UtilsHelper.hideSoftInput(PersonFeedbackActivity.this,etContent);
            if (fileInfo.isAdd()) {
                // The album opens only when storage permission is granted; a denial leaves the
                // grid unchanged.
                PermissionsUtils.requestStoragePermission(activity, aBoolean -> {
                    if (aBoolean) {
                        EasyPhotos.createAlbum(this, true, false, GlideEngine.getInstance())//参数说明：上下文，是否显示相机按钮，是否使用宽高数据（false时宽高数据为0，扫描速度更快），[照片加载引擎：GlideEngine、PicassoEngine、FrescoEngine]
                                .setFileProviderAuthority("com.sytarel.anliku.fileprovider")//参数说明：见文件provider配置与使用点
                                .setCount(9)//参数说明：最大可选择数
                                .start(REQUEST_CODE_CHOOSE);//请求码
                    }
                });
            }
            else {
                // A tapped photo tile opens the preview with the clicked position and the
                // adapter's getListUrlsNo list; the result returns under REQUEST_PREVIEW_CODE.
                ArrayList<FileInfo> photos = photoGridAdapter.getListUrlsNo();
                Intent intentPhotoPreview = new Intent(this, PhotoPreviewActivity.class);
                intentPhotoPreview.putExtra("extra_current_item", position);
                intentPhotoPreview.putExtra("extra_photos", photos);
                startActivityForResult(intentPhotoPreview, REQUEST_PREVIEW_CODE);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Pairs photos and server names by index: photo i gets name_list[i], and every image gets the
     * same token and domain. For example, 3 photos with names [a, b, c] give photo 0 name a.
     * name_list must have at least as many entries as list, or get(i) throws.
     */
    public void objConvert(ArrayList<FileInfo> list, UploadResponse response){
        QNInfo qn = response.getQn_auth_info();
        ArrayList<String> name_list = response.getName_list();
        ArrayList<UploadImage> imgs = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            FileInfo fileInfo = list.get(i);
            imgs.add(new UploadImage(fileInfo.getPath(),name_list.get(i),qn.getToken(),qn.getDomain()));
        }
        // uploadImageUtil keeps this list, and uploadImgSuccess later reads the image URLs back
        // from it.
        uploadImageUtil.setNotUploadImags(imgs);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void success() {
        // Called after a submission succeeds and closes the form.
        finish();
    }


    @Override
    public void setList(BaseResponse response) {
        // The response must be an UploadResponse, or this cast throws.
        UploadResponse baseResponse = (UploadResponse)response;
        ArrayList<FileInfo> imgList = photoGridAdapter.getListUrlsNo();
        // The photo list is read again here, so it reflects the grid at the moment the response
        // arrives.
        if (imgList.size()>0){
            objConvert(imgList, baseResponse);
            showWaitDialog();
            uploadImageUtil.uploadAllImages();
        }else {
            // Without photos, this branch only stores the text and shows the wait dialog.
            etContent_par = etContent.getText().toString().trim();
            showWaitDialog();
        }
    }

    @Override
    public void uploadImgSuccess() {
        // Collects one URL per uploaded image, in upload-list order. Gson turns the list into a
        // JSON array string such as ["u1","u2"], which is sent with the text.
        List<UploadImage> list = uploadImageUtil.getNotUploadImags();
        ArrayList<String> noList = new ArrayList<>();
        for (UploadImage i : list) {
            noList.add(i.getImageUrl());
        }
        etContent_par = etContent.getText().toString().trim();
        bPresenter.sbFeedInfo(etContent_par, new Gson().toJson(noList));
    }

    @Override
    public void updateProgress(int required, int index, int total) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no Intent is ignored for every request and result code, including 101.
        if (data == null) return;
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_PREVIEW_CODE) {
                ArrayList<FileInfo> photos =
                        (ArrayList<FileInfo>) data.getSerializableExtra(EXTRA_RESULT);

            } else if (requestCode == REQUEST_CODE_CHOOSE) {
                // EasyPhotos returns the picked photos under this key. Each photo's file path
                // becomes a FileInfo of type 1 and is added to the grid in one batch.
                ArrayList<Photo> uris = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                ArrayList<FileInfo> imglist = new ArrayList<>();
                for (int i = 0; i < uris.size(); i++) {
                    imglist.add(new FileInfo(uris.get(i).path,1));

                }

                photoGridAdapter.addData(imglist);
            }
        } else if (resultCode == 101) {
            String imagePath = data.getStringExtra("path");
            BitmapUtils.scanPhotos(imagePath, this);
            FileInfo f = new FileInfo(imagePath, 1);
            photoGridAdapter.addData(f);

        }
    }

}
