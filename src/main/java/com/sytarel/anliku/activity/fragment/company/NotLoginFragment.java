/*
 * Page for users who are not logged in: it sets the screen title and sends taps on the not_login
 * view to LoginUtils.startLogin with the host activity.
 */
package com.sytarel.anliku.activity.fragment.company;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sytarel.anliku.R;
import com.sytarel.anliku.mdlibrary.myView.title.MyTitle;
import com.sytarel.anliku.utils.LoginUtils;
import com.sytarel.anliku.videoPlay.FloatPlayerControlView;

//未登录
public class NotLoginFragment extends Fragment {

    /**
     * Empty public constructor, which the framework needs to recreate the fragment.
     */
    public NotLoginFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_not_login, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MyTitle title = view.findViewById(R.id.not_login_title);
        title.setTitleName("企业学习");

        view.findViewById(R.id.not_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginUtils.startLogin(getActivity());
            }
        });
    }

    /**
     * Same as the company fragment: the play-button listener ignores the click state.
     */
    public void setFloatView(FloatPlayerControlView cpbView) {
        cpbView.setOnPlayBtnClickListener(new FloatPlayerControlView.OnPlayBtnClickListener() {
            @Override
            public void onPlayBtnClick(int state) {
            }
        });
    }
}
