/*
 * Shows one help article. onCreate reads the "id" extra and passes it to the presenter's detail
 * request, then looks up the views. setInfo expects a HelpDetailsResponse and fills the title and
 * content from its HelpInfo. The request is sent before initView runs, so the views must be
 * assigned by the time setInfo is called.
 */
package com.sytarel.anliku.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.help.contract.PersonHelpDetailsContract;
import com.sytarel.anliku.activity.help.presenter.PersonHelpDetailsPresenter;
import com.sytarel.anliku.bean.HelpInfo;
import com.sytarel.anliku.mdlibrary.BaseActivity;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.network.response.HelpDetailsResponse;

public class PersonHelpDetailsActivity extends BaseActivity implements PersonHelpDetailsContract.View {
    PersonHelpDetailsPresenter bPresenter;
    TextView tvTitle, tvContent, tvTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_message_detail);
        bPresenter = new PersonHelpDetailsPresenter(this);

        Intent intent = getIntent();
        String id = intent.getStringExtra("id");
        bPresenter.getHelpDetail(id);
        initView();

    }

    private void initView() {
        tvTitle = findViewById(R.id.playback_column_title_tv);
        tvContent = findViewById(R.id.tv_content);
        tvTime = findViewById(R.id.tv_time);

        findViewById(R.id.iv_ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setInfo(BaseResponse baseResponse) {
        // A response of any other type makes this cast throw.
        HelpDetailsResponse response = (HelpDetailsResponse)baseResponse;
        HelpInfo singleInfo = response.getInfo();
        tvTitle.setText(singleInfo.getTitle());
        tvContent.setText(singleInfo.getContent());
        // The time field is always cleared, whatever the response holds.
        tvTime.setText("");
    }


}
