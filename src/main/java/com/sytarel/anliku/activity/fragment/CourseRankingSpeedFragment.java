/*
 * Shows a course progress leaderboard as a vertical list of ranked entries, with a header card for
 * the current user's own rank. onCreateView inflates the layout and creates the presenter with
 * this fragment as its view, then initView binds the widgets and at once asks the presenter for
 * the progress ranking. The presenter's reply arrives in success, which feeds the list adapter and
 * fills the header. The host activity is cast to MediaControlBaseActivity when the view is created
 * and whenever the fragment is shown again, so it must be that activity type.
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
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.MediaControlBaseActivity;
import com.sytarel.anliku.activity.help.contract.CourseRankingListContract;
import com.sytarel.anliku.activity.help.presenter.CourseRankingListPresenter;
import com.sytarel.anliku.adapter.CourseRankingSpeedListAdapter;
import com.sytarel.anliku.adapter.DownloadingListAdapter;
import com.sytarel.anliku.bean.RankingTime;
import com.sytarel.anliku.mdlibrary.myView.ErrorEmptyView;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.network.response.CourseRankingTimeResponse;
import com.sytarel.anliku.utils.LinearDecorStyle;
import com.sytarel.anliku.utils.PhotoManager;

import java.util.List;

public class CourseRankingSpeedFragment extends Fragment implements DownloadingListAdapter.OnClickListener, CourseRankingSpeedListAdapter.OnClickListener, CourseRankingListContract.View {
    CourseRankingListPresenter presenter;

    ImageView ivRankingIcon;
    TextView tvRanking;
    ImageView ivHead;
    TextView tvName;
    TextView tvSpeed;
    TextView tvContent;
    ErrorEmptyView llEmpty; //空视图

    RecyclerView dynamic; // 排行榜列表
    CourseRankingSpeedListAdapter listAdapter; // 列表的adapter

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root element's layout_* attributes are not applied against the
        // container.
        View view = inflater.inflate(R.layout.fragment_company_course_ranking_speed, null);
        // The presenter must exist before initView, because initView ends by sending the ranking
        // request through it.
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
        // On a hide/show switch, the view is not recreated, so the floating view is turned back on
        // and the scroll listener is registered again here for this list.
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
        listAdapter = new CourseRankingSpeedListAdapter(getActivity());
        dynamic.setAdapter(listAdapter);
        ((SimpleItemAnimator) dynamic.getItemAnimator()).setSupportsChangeAnimations(false);
        // Item clicks come back to onItemClick, which takes no action.
        listAdapter.setOnClickListener(this);
        // The request starts as soon as the views are bound, and its result comes back through
        // success.
        presenter.getCourseRankingSpeed();
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void success(BaseResponse response) {
        // The cast assumes that the presenter answers the progress request with a
        // CourseRankingTimeResponse.
        CourseRankingTimeResponse res = (CourseRankingTimeResponse) response;
        List<RankingTime> list = res.getRank_list();
        // A null or empty rank list leaves the adapter untouched and switches the empty view to
        // type 1.
        if (list != null && list.size() > 0) {
            listAdapter.addData(list);
        } else {
            llEmpty.setType(1);
        }
        // The header card is filled only when the response carries the current user's entry.
        RankingTime rankingTime = res.getMe();
        if (rankingTime != null) {
            PhotoManager.getInstance().loadClirlcPhoto(rankingTime.getAvatar(), ivHead, R.drawable.default_head);
            int rankNum = rankingTime.getRank_num();
            // Both rank indicators are hidden first, and then exactly one is shown. Ranks 1 to 3
            // get a medal icon, and any other rank shows its number as text; for example, rank 7
            // sets tvRanking to "7".
            ivRankingIcon.setVisibility(View.GONE);
            tvRanking.setVisibility(View.GONE);
            if (rankNum == 1) {
                ivRankingIcon.setVisibility(View.VISIBLE);
                ivRankingIcon.setImageResource(R.drawable.company_course_ranking_one);
                tvContent.setText("才是真正的学霸！");
            } else if (rankNum == 2) {
                tvContent.setText("进度还差一点就赶上前一名了，加油啊！");
                ivRankingIcon.setVisibility(View.VISIBLE);
                ivRankingIcon.setImageResource(R.drawable.company_course_ranking_two);
            } else if (rankNum == 3) {
                tvContent.setText("进度还差一点就赶上前一名了，加油啊！");
                ivRankingIcon.setVisibility(View.VISIBLE);
                ivRankingIcon.setImageResource(R.drawable.company_course_ranking_three);
            } else {
                tvContent.setText("进度还差一点就赶上前一名了，加油啊！");
                tvRanking.setVisibility(View.VISIBLE);
                tvRanking.setText(rankNum + "");
            }
            tvName.setText(rankingTime.getName());
            // The header's speed field shows the user's progress value as text.
            tvSpeed.setText(rankingTime.getProgress()+"");
        }
    }

    // Progress gap between the given rank and the entry listed just before it
    private Integer getBefore(int rankNum) {
        // Scans the adapter's current data for an entry whose rank_num matches. The first match
        // that has an earlier entry gives that earlier entry's progress minus its own, both passed
        // through Integer.valueOf; for example, previous 80 and current 65 give 15. It returns 0
        // when nothing matches or the only match is at index 0.
        List<RankingTime> list = listAdapter.getData();
        for (int i=0;i<list.size();i++){
            RankingTime rankingTime = list.get(i);
            if (rankingTime.getRank_num() == rankNum){
                if (i-1>=0){
                    return Integer.valueOf (list.get(i - 1).getProgress())-Integer.valueOf (rankingTime.getProgress());
                }
            }
        }
        return 0;
    }
}
