/*
 * Builds share pages for a ViewPager that show the user's own invitation: one page per ShareInfo,
 * combining its image with the current user's nickname and avatar, fixed invitation text and an
 * image decoded from the base64 string given to setCode. Page width comes from the screen width in
 * the constructor, and page height is derived from it in getHeight. setPrimaryItem records the
 * page being shown for getPrimaryItem. addData and setCode do not notify the pager, so the caller
 * must add data before attaching the adapter or call notifyDataSetChanged afterwards.
 */
package com.sytarel.anliku.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.sytarel.anliku.R;
import com.sytarel.anliku.bean.GoodsInfo;
import com.sytarel.anliku.bean.ShareInfo;
import com.sytarel.anliku.mdlibrary.User;
import com.sytarel.anliku.mdlibrary.UserDataManeger;
import com.sytarel.anliku.mdlibrary.utils.DisplayUtil;
import com.sytarel.anliku.utils.PhotoManager;

import java.util.ArrayList;
import java.util.List;

public class MyVpShareSelfAdapter extends PagerAdapter {
    private Context context;
    private View mCurrentView;
    public List<ShareInfo> list = new ArrayList<>();
    private int displayWidthPixels;
    String qdCode;

    public int getMargin() {
        return margin;
    }

    public int getDisplayWidthPixels() {
        return displayWidthPixels;
    }

    /**
     * Margin in dp on each side, read once by the constructor.
     */
    int margin = 45;
    User userInfo;
    GoodsInfo info;

    public MyVpShareSelfAdapter(Context context, GoodsInfo info) {
        this.context = context;
        // The page width is the screen width minus 45dp on each side, about 810px on a 1080px
        // screen at density 3.
        displayWidthPixels = DisplayUtil.getDisplayWidthPixels(context) - DisplayUtil.dip2px(context, margin * 2);
        // The user is captured once and must be non-null by the time pages are instantiated.
        userInfo = UserDataManeger.getInstance().getUserInfo();
        this.info = info;
    }

    public int getHeight() {
        // The cast truncates; for an 810px page, 810 × 1.47 = 1190.7, which gives 1190px.
        return (int) (displayWidthPixels * 1.47);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        mCurrentView = (View) object;
    }

    public View getPrimaryItem() {
        return mCurrentView;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        // Inflated without a parent, so the card's params are resized in place before the view is
        // attached.
        View view = LayoutInflater.from(context).inflate(R.layout.item_share_self_image_list_item, null);
        ShareInfo shareInfo = list.get(position);
        RelativeLayout rlBase = view.findViewById(R.id.ll_base);
        // Consumes clicks on the card so they do not reach the views below
        rlBase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        ImageView ivShow = view.findViewById(R.id.iv_show);

        CardView cv = view.findViewById(R.id.cv);
        ImageView ivCode = view.findViewById(R.id.iv_code);
        ViewGroup.LayoutParams layoutParams = cv.getLayoutParams();
        layoutParams.height = getHeight();
        layoutParams.width = displayWidthPixels;
        PhotoManager.getInstance().loadNormalPhoto(shareInfo.getImg_url(), ivShow);
        ImageView ivHead = view.findViewById(R.id.iv_head);
        TextView tvName = view.findViewById(R.id.tv_name);
        TextView tvContent = view.findViewById(R.id.tv_content);
        tvName.setText(userInfo.getNickname());
        // The invitation text is fixed here; the ShareInfo supplies only the image.
        tvContent.setText("邀请您一起加入示例书院");
        PhotoManager.getInstance().loadClirlcPhoto(userInfo.getAvatar(),ivHead);
        // A decode failure is printed and swallowed, leaving the code image as laid out.
        try {
            if (qdCode != null) {
                ivCode.setImageBitmap(PhotoManager.base64ToBitmap(qdCode));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The returned object must be this same view, because isViewFromObject compares by
        // identity and destroyItem removes it by that reference.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Appends without notifying the pager.
     */
    public void addData(ArrayList<ShareInfo> shareInfos) {
        list.addAll(shareInfos);
    }

    public void setCode(String qdCode) {
        this.qdCode = qdCode;
    }

}
