/*
 * Shows the comments for the item given by the "jbid" extra in a pull-to-refresh SpringView backed
 * by CommentListAdapter. Refresh and load-more ask CommentListPresenter for a page, and the
 * presenter answers through setList or setNextList. setList rebuilds the adapter data, while
 * setNextList appends to it. Both store the paging offset that the next load-more sends back, and
 * both pick the footer from end_flag. Writing a comment is only possible when hasBuy is 1. It
 * opens CommentEditActivity, and a result of 1 from that screen reloads the first page.
 */
package com.sytarel.anliku.activity.discover;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.liaoinstan.springview.container.AliFooter;
import com.liaoinstan.springview.utils.DensityUtil;
import com.liaoinstan.springview.widget.SpringView;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.MediaControlBaseActivity;
import com.sytarel.anliku.activity.help.contract.CommentListContract;
import com.sytarel.anliku.activity.help.presenter.CommentListPresenter;
import com.sytarel.anliku.adapter.CommentListAdapter;
import com.sytarel.anliku.bean.CommentHelp;
import com.sytarel.anliku.bean.CommentInfo;
import com.sytarel.anliku.mdlibrary.User;
import com.sytarel.anliku.mdlibrary.UserDataManeger;
import com.sytarel.anliku.mdlibrary.myView.springview.DefaultFoot;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.myview.AliHeaderView;
import com.sytarel.anliku.network.response.CommentMoreResponse;
import com.sytarel.anliku.utils.LoginUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentListActivity extends MediaControlBaseActivity implements CommentListContract.View, CommentListAdapter.OnClickListener {
    /*********************************
     * 控件
     ********************************/
    SpringView sv;
    AliFooter aliFooter;
    DefaultFoot defaultFoot;
    CommentListAdapter hospsListAdapter;
    String jbid;
    /**
     * A value of 1 enables the comment entry row; a missing extra defaults to 0, which disables
     * it.
     */
    int hasBuy;
    TextView tvComment;
    /*********************************
     * 变量
     ********************************/
    User userInfo;
    /**
     * Cursor taken from the latest response; it stays null until the first page arrives, and each
     * load-more passes it back to the presenter.
     */
    String offset;
    /*********************************
     * 实现类
     ********************************/
    CommentListPresenter bPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);
        bPresenter = new CommentListPresenter(this);
        Intent intent = getIntent();
        jbid = intent.getStringExtra("jbid");
        hasBuy = intent.getIntExtra("hasBuy", 0);
        initView();
    }

    @Override
    protected void onResume() {
        setFloatViewMarginBottom(getFloatViewMarginBottom());
        addRecyclerViewScrollListener(findViewById(R.id.list));
        super.onResume();
    }

    @Override
    public float getFloatViewMarginBottom() {
        // Converts 59 dp to pixels for the current screen density, roughly 118 px at density 2,
        // and uses that as the float view's bottom margin.
        return DensityUtil.dip2px(this, 59f);
    }

    private void initView() {
        findViewById(R.id.iv_ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RelativeLayout rlComment = findViewById(R.id.rl_comment);
        tvComment = findViewById(R.id.tv_comment);
        rlComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When startLogin returns true the click ends here, without opening the editor.
                if (LoginUtils.startLogin(activity))
                    return;

                Intent intent = new Intent(CommentListActivity.this, CommentEditActivity.class);
                intent.putExtra("jbid", jbid);
                // Request code 1 is the one onActivityResult checks before reloading the list.
                startActivityForResult(intent, 1);
            }
        });
        // Any value other than 1 disables the row, so its click listener never runs, and a
        // different hint text is shown instead.
        if (hasBuy == 1) {
            rlComment.setEnabled(true);
            tvComment.setText("您有什么想说的快来发表吧");
        } else {
            rlComment.setEnabled(false);
            tvComment.setText("购买后才可以发表学习心得哦~");
        }
        sv = findViewById(R.id.sv);
        sv.setType(SpringView.Type.FOLLOW);
        // FOLLOW with Give.BOTH lets both the top refresh and the bottom load-more be pulled.
        sv.setGive(SpringView.Give.BOTH);
        sv.setHeader(new AliHeaderView(this, false));

        aliFooter = new AliFooter(this, false);
        defaultFoot = new DefaultFoot();
        sv.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                bPresenter.getFirstList(jbid);
            }

            @Override
            public void onLoadmore() {
                // Sends the stored offset so the presenter can continue from where the last page
                // ended.
                bPresenter.getNextList(offset, jbid);
            }
        });
        RecyclerView rvDynamic = findViewById(R.id.list);
        rvDynamic.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        hospsListAdapter = new CommentListAdapter(this);
        rvDynamic.setAdapter(hospsListAdapter);
        hospsListAdapter.setOnClickListener(this);

        userInfo = UserDataManeger.getInstance().getUserInfo();
        bPresenter.getFirstList(jbid);
    }

    @Override
    public void onItemClick(View v, int p) {

    }

    @Override
    public void setList(BaseResponse response) {
        sv.onFinishFreshAndLoad();
        // Clears and refills the list that getData returns, then notifies the adapter once, so
        // each refresh replaces the old rows instead of adding to them.
        hospsListAdapter.getData().clear();
        List data = hospsListAdapter.getData();

        CommentMoreResponse dynamicResponse = (CommentMoreResponse) response;
        ArrayList<CommentInfo> rec = dynamicResponse.getRec();
        ArrayList<CommentInfo> list = dynamicResponse.getList();

        // Builds up to two sections, each a CommentHelp header followed by its entries. The rec
        // header carries rec.size() and the list header carries total_nums. Example: 2 rec
        // entries, 5 list entries and total_nums 40 give header(2,true), 2 entries,
        // header(40,false), 5 entries, which is 9 rows.
        if (rec.size() > 0) {
            CommentHelp recommend = new CommentHelp(rec.size(), true);
            data.add(recommend);
            data.addAll(rec);
        }
        if (list.size() > 0) {
            CommentHelp recommend = new CommentHelp(dynamicResponse.getTotal_nums(), false);
            data.add(recommend);
            data.addAll(list);
        }
        hospsListAdapter.notifyDataSetChanged();

        offset = dynamicResponse.getOffset();
        // An end_flag of 0 means more pages remain, so AliFooter keeps load-more available; any
        // other value swaps in DefaultFoot.
        if (dynamicResponse.getEnd_flag() == 0) {
            sv.setFooter(aliFooter);
        } else {
            sv.setFooter(defaultFoot);
        }
    }

    @Override
    public void setNextList(BaseResponse response) {
        sv.onFinishFreshAndLoad();
        CommentMoreResponse dynamicResponse = (CommentMoreResponse) response;
        offset = dynamicResponse.getOffset();
        if (dynamicResponse.getEnd_flag() == 0) {
            sv.setFooter(aliFooter);
        } else {
            sv.setFooter(defaultFoot);
        }
        // Only getList entries are appended, with no section header, so later pages extend the
        // last section and rec is not repeated.
        hospsListAdapter.addAllData(dynamicResponse.getList());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 1, which is what CommentEditActivity sets after a successful submit.
        if (requestCode == 1 && resultCode == 1) {
            bPresenter.getFirstList(jbid);
        }
    }
}
