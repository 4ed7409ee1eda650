/*
 * Builds share-poster pages for a ViewPager, one page per ShareInfo in list. Each page combines
 * the share image, the title and cover from the GoodsInfo, the current user's nickname and avatar,
 * and an image decoded from the base64 string given to setCode. The constructor computes page and
 * cover sizes once from the screen width. setPrimaryItem records the page being shown so callers
 * can fetch it through getPrimaryItem. addData and setCode do not notify the pager, so both must
 * be called before pages are built or be followed by a notifyDataSetChanged from the caller.
 */
package com.sytarel.anliku.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class MyVpAdater extends PagerAdapter {

    private Context context;
    private View mCurrentView;
    public List<ShareInfo> list = new ArrayList<>();
    private int displayWidthPixels;
    private int ivCoverWidthPixels;
    String qdCode;

    public int getDisplayWidthPixels() {
        return displayWidthPixels;
    }

    public int getMargin() {
        return margin;
    }

    /**
     * Margin in dp on each side. The constructor reads it once, so changing it later does not
     * resize pages.
     */
    int margin = 45;
    User userInfo;
    GoodsInfo info;

    public MyVpAdater(Context context, GoodsInfo info) {
        this.context = context;
        // The page width is the screen width minus 45dp on each side. On a 1080px screen at
        // density 3 that is about 1080 - 270 = 810px.
        displayWidthPixels = DisplayUtil.getDisplayWidthPixels(context) - DisplayUtil.dip2px(context, margin * 2);
        // The cover is 60dp narrower than the page, about 810 - 180 = 630px in the same example,
        // and it is made square below.
        ivCoverWidthPixels = displayWidthPixels - DisplayUtil.dip2px(context, 60.0F);
        // The user is read once here and must be non-null when pages are built, because
        // instantiateItem reads its nickname and avatar directly.
        userInfo = UserDataManeger.getInstance().getUserInfo();
        this.info = info;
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
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent, so the root's own layout attributes are ignored. The
        // children's params still exist and are resized in place below before the view is
        // attached.
        View view = LayoutInflater.from(context).inflate(R.layout.item_share_image_list_item, null);
        ShareInfo shareInfo = list.get(position);
        ImageView ivShow = view.findViewById(R.id.iv_show);

        ImageView ivCover = view.findViewById(R.id.iv_cover);
        ViewGroup.LayoutParams layoutParams2 = ivCover.getLayoutParams();
        layoutParams2.width = ivCoverWidthPixels;
        layoutParams2.height = ivCoverWidthPixels;

        CardView cv = view.findViewById(R.id.cv);
        ViewGroup.LayoutParams layoutParams = cv.getLayoutParams();
        layoutParams.height = getHeight();
        layoutParams.width = displayWidthPixels;
        PhotoManager.getInstance().loadNormalPhoto(shareInfo.getImg_url(), ivShow);
        TextView tvTitle = view.findViewById(R.id.playback_column_title_tv);
        // With no GoodsInfo, the title and cover keep whatever the layout defines.
        if (info != null) {
            tvTitle.setText(info.getTitle());
            PhotoManager.getInstance().loadNormalPhoto(info.getImg_square(), ivCover);
        }
        ImageView ivHead = view.findViewById(R.id.iv_head);
        ImageView ivCode = view.findViewById(R.id.iv_code);
        TextView tvName = view.findViewById(R.id.tv_name);
        TextView tvContent = view.findViewById(R.id.tv_content);
        tvName.setText(userInfo.getNickname());
        tvContent.setText(shareInfo.getInvitation_word());
        PhotoManager.getInstance().loadClirlcPhoto(userInfo.getAvatar(), ivHead);
        // A decode failure is printed and swallowed, leaving the code image as laid out; with no
        // code set, decoding is skipped.
        try {
            if (qdCode != null) {
                ivCode.setImageBitmap(PhotoManager.base64ToBitmap(qdCode));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The same view must be added and returned, because isViewFromObject matches pages by
        // identity.
        container.addView(view);
        return view;
    }

    public int getHeight() {
        // The cast truncates; for an 810px page, 810 × 1.68 = 1360.8, which gives 1360px.
        return (int) (displayWidthPixels * 1.68);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        mCurrentView = (View) object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public View getPrimaryItem() {
        return mCurrentView;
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
