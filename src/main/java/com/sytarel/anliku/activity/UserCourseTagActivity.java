/*
 * Lets the user choose course tags after identity tags have been chosen. show() passes the tag
 * list and the chosen identity ids as Intent extras, which initView reads back. The tags appear in
 * a two-column grid where each tap toggles a tag and its jbid in selectCourseList. The submit
 * button posts both id lists as JSON arrays, and on success it resets isShowTag and closes this
 * screen, plus UserTagActivity when that is still set.
 */
package com.sytarel.anliku.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.sytarel.anliku.R;
import com.sytarel.anliku.adapter.UserTagAdapter;
import com.sytarel.anliku.mdlibrary.BaseActivity;
import com.sytarel.anliku.mdlibrary.okhttp.OkHttpClientManager;
import com.sytarel.anliku.mdlibrary.okhttp.requestMap.MDUserIdRequestMap;
import com.sytarel.anliku.mdlibrary.utils.MySharedpreferences;
import com.sytarel.anliku.network.HttpConstant;
import com.sytarel.anliku.network.response.LoginResponse;
import com.sytarel.anliku.network.response.UserTag;
import com.sytarel.anliku.utils.ToastUtils;
import com.sytarel.anliku.utils.UmengUtil;

import java.util.ArrayList;

public class UserCourseTagActivity extends BaseActivity {

    private UserTagAdapter userTagAdapter;
    private TextView tv_text;
    private RecyclerView recyclerview;
    private ArrayList<UserTag> userTags;
    private ArrayList<String> userTagList;
    /**
     * Holds the selected jbids in the order they were tapped. Deselecting removes the id by value.
     */
    private ArrayList<String> selectCourseList = new ArrayList<>();

    /**
     * The extra keys "list" and "userTag" must match the ones initView reads.
     */
    public static void show(Activity activity, ArrayList<UserTag> userTags, ArrayList<String> userTagList) {
        Intent intent = new Intent(activity,UserCourseTagActivity.class);
        intent.putExtra("list",userTags);
        intent.putExtra("userTag", userTagList);
        activity.startActivity(intent);
    }



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_tag);
        // initView has to run first, because setClick uses tv_text, recyclerview and userTags,
        // which initView assigns.
        initView();
        setClick();
    }



    private void setClick() {
        tv_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected, the button does nothing and no request is sent.
                if (selectCourseList.size() != 0) {
                    MDUserIdRequestMap requestMap = new MDUserIdRequestMap();
                    // Both lists go as JSON arrays. Identity ids "3" and "5" are sent as
                    // ["3","5"].
                    requestMap.put("identity_id", new Gson().toJson(userTagList));
                    requestMap.put("course_tag_id", new Gson().toJson(selectCourseList));
                    OkHttpClientManager.postAsyn(HttpConstant.API_COURSE_TAG, new OkHttpClientManager.ResultCallback<LoginResponse>() {
                        @Override
                        public void onError(Exception e) {
                            // On failure the error message is shown and the screen stays open, so
                            // the user can try again.
                            ToastUtils.showShort(e.getMessage());
                        }

                        @Override
                        public void onResponse(LoginResponse result) {
                            MySharedpreferences.putLong("isShowTag",0);
                            // UserTagActivity.userTagActivity may be unset after a restore; when set,
                            // success closes that screen as well as this one.
                            if (UserTagActivity.userTagActivity != null) {
                                UserTagActivity.userTagActivity.finish();
                                UserTagActivity.userTagActivity = null;
                            }
                            finish();

                        }
                    }, requestMap);

                }
            }
        });

        recyclerview.setLayoutManager(new GridLayoutManager(getApplicationContext(),2));
        // The adapter starts with no data. userTags is attached at the end of setClick, after the
        // click listener is set.
        userTagAdapter = new UserTagAdapter(null);
        recyclerview.setAdapter(userTagAdapter);

        userTagAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UserTag userTag = userTagAdapter.getData().get(position);

                // The selected state lives on the UserTag object itself, so notifyDataSetChanged
                // redraws it. The analytics event fires only when a tag is selected.
                if (userTag.isSelect()) {
                    userTag.setSelect(false);
                    selectCourseList.remove(userTag.getJbid());
                } else {
                    userTag.setSelect(true);
                    selectCourseList.add(userTag.getJbid());
                    UmengUtil.EVENT_CLICK_SUBJECT_TAG(userTag.getJbid(),userTag.getName());
                }
                userTagAdapter.notifyDataSetChanged();
                // The button background follows whether any tag is selected, which matches the
                // rule that submit only works with a selection.
                if (selectCourseList.size() != 0){
                    tv_text.setBackgroundResource(R.drawable.sd8e000_23);
                }else {
                    tv_text.setBackgroundResource(R.drawable.s7b7a7b_23);
                }
            }
        });

        userTagAdapter.setNewData(userTags);

    }

    private void initView() {
        tv_text = findViewById(R.id.tv_text);
        recyclerview = findViewById(R.id.recyclerview);
        // userTags is whatever Serializable list show() put under "list".
        userTags = (ArrayList<UserTag>) getIntent().getSerializableExtra("list");
        userTagList = getIntent().getStringArrayListExtra("userTag");
        findViewById(R.id.iv_ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
