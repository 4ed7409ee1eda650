/*
 * Shows a two-column grid of tags fetched from the server and lets the user toggle any number of
 * them before moving on to the course-tag screen. onCreate finds the views, installs the click
 * handlers and an empty adapter, then starts the asynchronous request. That request's callback
 * fills the grid and decides whether a back arrow appears. The ids of the selected tags collect in
 * jsonArray. That list sets the continue button's background and decides whether tapping the
 * button opens UserCourseTagActivity with the course tag list from the same response.
 */
package com.sytarel.anliku.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytarel.anliku.R;
import com.sytarel.anliku.adapter.UserTagAdapter;
import com.sytarel.anliku.mdlibrary.BaseActivity;
import com.sytarel.anliku.mdlibrary.okhttp.OkHttpClientManager;
import com.sytarel.anliku.mdlibrary.okhttp.requestMap.MDBasicRequestMap;
import com.sytarel.anliku.mdlibrary.utils.MySharedpreferences;
import com.sytarel.anliku.network.HttpConstant;
import com.sytarel.anliku.network.response.UserTag;
import com.sytarel.anliku.network.response.UserTagResponse;
import com.sytarel.anliku.utils.UmengUtil;

import java.util.ArrayList;

public class UserTagActivity extends BaseActivity {

    /**
     * Assigned only at the end of onCreate, so it holds the most recently created instance until
     * that instance is destroyed.
     */
    public static UserTagActivity userTagActivity;
    private TextView tv_text;
    private RecyclerView recyclerview;
    private MDBasicRequestMap mMapBase = new MDBasicRequestMap();
    private UserTagAdapter userTagAdapter;

    /**
     * Last server response. It is null until the request returns, and both the continue button and
     * onBackPressed read it.
     */
    private UserTagResponse userTagResponse;
    /**
     * Ids of the selected tags in selection order. An id is added when its tag is selected, and
     * one occurrence is removed when it is deselected.
     */
    private ArrayList<String> jsonArray = new ArrayList<>();

    /**
     * Starts the screen with no extras, because the tag list comes from the server.
     */
    public static void show(Activity context) {
        Intent intent = new Intent(context, UserTagActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_tag_one);
        initView();
        setClick();
        getServerData();
        userTagActivity = this;
    }

    private void setClick() {
        tv_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When no tag is picked the tap does nothing. A non-empty list also means
                // userTagResponse is set, because grid items exist only after onResponse stored a
                // non-null response and filled the adapter.
                if (jsonArray.size() != 0) {
                    UserCourseTagActivity.show(UserTagActivity.this, userTagResponse.getCourse_tag_list(), jsonArray);
                }
            }
        });
        recyclerview.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        // The adapter starts with no data, so the grid stays empty until setNewData runs in
        // onResponse.
        userTagAdapter = new UserTagAdapter(null);
        recyclerview.setAdapter(userTagAdapter);

        userTagAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The selected flag lives on the tag object in the adapter's own data, so the
                // redraw below shows the new state.
                UserTag userTag = (UserTag) userTagAdapter.getData().get(position);
                if (userTag.isSelect()) {
                    userTag.setSelect(false);
                    // remove(Object) drops the first entry equal to this id string.
                    jsonArray.remove(userTag.getJbid());
                } else {
                    userTag.setSelect(true);
                    jsonArray.add(userTag.getJbid());
                    UmengUtil.EVENT_CLICK_USER_TAG(userTag.getJbid(), userTag.getName());
                }
                userTagAdapter.notifyDataSetChanged();
                // The button background tracks whether at least one tag is picked. For example,
                // selecting one tag makes the size 1 and gives the first background; deselecting
                // it brings the size back to 0 and the other background.
                if (jsonArray.size() != 0) {
                    tv_text.setBackgroundResource(R.drawable.sd8e000_23);
                } else {
                    tv_text.setBackgroundResource(R.drawable.s7b7a7b_23);
                }
                Log.e("nie", "ddddddddddddddddddddd" + jsonArray.size());
            }
        });
    }

    private void initView() {
        tv_text = (TextView) findViewById(R.id.tv_text);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
    }

    private void getServerData() {
        OkHttpClientManager.getAsyn(HttpConstant.API_IDENTITY_COURSE_TAG, new OkHttpClientManager.ResultCallback<UserTagResponse>() {
            @Override
            public void onError(Exception exception) {
                // Without the list no tag can be picked and back is swallowed, so the page closes.
                finish();
            }

            @Override
            public void onResponse(UserTagResponse bInfo) {
                userTagResponse = bInfo;
                // When the response is null, the grid stays empty, no back arrow is set up and
                // back presses stay ignored.
                if (bInfo != null) {
                    userTagAdapter.setNewData(bInfo.getUser_ide_list());
                }
                if (userTagResponse == null) {
                    return;
                }

                // Persists the button flag under the key isShowTagBack.
                MySharedpreferences.putLong("isShowTagBack", userTagResponse.getIs_show_button());
                // Only the value 1 shows the back arrow. Any other value hides it with INVISIBLE,
                // which keeps its space in the layout.
                if (userTagResponse.getIs_show_button() == 1) {
                    findViewById(R.id.iv_ic_back).setVisibility(View.VISIBLE);
                    findViewById(R.id.iv_ic_back).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    });
                } else {
                    findViewById(R.id.iv_ic_back).setVisibility(View.INVISIBLE);
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        // The static reference is cleared only if it still points here, so destroying an older
        // instance leaves a newer one's reference in place.
        if (userTagActivity == this) {
            userTagActivity = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // 可见
        if (userTagResponse != null && userTagResponse.getIs_show_button() == 1) {
            // Back is honoured under the same condition that shows the arrow; otherwise the press
            // is dropped.
            super.onBackPressed();
        }
    }

}
