/*
 * Lets the user write a comment for the item whose id arrives as the "jbid" intent extra and
 * submit it through CommentEditPresenter. The title bar's right button stays grey and disabled
 * until the trimmed text is non-empty; the text watcher re-checks this after every edit. When the
 * presenter reports success through success(), the screen shows a toast, sets result code 1 and
 * closes, and CommentListActivity uses that code to reload its list.
 */
package com.sytarel.anliku.activity.discover;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.help.contract.CommentEditContract;
import com.sytarel.anliku.activity.help.presenter.CommentEditPresenter;
import com.sytarel.anliku.mdlibrary.BaseActivity;
import com.sytarel.anliku.mdlibrary.myView.title.MyTitle;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.utils.ToastUtils;

public class CommentEditActivity extends BaseActivity implements CommentEditContract.View {
    EditText etComment;
    String jbid;
    /*********************************
     * 控件
     ********************************/
    TextView rightTextView;
    /**
     * Runs the check after every edit on the trimmed text, so whitespace-only input such as "   "
     * counts as empty and keeps submit disabled.
     */
    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(etComment.getText().toString().trim())) {
                rightTextView.setTextColor(activity.getResources().getColor(R.color.c_999999));
                rightTextView.setEnabled(false);
            } else {
                rightTextView.setTextColor(activity.getResources().getColor(R.color.CN12));
                rightTextView.setEnabled(true);
            }
        }
    };
    /*********************************
     * 实现类
     ********************************/
    CommentEditPresenter bPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_edit);
        bPresenter = new CommentEditPresenter(this);
        Intent intent = getIntent();
        jbid = intent.getStringExtra("jbid");
        initView();
    }

    private void initView() {
        MyTitle myTitle = findViewById(R.id.my_title);
        rightTextView = myTitle.getRightTextView();
        // Disabled up front because the watcher only fires after the first edit; without this the
        // empty box could be submitted before anything is typed.
        rightTextView.setEnabled(false);

        etComment = findViewById(R.id.et_comment);
        // etComment must be assigned before the listener is attached, because afterTextChanged
        // reads the field rather than its argument.
        etComment.addTextChangedListener(watcher);

        myTitle.setTitleName("写学习心得");
        myTitle.setRightButton("提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text is sent, and the button is only enabled while that trimmed text
                // is non-empty.
                String trim = etComment.getText().toString().trim();
                bPresenter.sbComment(jbid, trim);
            }
        }, R.color.c_999999);
        myTitle.setBack(this);
    }

    @Override
    public void success(BaseResponse response) {
        ToastUtils.showShort("学习心得已提交，待审核后公示");
        // Result code 1 is the value CommentListActivity.onActivityResult checks, together with
        // request code 1, before it refreshes.
        setResult(1);
        finish();
    }
}
