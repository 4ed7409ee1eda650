/*
 * Shows a course study-time leaderboard as a vertical list of ranked entries, with a header card
 * for the current user. onCreateView inflates the layout and creates the presenter with this
 * fragment as its view, then initView binds the widgets and requests the time ranking. The
 * presenter's reply lands in success, which replaces the adapter's data and then builds the header
 * message. That message uses getBefore, which reads the adapter data set just before, to state how
 * many minutes the user trails the entry above. The host activity must be a
 * MediaControlBaseActivity, since it is cast on view creation and on every reshow.
 */
package com.sytarel.anliku.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.MediaControlBaseActivity;
import com.sytarel.anliku.activity.help.contract.CourseRankingListContract;
import com.sytarel.anliku.activity.help.presenter.CourseRankingListPresenter;
import com.sytarel.anliku.adapter.CourseRankingTimeListAdapter;
import com.sytarel.anliku.bean.RankingTime;
import com.sytarel.anliku.mdlibrary.myView.ErrorEmptyView;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.network.response.CourseRankingTimeResponse;
import com.sytarel.anliku.utils.LinearDecorStyle;
import com.sytarel.anliku.utils.PhotoManager;

import java.util.List;

public class CourseRankingTimeFragment extends Fragment implements CourseRankingTimeListAdapter.OnClickListener, CourseRankingListContract.View {
    CourseRankingListPresenter presenter;

    ImageView ivRankingIcon;
    TextView tvRanking;
    ImageView ivHead;
    TextView tvName;
    TextView tvSpeed;
    TextView tvContent;
    ErrorEmptyView llEmpty; //空视图

    RecyclerView dynamic; // 排行榜列表
    CourseRankingTimeListAdapter listAdapter; // 列表的adapter

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root element's layout_* attributes are not applied against the
        // container.
        View view = inflater.inflate(R.layout.fragment_company_course_ranking_time, null);
        // Created before initView, which sends the ranking request through this presenter.
        presenter = new CourseRankingListPresenter(this, getActivity());
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MediaControlBaseActivity) getActivity()).addRecyclerViewScrollListener(view.findViewById(R.id.list));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A reshown fragment keeps its view, so the floating view and the list scroll listener are
        // restored here.
        if (!hidden) {
            ((MediaControlBaseActivity) getActivity()).isShowFloatView(true);
            ((MediaControlBaseActivity) getActivity()).addRecyclerViewScrollListener(getView().findViewById(R.id.list));
        }
    }

    private void initView(View view) {

        ivRankingIcon = view.findViewById(R.id.iv_ranking_icon);
        tvRanking = view.findViewById(R.id.tv_ranking);
        ivHead = view.findViewById(R.id.iv_head);
        tvName = view.findViewById(R.id.tv_name);
        tvSpeed = view.findViewById(R.id.tv_speed);
        tvContent = view.findViewById(R.id.tv_content);
        llEmpty = view.findViewById(R.id.ll_empty);

        dynamic = (RecyclerView) view.findViewById(R.id.list);
        dynamic.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        dynamic.addItemDecoration(new LinearDecorStyle(getActivity(), LinearLayoutManager.VERTICAL,1));
        listAdapter = new CourseRankingTimeListAdapter(getActivity());
        dynamic.setAdapter(listAdapter);
        listAdapter.setOnClickListener(this);
        // The request starts once the views are bound, and the response is handled in success.
        presenter.getCourseRankingTime();
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void success(BaseResponse response) {
        CourseRankingTimeResponse res = (CourseRankingTimeResponse) response;
        List<RankingTime> list = res.getRank_list();
        // A null or empty list leaves the adapter's previous data in place and switches the empty
        // view to type 1.
        if (list != null && list.size() > 0) {
            // The data is set before the header is built, so that getBefore below computes gaps
            // from this response's list.
            listAdapter.setData(list);
        } else {
            llEmpty.setType(1);
        }
        RankingTime rankingTime = res.getMe();
        // The header card is filled only when the response includes the current user's entry.
        if (rankingTime != null) {
            PhotoManager.getInstance().loadClirlcPhoto(rankingTime.getAvatar(), ivHead, R.drawable.default_head);
            int rankNum = rankingTime.getRank_num();
            // Both rank indicators start hidden, and then one is shown: a medal icon for ranks 1
            // to 3, or the rank number as text otherwise.
            ivRankingIcon.setVisibility(View.GONE);
            tvRanking.setVisibility(View.GONE);
            if (rankNum == 1) {
                ivRankingIcon.setVisibility(View.VISIBLE);
                ivRankingIcon.setImageResource(R.drawable.company_course_ranking_one);
                tvContent.setText("才是真正的学霸！");
            } else if (rankNum == 2) {
                // The message embeds the gap in minutes. For example, a list of rank 1 with 120
                // and rank 2 with 95 gives 25; if the user's rank is missing from the list, it
                // shows 0.
                tvContent.setText("时长还差"+getBefore(rankNum)+"分钟就赶上前一名了，加油啊！");
                ivRankingIcon.setVisibility(View.VISIBLE);
                ivRankingIcon.setImageResource(R.drawable.company_course_ranking_two);
            } else if (rankNum == 3) {
                tvContent.setText("时长还差"+getBefore(rankNum)+"分钟就赶上前一名了，加油啊！");
                ivRankingIcon.setVisibility(View.VISIBLE);
                ivRankingIcon.setImageResource(R.drawable.company_course_ranking_three);
            } else {
                tvContent.setText("时长还差"+getBefore(rankNum)+"分钟就赶上前一名了，加油啊！");
                tvRanking.setVisibility(View.VISIBLE);
                tvRanking.setText(rankNum + "");
            }
            tvName.setText(rankingTime.getName());
            // The header's speed field here shows the user's total duration.
            tvSpeed.setText(rankingTime.getTotal_duration()+"");
        }
    }

    // Duration gap between the given rank and the entry listed just before it
    private Integer getBefore(int rankNum) {
        // Looks for the first entry with a matching rank_num that has an earlier entry. It returns
        // the earlier entry's total duration minus its own, both passed through Integer.valueOf,
        // and 0 if there is no such entry.
        List<RankingTime> list = listAdapter.getData();
        for (int i=0;i<list.size();i++){
            RankingTime rankingTime = list.get(i);
            if (rankingTime.getRank_num() == rankNum){
                if (i-1 >= 0){
                    return Integer.valueOf (list.get(i-1).getTotal_duration())-Integer.valueOf (rankingTime.getTotal_duration());
                }
            }
        }
        return 0;
    }
}
