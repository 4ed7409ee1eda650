/*
 * Fragment hosted by a `MediaControlBaseActivity` that lists the user's company courses under a
 * header with company and user details. On resume, when visible and logged in, it shows the
 * floating player view and asks the presenter for the data. `success` picks where the top widgets
 * live: in the list header when there are courses, or in the fragment's empty-state layout when
 * there are none. It then binds them. The buttons open the course chooser for a result and the
 * statistics screen, and rows open `CompanyCourseColumnActivity` with the extras that screen
 * reads.
 */
package com.sytarel.anliku.activity.fragment.company;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.MediaControlBaseActivity;
import com.sytarel.anliku.activity.help.contract.CompanyCourseHaveToBuyContract;
import com.sytarel.anliku.activity.help.presenter.CompanyCourseHaveToBuyPresenter;
import com.sytarel.anliku.adapter.CompanyCourseHaveToBuyListAdapter;
import com.sytarel.anliku.bean.CompanyGoodsInfo;
import com.sytarel.anliku.bean.CompanyInfo;
import com.sytarel.anliku.mdlibrary.User;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.network.response.CompanyCourseResponse;
import com.sytarel.anliku.utils.LoginUtils;
import com.sytarel.anliku.utils.PhotoManager;

import java.util.List;

public class CompanyCourseHaveToBuyFragment extends Fragment implements CompanyCourseHaveToBuyContract.View, CompanyCourseHaveToBuyListAdapter.OnClickListener {
    CompanyCourseHaveToBuyListAdapter hospsListAdapter;
    CompanyCourseHaveToBuyPresenter bPresenter;
    private LinearLayout mHeaderView;
    ImageView iv_n_head;
    RelativeLayout rl_to;
    TextView tv_xue, tv_n_name, tv_n_super_account, title_n, tv_choose,tv_commission,tv_course_choose,tv_company_name;
    LinearLayout ll_no_top;
    /**
     * The fragment's root view, kept so `success` can bind the top widgets from it in the empty
     * case.
     */
    private View mView;

    TextView tvCourseTitle;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_company_course, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bPresenter = new CompanyCourseHaveToBuyPresenter(this);
        initView(view);

        // The cast throws `ClassCastException` if the fragment is placed in any other kind of
        // activity.
        MediaControlBaseActivity activity = (MediaControlBaseActivity) getActivity();
        activity.addRecyclerViewScrollListener((RecyclerView) view.findViewById(R.id.list));
    }

    private void initView(View view) {
        this.mView = view;
        // The header is inflated without a parent, so its layout params are set by hand on the
        // next lines.
        mHeaderView = (LinearLayout) (LayoutInflater.from(getContext())).inflate(R.layout.company_course_hava_to_buy_header, null, false);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mHeaderView.setLayoutParams(lp);
        tvCourseTitle = mHeaderView.findViewById(R.id.tv_course_title);
        // `rl_to` is first taken from the header, and `initTopView` reassigns it from whichever
        // root `success` chooses.
        rl_to = mHeaderView.findViewById(R.id.rl_to);

        RecyclerView dynamic = view.findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        dynamic.setLayoutManager(layoutManager);
        dynamic.setAdapter(hospsListAdapter = new CompanyCourseHaveToBuyListAdapter(getActivity()));
        hospsListAdapter.setHeaderView(mHeaderView);
        hospsListAdapter.setOnClickListener(this);
        // The empty-state block belongs to the fragment layout, not to the header.
        ll_no_top = view.findViewById(R.id.ll_no_top);
    }

    /**
     * Runs on every `success`, so the root passed in must contain all these ids; `findViewById`
     * returns null otherwise, and `setClick` and `success` use the widgets directly.
     */
    private void initTopView(View view) {
        tv_xue = view.findViewById(R.id.tv_xue);
        tv_n_name = view.findViewById(R.id.tv_n_name);
        iv_n_head = view.findViewById(R.id.iv_n_head);
        tv_n_super_account = view.findViewById(R.id.tv_n_super_account);
        title_n = view.findViewById(R.id.title_n);
        tv_choose = view.findViewById(R.id.tv_choose);
        tv_commission = view.findViewById(R.id.tv_commission);
        tv_course_choose = view.findViewById(R.id.tv_course_choose);
        tv_company_name = view.findViewById(R.id.tv_company_name);
        rl_to = view.findViewById(R.id.rl_to);
        // Listeners are reattached each time because the widget fields may now point at views from
        // a different root.
        setClick();
    }

    private void setClick() {
        tv_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1; the chooser finishes with result 1 after submitting, and the
                // list reloads in `onResume` on return.
                startActivityForResult(new Intent(getActivity(), CompanyCourseChooseActivity.class), 1);
            }
        });
        tv_course_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(getActivity(), CompanyCourseChooseActivity.class), 1);
            }
        });
        tv_commission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), CompanyCourseMyStatisticActivity.class));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hidden fragments and logged-out users skip both the float view and the request.
        if(!isHidden() && LoginUtils.getLoginState()){
            MediaControlBaseActivity activity = (MediaControlBaseActivity) getActivity();
            activity.isShowFloatView(true);
            bPresenter.getCompanyInfo();
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the float view is restored when the fragment is shown again; the data reloads only
        // in `onResume`.
        if(!hidden){
            MediaControlBaseActivity activity = (MediaControlBaseActivity) getActivity();
            activity.isShowFloatView(true);
        }
    }

    /**
     * The null check covers calls made before `initView` has run.
     */
    public void setNoView(){
        if(ll_no_top != null){
            ll_no_top.setVisibility(View.GONE);
        }
    }
    @Override
    public void success(BaseResponse data) {
        CompanyCourseResponse res = (CompanyCourseResponse) data;
          CompanyInfo com_info = res.getCom_info();
        List<CompanyGoodsInfo>  course_list = res.getCourse_list();
        // `course_list` must be non-null, or this throws.
        if (course_list.size() > 0) {
            initTopView(mHeaderView);
            ll_no_top.setVisibility(View.GONE);
            // For example, 3 courses give "已选课程(3)".
            tvCourseTitle.setText("已选课程("+course_list.size()+")");
            hospsListAdapter.setData(course_list);
        } else {
            // With no courses, the top widgets are taken from the fragment layout and the
            // empty-state block is shown; the adapter still receives the empty list.
            initTopView(mView);
            ll_no_top.setVisibility(View.VISIBLE);
            hospsListAdapter.setData(course_list);
        }
        if(com_info!=null){
            tv_company_name.setText(com_info.getName());
            String form = "学习时间%s到期";
            // The due date string fills the `%s` in the expiry text.
            String end = String.format(form,com_info.getDue_date());
            tv_xue.setText(end);
            PhotoManager.getInstance().loadClirlcPhoto(com_info.getLogo_url(),iv_n_head, R.drawable.default_head);
        }
        User user_info = res.getUser_info();
        if (user_info != null) {
            tv_n_name.setText(user_info.getName());
            // Only a value of 1 shows the VIP badge; any other value hides it.
            if (user_info.getIs_vip() == 1) {
                tv_n_super_account.setVisibility(View.VISIBLE);
            } else {
                tv_n_super_account.setVisibility(View.GONE);
            }
            int num = user_info.getWait_select_courser_num();
            // With 2 courses still unchosen, the reminder row shows "你还有2套课程没有选哦~"; with 0 or
            // fewer it is hidden.
            if (num > 0) {
                rl_to.setVisibility(View.VISIBLE);
                title_n.setText("你还有" + num + "套课程没有选哦~");
            } else {
                rl_to.setVisibility(View.GONE);
            }
        }

    }




    @Override
    public void onItemClick(View view,int position) {
        // The position indexes the adapter data directly, and the cast assumes `CompanyGoodsInfo`
        // items.
        CompanyGoodsInfo data = (CompanyGoodsInfo) hospsListAdapter.getData().get(position);
        Intent intent = new Intent(getActivity(), CompanyCourseColumnActivity.class);
        // These keys must match the ones `CompanyCourseColumnActivity.initView` reads.
        intent.putExtra("title",data.getTitle());
        intent.putExtra("jbid",data.getJbid());
        intent.putExtra("resourceType",data.getResource_type());
        intent.putExtra("img_square_color",data.getImg_square_color());
        startActivity(intent);
    }
}
