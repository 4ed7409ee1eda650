/*
 * Lets the signed-in user edit their profile one field at a time. setInfo fills the views from the
 * user cached in UserDataManeger, and each edit (text dialog, gender radio, city or profession
 * picker, album avatar) sends a single-field request through PersonEditPresenter. Text, city and
 * profession edits store the new value in content before calling editInfo, because setInfoSuccess
 * later copies content into the passed label. A Handler starts a background thread once to build
 * the province/city/county lists, and the city picker waits for its isLoaded flag. A picked avatar
 * is shown at once, uploaded as Base64, and the returned URL is saved in success.
 */
package com.sytarel.anliku.activity.person;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.RequestManager;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.SquareActivity;
import com.sytarel.anliku.activity.help.contract.PersonEditContract;
import com.sytarel.anliku.activity.help.presenter.PersonEditPresenter;
import com.sytarel.anliku.bean.AreaInfo;
import com.sytarel.anliku.bean.CityInfo;
import com.sytarel.anliku.mdlibrary.BaseActivity;
import com.sytarel.anliku.mdlibrary.User;
import com.sytarel.anliku.mdlibrary.UserDataManeger;
import com.sytarel.anliku.mdlibrary.myView.alertview.AlertView;
import com.sytarel.anliku.mdlibrary.myView.alertview.OnItemClickListener;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.mdlibrary.utils.DisplayUtil;
import com.sytarel.anliku.mdlibrary.utils.ImageFileUtils;
import com.sytarel.anliku.myview.dialog.CityChooseDialog;
import com.sytarel.anliku.myview.dialog.ProfessionChooseDialog;
import com.sytarel.anliku.network.response.UserHeadResponse;
import com.sytarel.anliku.runtimepermissions.PermissionsUtils;
import com.sytarel.anliku.utils.GlideEngine;
import com.sytarel.anliku.utils.PhotoManager;
import com.sytarel.anliku.utils.ToastUtils;
import com.qiniu.android.utils.UrlSafeBase64;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the presenter's view callback and as the click handler for the avatar, city,
 * profession and text rows.
 */
public class PersonEditActivity extends BaseActivity implements PersonEditContract.View, View.OnClickListener {
    PersonEditPresenter bPresenter;
    ImageView ivHead;
    TextView etNickname, tvPhone, tvCity, etEmail, etName, tvProfession, etCompany, etJob;
    User info;
    RadioGroup rgSex;
    RelativeLayout rlCity, rlProfession;
    CityChooseDialog cityChooseDialog;
    FrameLayout flTransBottom;
    LinearLayout llAll;

    /**
     * Shared by the three gender radio buttons. The gender value is read from the clicked button's
     * tag and goes in the third editInfo slot with a null label, so setInfoSuccess updates no text
     * for it.
     */
    View.OnClickListener onSexClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String gender = (String) view.getTag();
            bPresenter.editInfo("", "", gender, "", "", "", "", "", null);
        }
    };
    private RequestManager mGlide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_edit);
        bPresenter = new PersonEditPresenter(this);
        jbid = getIntent().getStringExtra("jbid");
        initView();
        // Starts the area parsing early so it is likely finished before the user taps the city
        // row. Both dialogs are created after this, and they must exist before any click reaches
        // showCityChooseDialog or showProfessionChooseDialog, which use the dialog fields
        // directly.
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);
        initProfessionChooseDialog();
        initCityChooseDialog();
        findViewById(R.id.iv_ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void showProfessionChooseDialog() {
        // The translucent bottom overlay is shown while the popup is up and hidden again by the
        // dismiss listener, so it stays in step with the popup's visibility.
        flTransBottom.setVisibility(View.VISIBLE);
        dialogSharePlatform.showAtLocation(llAll, Gravity.BOTTOM, 0, 0);
        dialogSharePlatform.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                flTransBottom.setVisibility(View.GONE);
            }
        });
    }

    private void showCityChooseDialog(List<CityInfo> list) {
        flTransBottom.setVisibility(View.VISIBLE);
        // The province list is loaded only while no city has been picked. After a pick, content2
        // is set, and reopening shows whatever list the dialog last held.
        if (TextUtils.isEmpty(content2))
            cityChooseDialog.setData(list);
        cityChooseDialog.showAtLocation(llAll, Gravity.BOTTOM, 0, 0);
        cityChooseDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                flTransBottom.setVisibility(View.GONE);
            }
        });
    }

    private void initCityChooseDialog() {
        cityChooseDialog = new CityChooseDialog(this);
        cityChooseDialog.setIsShow();
        cityChooseDialog.setOnContentClickListener(new CityChooseDialog.OnContentClickListener() {
            // Position indexes the province list, and options2Items gives that province's cities.
            // When there is exactly one city, that city's county list (options3Items[Position][0])
            // is shown instead, so a province with a single city skips straight to counties.
            @Override
            public void onItemClick(int Position) {
                List<CityInfo> limitedList2 = options2Items.get(Position);
                if (limitedList2.size() == 1) {
                    limitedList2 = options3Items.get(Position).get(0);
                }
                cityChooseDialog.setData(limitedList2);
            }

            @Override
            public void onItemClickOut(String content) {
                cityChooseDialog.dismiss();
                PersonEditActivity.this.content = content;
                // Setting content2 stops showCityChooseDialog from resetting the dialog to
                // provinces. The city goes in the fifth editInfo slot, and tvCity receives it on
                // success.
                PersonEditActivity.this.content2 = content;

                bPresenter.editInfo("", "", "", "", PersonEditActivity.this.content, "", "", "", tvCity);
            }

            @Override
            public void onProviceItemClick() {
                // Returns the picker to the top-level province list.
                List<CityInfo> list = options1Items;
                cityChooseDialog.setData(list);
            }
        });
    }

    private void initProfessionChooseDialog() {
        dialogSharePlatform = new ProfessionChooseDialog(this);
        dialogSharePlatform.setIsShow();
        dialogSharePlatform.setOnContentClickListener(new ProfessionChooseDialog.OnContentClickListener() {
            @Override
            public void onItemClick(String content) {
                dialogSharePlatform.dismiss();
                PersonEditActivity.this.content = content;
                // The profession goes in the sixth editInfo slot, and tvProfession shows it on
                // success.
                bPresenter.editInfo("", "", "", "", "", PersonEditActivity.this.content, "", "", tvProfession);
            }
        });
    }

    private void initView() {
        ImageView iv_ic_back = (ImageView) findViewById(R.id.iv_ic_back);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_ic_back.getLayoutParams();
        // Pushes the back button down by the status bar height, because the activity runs full
        // screen (isUseFullScreenMode returns true).
        params.setMargins(0, DisplayUtil.getStatusBarHeight(this), 0, 0);
        iv_ic_back.setLayoutParams(params);

        rgSex = (RadioGroup) findViewById(R.id.rg_sex);
        findViewById(R.id.rb_man).setOnClickListener(onSexClickListener);
        findViewById(R.id.rb_woman).setOnClickListener(onSexClickListener);
        findViewById(R.id.rb_other).setOnClickListener(onSexClickListener);

        ivHead = (ImageView) findViewById(R.id.iv_head_per);
        ivHead.setOnClickListener(this);
        etNickname = (TextView) findViewById(R.id.et_nickname);
        etEmail = (TextView) findViewById(R.id.et_email);
        tvCity = (TextView) findViewById(R.id.tv_city);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        etName = (TextView) findViewById(R.id.et_name);
        tvProfession = (TextView) findViewById(R.id.tv_profession);
        etCompany = (TextView) findViewById(R.id.et_company);
        etJob = (TextView) findViewById(R.id.et_job);
        rlCity = (RelativeLayout) findViewById(R.id.rl_city);
        flTransBottom = (FrameLayout) findViewById(R.id.fl_trans_bottom);
        rlProfession = (RelativeLayout) findViewById(R.id.rl_profession);
        rlProfession.setOnClickListener(this);
        llAll = (LinearLayout) findViewById(R.id.ll_all);

        rlCity.setOnClickListener(this);
        etName.setOnClickListener(this);
        etNickname.setOnClickListener(this);
        etEmail.setOnClickListener(this);
        etCompany.setOnClickListener(this);
        etJob.setOnClickListener(this);

        // Runs last because setInfo writes into every view found above.
        setInfo();
    }

    @Override
    public void success(BaseResponse response) {
        UserHeadResponse userHeadResponse = ((UserHeadResponse) response);
        String avatar = userHeadResponse.getAvatar();
        info.setAvatar(avatar);
        // Persists the server's avatar URL into the cached user, so later reads from
        // UserDataManeger see it.
        UserDataManeger.getInstance().seveUserInfo(info);
    }

    @Override
    public void setInfoSuccess(BaseResponse response, TextView tabTitle) {
        // Uses the content field, not the response, so the label shows the value stored just
        // before the request. Gender edits pass null and skip this step.
        if (tabTitle != null) tabTitle.setText(content);
    }

    public void setInfo() {
        // info is kept so that success can persist the new avatar on the same object.
        info = UserDataManeger.getInstance().getUserInfo();
        etNickname.setText(info.getNickname());

        PhotoManager.getInstance().loadClirlcPhoto(info.getAvatar(), ivHead, R.drawable.default_head);
        int gender = info.getGender();
        RadioButton radioButton;
        // Gender 1 checks the first radio button, 2 checks the second, and any other value
        // (including 0) checks the third.
        if (gender == 1) radioButton = ((RadioButton) rgSex.getChildAt(0));
        else if (gender == 2) radioButton = ((RadioButton) rgSex.getChildAt(1));
        else radioButton = ((RadioButton) rgSex.getChildAt(2));
        radioButton.setChecked(true);

        String phone = info.getPhone();
        tvPhone.setText(phone);
        String email = info.getEmail();
        etEmail.setText(email);
        String city = info.getCity();
        tvCity.setText(city);

        String industry = info.getIndustry();
        tvProfession.setText(industry);
        String company = info.getCompany();
        etCompany.setText(company);
        String job = info.getJob();
        etJob.setText(job);

        etName.setText(info.getName());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_city:
                // isLoaded becomes true only when the background parse posts MSG_LOAD_SUCCESS. If
                // initJsonData throws, the flag stays false and this toast appears on every tap.
                if (isLoaded) {
                    showCityChooseDialog(options1Items);
                } else {
                    Toast.makeText(PersonEditActivity.this, "Please waiting until the data is parsed", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rl_profession:
                showProfessionChooseDialog();
                break;
            case R.id.et_nickname:
                showEdit("昵称", etNickname);
                break;
            case R.id.et_name:
                showEdit("姓名", etName);
                break;
            case R.id.et_email:
                showEdit("邮箱", etEmail);
                break;
            case R.id.et_company:
                showEdit("公司", etCompany);
                break;
            case R.id.et_job:
                showEdit("职位", etJob);
                break;
            case R.id.iv_head_per:
                new AlertView(null, null, "取消", null,
                        new String[]{"从相册选择"},
                        this, AlertView.Style.ActionSheet, new com.sytarel.anliku.mdlibrary.myView.alertview.OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        // -1 is the cancel button. The only listed action opens the album once
                        // storage permission is granted, using request code 23, which
                        // onActivityResult matches.
                        if (position == -1) {
                            return;
                        }
                        PermissionsUtils.requestStoragePermission(activity, isEable -> {
                            if (isEable) {
                                EasyPhotos.createAlbum(PersonEditActivity.this, true, false, GlideEngine.getInstance())
                                        .setFileProviderAuthority("com.sytarel.anliku.fileprovider")
                                        .start(23);
                            }
                        });

                    }

                }).show();
                break;
        }
    }

    @Override
    public void finish() {
        // Result code 1 is returned on every exit, including the back button.
        setResult(1);
        super.finish();
    }

    //自定义弹窗
    EditText editText;

    /**
     * Opens a one-field text dialog prefilled with the label's trimmed text. The label's view id
     * decides which editInfo slot gets the value, so the etNickname parameter is whichever label
     * is being edited, not always the nickname.
     */
    public void showEdit(String tag, TextView etNickname) {
        AlertView alertView = new AlertView(null, null, "取消", null,
                new String[]{"确定"},
                this, AlertView.Style.Alert, new com.sytarel.anliku.mdlibrary.myView.alertview.OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == -1) {
                    return;
                }
                // Reads the editText field at click time. Each showEdit call replaces that field,
                // so it always refers to the most recently opened dialog. content is stored before
                // editInfo so that setInfoSuccess can copy it into the label.
                content = editText.getText().toString().trim();

                if (etNickname.getId() == R.id.et_nickname) {
                    // Only the nickname rejects an empty value. The other fields send the trimmed
                    // value even when it is empty.
                    if (TextUtils.isEmpty(content)) {
                        ToastUtils.showShort("请您填写昵称");
                        return;
                    }
                    bPresenter.editInfo(content, "", "", "", "", "", "", "", etNickname);
                }

                if (etNickname.getId() == R.id.et_name) {
                    bPresenter.editInfo("", content, "", "", "", "", "", "", etNickname);
                }
                if (etNickname.getId() == R.id.et_email) {
                    bPresenter.editInfo("", "", "", content, "", "", "", "", etNickname);
                }

                if (etNickname.getId() == R.id.et_company) {
                    bPresenter.editInfo("", "", "", "", "", "", content, "", etNickname);
                }
                if (etNickname.getId() == R.id.et_job) {
                    bPresenter.editInfo("", "", "", "", "", "", "", content, etNickname);
                }
            }

        });
        ViewGroup extView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.alertext_form, null);
        editText = (EditText) extView.findViewById(R.id.etName);
        TextView title = (TextView) extView.findViewById(R.id.playback_column_title_tv);
        title.setText("编辑" + tag);
        editText.setText(etNickname.getText().toString().trim());

        // Nickname and name are capped at 16 characters, and every other field at 50.
        if (etNickname.getId() == R.id.et_nickname || etNickname.getId() == R.id.et_name) {
            InputFilter[] inputFilters = {new InputFilter.LengthFilter(16)};
            editText.setFilters(inputFilters);
        } else {
            InputFilter[] inputFilters = {new InputFilter.LengthFilter(50)};
            editText.setFilters(inputFilters);
        }
        alertView.addExtView(extView);
        alertView.show();
    }

    ProfessionChooseDialog dialogSharePlatform;
    String jbid;

    /**
     * content holds the value of the latest text, city or profession edit for setInfoSuccess.
     * content2 is set only by a city pick.
     */
    String content, content2;
    /**
     * options1Items holds the provinces, options2Items[i] is the city list of province i, and
     * options3Items[i][j] is the county list of city j in province i. The three lists share
     * indexes, and the city dialog relies on that.
     */
    private List<CityInfo> options1Items = new ArrayList<>();
    private List<List<CityInfo>> options2Items = new ArrayList<>();
    private List<List<List<CityInfo>>> options3Items = new ArrayList<>();
    private boolean isLoaded = false;
    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;
    private Thread thread;
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    // Ensures repeated MSG_LOAD_DATA messages start the parse only once per
                    // activity.
                    if (thread == null) {//如果已创建就不再重新创建子线程了
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    initJsonData();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        thread.start();
                    }
                    break;

                // Handled on the main thread, so isLoaded is written on the same thread that reads
                // it in onClick.
                case MSG_LOAD_SUCCESS:
                    isLoaded = true;
                    break;
                case MSG_LOAD_FAILED:
                    break;
            }
        }
    };

    private void initJsonData() {
        // Runs on the background thread. For example, two provinces with 3 and 1 cities give
        // options2Items lists of sizes 3 and 1, and options3Items gets 3 and 1 county lists
        // respectively.
        AreaInfo areaInfo = new AreaInfo(this, false);
        //解析选择地址数据
        options1Items = areaInfo.getProvince();
        for (int i = 0; i < options1Items.size(); i++) {//省份个数
            List<CityInfo> cityInfoList = areaInfo.getCityByCode(options1Items.get(i).getId());
            List<List<CityInfo>> city = new ArrayList<>();
            for (int j = 0; j < cityInfoList.size(); j++) {//城市个数
                List<CityInfo> counyInfo = areaInfo.getCounyByCode(cityInfoList.get(j).getId());

                city.add(counyInfo);

            }
            options2Items.add(cityInfoList);
            options3Items.add(city);
        }

        // Posting to the Handler moves the isLoaded update back to the main thread.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }

    protected static final int IMAGE_COMPLETE = 7;

    @Override
    protected boolean isUseFullScreenMode() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing Intent ends handling, so a result code 101 without data is ignored as well.
        if (data == null) return;
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case IMAGE_COMPLETE:
                        if (data == null) return;
                        break;
                    // Matches the request code the album was started with, and only the first
                    // selected photo is used. The preview is set locally before the upload, and
                    // success later saves the server's avatar URL.
                    case 23:
                        ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                        Photo photo = resultPhotos.get(0);
                        Uri headUri = photo.uri;
                        PhotoManager.getInstance().loadClirlcPhoto(headUri, ivHead, R.drawable.default_head);//修改头像
                        // The Base64 image is prefixed with UrlSafeBase64.attr before being sent.
                        bPresenter.editHead(UrlSafeBase64.attr + ImageFileUtils.imageToBase64(photo.path));
                        break;
                }
                break;
            // Result code 101 forwards the returned "path" to SquareActivity. Its result comes
            // back under IMAGE_COMPLETE, which does nothing further here.
            case 101:
                String fileStr = data.getStringExtra("path");
                Intent intent = new Intent(this, SquareActivity.class);
                intent.putExtra("path", fileStr);
                startActivityForResult(intent, IMAGE_COMPLETE);
                break;
        }
    }
}
