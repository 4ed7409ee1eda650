/*
 * Shows the company course cover page and fetches company info through
 * CompanyCourseNotToBuyPresenter, on resume (only when the page is shown and the user is logged
 * in) and each time the fragment becomes visible; success hands the response to updateUI. initView
 * starts with the banner, all five ranking rows and their separator lines hidden. updateUI reveals
 * the banner if it has a cover and each row whose rank_num is 1 to 5, then fills a tip and a
 * two-colour phone line from guide_words. The banner's click handler reads the PosterEntity that
 * updateUI stores in the view's tag, and the host must be a MediaControlBaseActivity because
 * onResume and onHiddenChanged cast to it.
 */
package com.sytarel.anliku.activity.fragment.company;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.MediaControlBaseActivity;
import com.sytarel.anliku.activity.help.contract.CompanyCourseNotToBuyContract;
import com.sytarel.anliku.activity.help.presenter.CompanyCourseNotToBuyPresenter;
import com.sytarel.anliku.bean.CompanyRankList;
import com.sytarel.anliku.bean.PosterEntity;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.network.response.CompanyCourseNotToBuyResponse;
import com.sytarel.anliku.utils.ActivityOpenUtils;
import com.sytarel.anliku.utils.HtmlUtils;
import com.sytarel.anliku.utils.LoginUtils;
import com.sytarel.anliku.videoPlay.FloatPlayerControlView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

//企业封面
public class CompanyCourseNotToBuyFragment extends Fragment implements CompanyCourseNotToBuyContract.View {

    /**
     * Created in onViewCreated, so it exists before onResume or onHiddenChanged ask it for data.
     */
    CompanyCourseNotToBuyPresenter bPresenter;

    private ImageView topBannerIv;
    private CircleImageView top1Iv,top2Iv,top3Iv,top4Iv,top5Iv;
    private TextView top1Tv,top2Tv,top3Tv,top4Tv,top5Tv;
    TextView telTipsTv;
    TextView telTv;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_company_course_not_to_buy, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bPresenter = new CompanyCourseNotToBuyPresenter(this);
        initView(view);
    }

    private void initView(View view) {
        topBannerIv = view.findViewById(R.id.company_course_not_top_banner);
        topBannerIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The poster comes from the tag that updateUI sets under R.string.app_name.
                    // Before that the tag is null, the call throws, and the catch only prints the
                    // error, so the click does nothing.
                    PosterEntity poster = (PosterEntity) topBannerIv.getTag(R.string.app_name);
                    ActivityOpenUtils.start(getActivity(),
                            poster.getResource_type(),
                            poster.getJbid(),
                            "",poster.getJbid());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        top1Iv = view.findViewById(R.id.company_course_top1_iv);
        top2Iv = view.findViewById(R.id.company_course_top2_iv);
        top3Iv = view.findViewById(R.id.company_course_top3_iv);
        top4Iv = view.findViewById(R.id.company_course_top4_iv);
        top5Iv = view.findViewById(R.id.company_course_top5_iv);
        top1Tv = view.findViewById(R.id.company_course_top1_tv);
        top2Tv = view.findViewById(R.id.company_course_top2_tv);
        top3Tv = view.findViewById(R.id.company_course_top3_tv);
        top4Tv = view.findViewById(R.id.company_course_top4_tv);
        top5Tv = view.findViewById(R.id.company_course_top5_tv);
        telTipsTv = view.findViewById(R.id.company_course_not_tel_tips);
        telTv = view.findViewById(R.id.company_course_not_tel);
        // getView() is already set during onViewCreated, so the rows can be hidden here; each
        // stays hidden until a response names its rank.
        hideCompanyTopView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is fetched on resume only when the fragment is shown and the user is logged in, and
        // the scroll listener is attached under the same condition.
        if (!isHidden() && LoginUtils.getLoginState()){
            ((MediaControlBaseActivity) getActivity()).isShowFloatView(true);
            ((MediaControlBaseActivity) getActivity()).addScrollViewScrollListener((ScrollView)getView().findViewById(R.id.not_to_buy_sv));
            bPresenter.getCompanyInfo();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible fetches again, but without the login check and without attaching the
        // scroll listener.
        if (!hidden){
            bPresenter.getCompanyInfo();
            ((MediaControlBaseActivity) getActivity()).isShowFloatView(true);
        }
    }

    private void updateUI(CompanyCourseNotToBuyResponse response) {
        // One try covers every step, so an exception, such as a missing poster or fewer than two
        // guide words, skips all remaining updates and only prints the trace.
        try {
            // An empty or null cover hides the banner, and no new poster is stored in its tag.
            if (TextUtils.isEmpty(response.getPoster().getCover())){
                topBannerIv.setVisibility(View.GONE);
                topBannerIv.setScaleType(ImageView.ScaleType.CENTER);
            }else {
                Glide.with(this).load(response.getPoster().getCover())
                        .error(R.drawable.ic_default_pic)
                        .placeholder(R.drawable.ic_default_pic)
                        .into(topBannerIv);
                // Stored for the banner click handler set up in initView.
                topBannerIv.setTag(R.string.app_name,response.getPoster());
                topBannerIv.setVisibility(View.VISIBLE);
                topBannerIv.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            List<CompanyRankList> com_rank_list = response.getCom_rank_list();
            for (int i = 0; i < com_rank_list.size(); i++) {
                // Rows are matched by rank_num, not by list position. Any other rank is ignored,
                // and rows not named keep whatever visibility they had.
                switch (com_rank_list.get(i).getRank_num()){
                    case 1:
                        Glide.with(this).load(com_rank_list.get(i).getLogo_url()).into(top1Iv);
                        top1Tv.setText(com_rank_list.get(i).getCom_name());
                        getView().findViewById(R.id.company_course_top_1_lt).setVisibility(View.VISIBLE);
                        getView().findViewById(R.id.not_to_buy_1_line).setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        Glide.with(this).load(com_rank_list.get(i).getLogo_url()).into(top2Iv);
                        top2Tv.setText(com_rank_list.get(i).getCom_name());
                        getView().findViewById(R.id.company_course_top_2_lt).setVisibility(View.VISIBLE);
                        getView().findViewById(R.id.not_to_buy_2_line).setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        Glide.with(this).load(com_rank_list.get(i).getLogo_url()).into(top3Iv);
                        top3Tv.setText(com_rank_list.get(i).getCom_name());
                        getView().findViewById(R.id.company_course_top_3_lt).setVisibility(View.VISIBLE);
                        getView().findViewById(R.id.not_to_buy_3_line).setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        Glide.with(this).load(com_rank_list.get(i).getLogo_url()).into(top4Iv);
                        top4Tv.setText(com_rank_list.get(i).getCom_name());
                        getView().findViewById(R.id.company_course_top_4_lt).setVisibility(View.VISIBLE);
                        getView().findViewById(R.id.not_to_buy_4_line).setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        Glide.with(this).load(com_rank_list.get(i).getLogo_url()).into(top5Iv);
                        top5Tv.setText(com_rank_list.get(i).getCom_name());
                        // Row 5 has no separator line, as in hideCompanyTopView.
                        getView().findViewById(R.id.company_course_top_5_lt).setVisibility(View.VISIBLE);
                        break;
                }
            }

            List<String> guide_words = response.getGuide_words();
            // guide_words[0] is the tip text and guide_words[1] is the phone line.
            telTipsTv.setText(guide_words.get(0));
            String flag ="：";
            String tel = guide_words.get(1);
            // The full-width colon is preferred, with the ASCII colon as the fallback.
            if (!tel.contains("：")){
                flag = ":";
            }
            // Splits just after the first colon: "Tel：123" gives f = "Tel：" and l = "123". With no
            // colon, indexOf returns -1, so f is empty and l is the whole string.
            String f = tel.substring(0, tel.indexOf(flag) + 1);
            String l = tel.substring(tel.indexOf(flag)+1);
            // Both parts use size 12; the prefix is grey and the rest takes the second colour.
            telTv.setText(HtmlUtils.getSpanText(getContext(), f,l, 12, 12,
                    "#FF999999", "#DBE000"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideCompanyTopView(){
        getView().findViewById(R.id.company_course_not_top_banner).setVisibility(View.GONE);
        getView().findViewById(R.id.company_course_top_1_lt).setVisibility(View.GONE);
        getView().findViewById(R.id.not_to_buy_1_line).setVisibility(View.GONE);
        getView().findViewById(R.id.company_course_top_2_lt).setVisibility(View.GONE);
        getView().findViewById(R.id.not_to_buy_2_line).setVisibility(View.GONE);
        getView().findViewById(R.id.company_course_top_3_lt).setVisibility(View.GONE);
        getView().findViewById(R.id.not_to_buy_3_line).setVisibility(View.GONE);
        getView().findViewById(R.id.company_course_top_4_lt).setVisibility(View.GONE);
        getView().findViewById(R.id.not_to_buy_4_line).setVisibility(View.GONE);
        getView().findViewById(R.id.company_course_top_5_lt).setVisibility(View.GONE);
    }

    @Override
    public void success(BaseResponse baseResponse) {
        updateUI((CompanyCourseNotToBuyResponse)baseResponse);
    }

    /**
     * Errors change nothing on screen, so the page keeps what initView or the last success left.
     */
    @Override
    public void error(String info) {

    }

    /**
     * Registers a play-button listener that ignores the state it receives.
     */
    public void setFloatView(FloatPlayerControlView cpbView) {
        cpbView.setOnPlayBtnClickListener(new FloatPlayerControlView.OnPlayBtnClickListener() {
            @Override
            public void onPlayBtnClick(int state) {
            }
        });
    }
}
