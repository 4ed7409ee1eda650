/*
 * Builds the personal-center screen: a header with the user's avatar, nickname and collect/comment
 * counts, and a list of menu rows that each open another screen. The rows are built in code from a
 * string array, and each row's position is stored as its tag. That index selects its normal and
 * highlighted icon and its destination in clickItem. Profile data flows from PersonPresenter into
 * setInfo(BaseResponse), which saves it through UserDataManeger, then into setInfo(), which reads
 * it back and fills the header. The host activity is cast to MediaControlBaseActivity, to
 * MyTabWidget2.OnTabSelectedListener and, for the invite button, to MainActivity.
 */
package com.sytarel.anliku.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.EnterpriseServiceActivity;
import com.sytarel.anliku.activity.MainActivity;
import com.sytarel.anliku.activity.MediaControlBaseActivity;
import com.sytarel.anliku.activity.help.contract.PersonContract;
import com.sytarel.anliku.activity.help.presenter.PersonPresenter;
import com.sytarel.anliku.activity.person.CollectListActivity;
import com.sytarel.anliku.activity.person.DownloadListActivity;
import com.sytarel.anliku.activity.person.ExchangeActivity;
import com.sytarel.anliku.activity.person.HaveToBuyActivity;
import com.sytarel.anliku.activity.person.MyWalletActivity;
import com.sytarel.anliku.activity.person.OrderListActivity;
import com.sytarel.anliku.activity.person.PersonCommentActivity;
import com.sytarel.anliku.activity.person.PersonEditActivity;
import com.sytarel.anliku.activity.person.PersonHelpListActivity;
import com.sytarel.anliku.activity.person.PersonHistoryActivity;
import com.sytarel.anliku.activity.person.PersonSettingActivity;
import com.sytarel.anliku.activity.person.company.CompanyCourseLearnDataActivity;
import com.sytarel.anliku.activity.person.company.CompanyCourseLearningProgressActivity;
import com.sytarel.anliku.mdlibrary.User;
import com.sytarel.anliku.mdlibrary.UserDataManeger;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.mdlibrary.utils.DisplayUtil;
import com.sytarel.anliku.mdlibrary.utils.TimeUtils;
import com.sytarel.anliku.myview.MyTabWidget2;
import com.sytarel.anliku.network.response.UserInfoResponse;
import com.sytarel.anliku.runtimepermissions.PermissionsUtils;
import com.sytarel.anliku.utils.LoginUtils;
import com.sytarel.anliku.utils.MyUserDataManager;
import com.sytarel.anliku.utils.PhotoManager;
import com.sytarel.anliku.videoPlay.FloatPlayerControlView;

/**
 * A simple {@link Fragment} subclass.
 */
public class PersonFragment extends Fragment implements PersonContract.View{


    /**
     * Holds the host activity cast in onAttach; attaching to an activity that does not implement
     * this interface fails there.
     */
    MyTabWidget2.OnTabSelectedListener mListener;
    /**
     * Host activity saved in onAttach; the invite click casts it to MainActivity.
     */
    private Activity mActivity;
    public PersonFragment() {
        // Required empty public constructor
    }

    /**
     * Time in seconds of the last profile request sent by getInfo; it starts at 0, so the first
     * call always sends.
     */
    long currentSecond ;
    public static DiscoverFragment newInstance() {
        DiscoverFragment fragment = new DiscoverFragment();
        return fragment;
    }


    @Override
    public void onResume() {
        // Each resume turns the floating player view on and refreshes the profile only if the
        // fragment is visible and a user is logged in.
        super.onResume();
        ((MediaControlBaseActivity)getActivity()).isShowFloatView(true);
        if(!this.isHidden()&& LoginUtils.getLoginState()){
            getInfo();
        }

        // Undoes the highlight that clickItem applied to the last tapped row: normal arrow, the
        // normal icon from icons at the row's tag index, and grey text. This runs when the user
        // comes back from the screen that row opened.
        if(clickView!=null){
            int index = (int) clickView.getTag();
            ImageView rightArrow=clickView.findViewById(R.id.iv_icon_right);
            rightArrow.setImageResource(R.mipmap.icon_xiayiye);
            ((ImageView) clickView.findViewById(R.id.iv_iv_icon)).setImageResource(icons[index]);
            ((TextView) clickView.findViewById(R.id.tv_name)).setTextColor(Color.parseColor("#ff999999"));
        }
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only on becoming visible again does it re-enable the floating view and re-register this
        // fragment's scroll view with the host.
        if(!hidden){
            ((MediaControlBaseActivity)getActivity()).isShowFloatView(true);
            ((MediaControlBaseActivity)getActivity()).addScrollViewScrollListener((ScrollView) getView().findViewById(R.id.main_person_sv));
        }
    }

    /**
     * Throttles profile requests to at most one per window of more than three seconds. For
     * example, if the last request was at second 100, a call at 103 does nothing (103-100 is not
     * >3), while a call at 104 sends and stores 104. bPresenter must already exist, and it is
     * created in onCreateView.
     */
    public void getInfo(){

        long currentsecond = TimeUtils.getCurrentSecond();
        if(currentsecond-currentSecond>3) {
            currentSecond= currentsecond;
            bPresenter.getUserInfo();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity=activity;
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            // A host that is not a MyTabWidget2.OnTabSelectedListener makes this cast fail; the
            // exception is rethrown with the activity's description in its message.
            mListener = (MyTabWidget2.OnTabSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }
    /**
     * Presenter that fetches user info and calls back into setInfo(BaseResponse).
     */
    private PersonPresenter bPresenter;

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_person, container, false);
        // Created with the view, so it is available to getInfo on the onResume that follows view
        // creation.
        bPresenter = new PersonPresenter(this);

        return view;
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first because it assigns the header views that the logged-out branch
        // below hides.
        initViews(view);
        if(!LoginUtils.getLoginState()){
            tvNickname.setVisibility(View.GONE);
            ivHead.setVisibility(View.GONE);
            tvLoginRegister.setVisibility(View.VISIBLE);
            tvLoginRegister.setText("登录/注册");

        }
        ((MediaControlBaseActivity)getActivity()).addScrollViewScrollListener((ScrollView) view.findViewById(R.id.main_person_sv));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Row titles loaded from R.array.fruit_array; their order decides the row indexes used by
     * icons, iconsSelect and clickItem.
     */
    private String[] fruitStrings ;
    private ImageView ivHead;
    private TextView tvNickname,tvCollect,tvComment;
    /**
     * Icon resources indexed by row position; iconsSelect holds the highlighted icon for the same
     * index.
     */
    private int[] icons;
    private int[] iconsSelect;
    private TextView tvLoginRegister;

    /**
     * Last row tapped while logged in; onResume clears its highlight.
     */
    private View clickView;
    private LinearLayout ll_list_group;

    private void initViews(View view) {
        // Eleven entries, indexes 0 to 10, matching the cases in clickItem; a fruit_array longer
        // than this would fail at icons[i].
        icons=new int[]{
                R.mipmap.wode_icon_zhanghu,R.mipmap.wode_icon_yigou,
                R.mipmap.wode_icon_dingdan,
                R.mipmap.wode_icon_xiazai,R.mipmap.wode_icon_guankanlishi,
                R.mipmap.wode_icon_xuexijindu,
                R.mipmap.wode_icon_xuexishuju,
                R.mipmap.wode_icon_duihuanma,R.mipmap.wode_icon_fankui,
                R.mipmap.qiyefu,
                R.mipmap.wode_icon_shezhi
        };
        iconsSelect = new int[]{
                R.mipmap.wode_icon_zhanghu_blue,
                R.mipmap.wode_icon_yigou_blue,
                R.mipmap.wode_icon_dingdan_blue,
                R.mipmap.wode_icon_xiazai_blue,
                R.mipmap.wode_icon_guankanlishi_blue,
                R.mipmap.wode_icon_xuexijindu_blue,
                R.mipmap.wode_icon_xuexishuju_blue,
                R.mipmap.wode_icon_duihuanma_blue,
                R.mipmap.wode_icon_fankui_blue,
                R.mipmap.qiyefu,
                R.mipmap.wode_icon_shezhi_blue
        };


        RelativeLayout ll_top=(RelativeLayout)view.findViewById(R.id.rl_top);
        ivHead=(ImageView) view.findViewById(R.id.iv_head);
        tvNickname=(TextView) view.findViewById(R.id.tv_nicknames);
        tvCollect=(TextView) view.findViewById(R.id.tv_collect);
        tvComment=(TextView) view.findViewById(R.id.tv_comment);
        ll_list_group=(LinearLayout) view.findViewById(R.id.ll_list_group);

        view.findViewById(R.id.tv_invite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every guarded action here returns early when LoginUtils.startLogin returns true,
                // and only otherwise runs.
                if (LoginUtils.startLogin(getActivity())) return;
                ((MainActivity)mActivity).showPayChooseDialog();
            }
        });
        view.findViewById(R.id.tv_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginUtils.startLogin(getActivity())) return;
                // Opens the profile editor with request code 1.
                startActivityForResult(new Intent(getActivity(), PersonEditActivity.class),1);
            }
        });
        tvLoginRegister =(TextView)view.findViewById(R.id.tv_login_register);
        fruitStrings=getResources().getStringArray(R.array.fruit_array);
        for (int i = 0; i < fruitStrings.length; i++) {
            String name = fruitStrings[i];
            // Inflated without a parent, so the row gets no layout params from XML; they are set
            // explicitly below.
            View llMeLayout = LayoutInflater.from(getContext()).inflate(R.layout.ll_me_layout, null);
            TextView tvName =(TextView) llMeLayout.findViewById(R.id.tv_name);
            ImageView tvIcon =(ImageView)llMeLayout.findViewById(R.id.iv_iv_icon);
            tvIcon.setImageResource(icons[i]);
            ll_list_group.addView(llMeLayout);

            View line=new View(getContext());
            LinearLayout.LayoutParams linLp;
            // Dividers after rows 2 and 6 are thicker and use the highlight color #88D0F3 (1dp);
            // every other divider is 0.5dp of #444444. With i=2 the else branch gives the 1dp
            // line.
            if(i!=2&&i!=6){
                line.setBackgroundColor(Color.parseColor("#444444"));
                linLp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(getContext(),0.5f));
            }else {
                line.setBackgroundColor(Color.parseColor("#88D0F3"));
                linLp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(getContext(),1f));
            }
            // No divider is added after row 10, so the list does not end with a line.
            if(i!=10) {
                linLp.leftMargin = DisplayUtil.dip2px(getContext(), 16);
                linLp.rightMargin = DisplayUtil.dip2px(getContext(), 16);
                line.setLayoutParams(linLp);
                ll_list_group.addView(line);
            }

            tvName.setText(name);
            // Each row is 50dp tall with 16dp side margins, converted to pixels for the current
            // display.
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(getContext(),50f));
            layoutParams.leftMargin=DisplayUtil.dip2px(getContext(),16f);
            layoutParams.rightMargin=DisplayUtil.dip2px(getContext(),16f);
            llMeLayout.setLayoutParams(layoutParams);
            // The tag stores the row index that clickItem and onResume read back with an int cast.
            llMeLayout.setTag(i);
            llMeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickItem(v);
                }
            });
            // The long press runs the same action as a tap and returns true, so the press is
            // reported as consumed.
            llMeLayout.setOnLongClickListener( new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    clickItem(v);
                    return true;
                }
            });
        }


        // This login button only starts the login flow; its result is not checked.
        tvLoginRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginUtils.startLogin(getActivity());
            }
        });
        view.findViewById(R.id.rl_collect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginUtils.startLogin(getActivity())) return;
               startActivity(new Intent(getActivity(),CollectListActivity.class));
            }
        });
        view.findViewById(R.id.ll_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginUtils.startLogin(getActivity())) return;
                startActivity(new Intent(getActivity(),PersonCommentActivity.class));
            }
        });
    }

    /**
     * Highlights the tapped row and opens the screen for its index. Both a tap and a long press
     * reach here. A logged-out user is stopped by the startLogin check before any highlight or
     * navigation.
     */
    private void clickItem(View view) {
        if (LoginUtils.startLogin(getActivity())) return;
        // Stored before navigating so that onResume can restore this row's normal look when the
        // user returns.
        clickView =view;
        int index = (int) view.getTag();
        TextView name = view.findViewById(R.id.tv_name);
        ImageView rightArrow = view.findViewById(R.id.iv_icon_right);
        rightArrow.setImageResource(R.mipmap.icon_xiayiye_blue);
        ((ImageView) view.findViewById(R.id.iv_iv_icon)).setImageResource(iconsSelect[index]);
        // The highlight uses the same color as the thick dividers.
        name.setTextColor(Color.parseColor("#88D0F3"));
        switch (index) {
            case 0:
                // 我的钱包
                startActivity(new Intent(getActivity(), MyWalletActivity.class));
                break;
            case 1:
                // 已购
                startActivity(new Intent(getActivity(), HaveToBuyActivity.class));
                break;
            case 2:
                // 订单
                startActivity(new Intent(getActivity(), OrderListActivity.class));
                break;
            case 3:
                // 下载
                PermissionsUtils.requestStoragePermission(getActivity(),isAllGranted ->{
                    if (isAllGranted){
                        startActivity(new Intent(getActivity(), DownloadListActivity.class));
                        MyUserDataManager.getInstance().getLearningProgress() ;
                    }
                });
                break;
            case 4:
                // 历史
                startActivity(new Intent(getActivity(), PersonHistoryActivity.class));
                break;
            case 5:
                // 学习进度
                startActivity(new Intent(getActivity(), CompanyCourseLearningProgressActivity.class));
                break;
            case 6:
             //   学习数据
                startActivity(new Intent(getActivity(), CompanyCourseLearnDataActivity.class));
                break;
            case 7:
                startActivity(new Intent(getActivity(), ExchangeActivity.class));
                break;
            case 8:
                // 帮助与反馈
                startActivity(new Intent(getActivity(), PersonHelpListActivity.class));
                break;
            case 9:
                // 企业服务
                EnterpriseServiceActivity.show(getActivity());
                break;
            case 10:
                startActivity(new Intent(getActivity(), PersonSettingActivity.class));
                break;
            // Tags outside 0 to 10 do nothing, though the row is still highlighted above.
            default:
                break;
        }

    }


    /**
     * Fills the header from the user cached in UserDataManeger when logged in. Otherwise it shows
     * the login prompt and resets both counters to 0.
     */
    public void setInfo(){

         if(LoginUtils.getLoginState()){
             tvNickname.setVisibility(View.VISIBLE);
             ivHead.setVisibility(View.VISIBLE);
             tvLoginRegister.setVisibility(View.GONE);
             // The cached user is expected to be present whenever the login state is true; its
             // fields are read directly.
             User userInfoBean =  UserDataManeger.getInstance().getUserInfo();
             PhotoManager.getInstance().loadClirlcPhoto(userInfoBean.getAvatar(),ivHead,R.drawable.default_head);
             tvNickname.setText(userInfoBean.getNickname());
             // Concatenating with an empty string turns the numeric counts into text for setText.
             tvCollect.setText(""+userInfoBean.getFavorite_num());
             tvComment.setText(""+userInfoBean.getComment_num());

        } else {

             tvNickname.setVisibility(View.GONE);
             ivHead.setVisibility(View.GONE);
             tvLoginRegister.setVisibility(View.VISIBLE);
             tvLoginRegister.setText("登录/注册");
             tvCollect .setText("0");
             tvComment.setText("0");
         }


    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState( Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    /**
     * Callback from the presenter with the profile response.
     */
    @Override
    public void setInfo(BaseResponse baseInfo) {
        // The response is cast to UserInfoResponse, so it must be that type.
        UserInfoResponse userInfoResponse = (UserInfoResponse) baseInfo;
        User info = userInfoResponse.getInfo();
        // The counts arrive beside the user object, not inside it, so they are copied in before
        // saving. setInfo() then reads them back from the saved user.
        info.setComment_num(userInfoResponse.getComment_num());
        info.setFavorite_num(userInfoResponse.getFavorite_num());
        // Saving must come before setInfo(), which reads from UserDataManeger, not from this
        // response.
        UserDataManeger.getInstance().seveUserInfo(info);
        setInfo();

    }

    /**
     * Attaches a play-button click listener to the given floating player control view.
     */
    public void setFloatView(FloatPlayerControlView floatView) {

        floatView.setOnPlayBtnClickListener(new FloatPlayerControlView.OnPlayBtnClickListener() {
            @Override
            public void onPlayBtnClick(int type) {

            }
        });
    }
}
