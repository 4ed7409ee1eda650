/*
 * Shows one message handed over by the list screen. It reads the serialized MessageInfo from the
 * "messageInfo" extra and fills the title, content and time views from it.
 */
package com.sytarel.anliku.activity.discover;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.help.contract.PersonMessageDetailsContract;
import com.sytarel.anliku.activity.help.presenter.PersonMessageDetailsPresenter;
import com.sytarel.anliku.bean.MessageInfo;
import com.sytarel.anliku.mdlibrary.BaseActivity;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.mdlibrary.utils.TimeUtils;

/**
 * 个人消息详情页
 */
public class PersonMessageDetailsActivity extends BaseActivity implements PersonMessageDetailsContract.View {
    TextView tvTitle;
    TextView tvTime;
    TextView tvContent;
    PersonMessageDetailsPresenter bPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_message_detail1);
        bPresenter = new PersonMessageDetailsPresenter(this);
        initView();
    }

    private void initView() {
        tvTitle = findViewById(R.id.playback_column_title_tv);
        tvContent = findViewById(R.id.tv_content);
        tvTime = findViewById(R.id.tv_time);
        findViewById(R.id.iv_ic_back).setOnClickListener(v -> finish());

        Intent intent = getIntent();
        // The extra must be present; without it messageInfo is null and the next line throws.
        MessageInfo messageInfo = (MessageInfo) intent.getSerializableExtra("messageInfo");
        String tag = messageInfo.getTag_name();
        // A non-empty tag is wrapped in 【】 and prefixed to the title, e.g. tag "A" and title "B"
        // give "【A】B"; an empty or null tag adds nothing.
        if (!TextUtils.isEmpty(tag)) tag = "【" + tag + "】";
        else tag = "";
        tvTitle.setText(tag + messageInfo.getTitle());
        tvContent.setText(messageInfo.getContent());
        // The raw time value is turned into display text by TimeUtils.getNewChatTime.
        tvTime.setText(TimeUtils.getNewChatTime(messageInfo.getTime()));
    }

    @Override
    public void setInfo(BaseResponse response) {

    }
}
