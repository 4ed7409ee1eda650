/*
 * Binds RankingTime rows through BaseQuickAdapter, showing the name, round avatar and a rank
 * badge. Ranks 1 to 3 get a medal image, and every other rank is shown as text.
 */
package com.sytarel.anliku.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sytarel.anliku.R;
import com.sytarel.anliku.bean.RankingTime;
import com.sytarel.anliku.utils.PhotoManager;

import java.util.List;

public class CompanyAdapter extends BaseQuickAdapter<RankingTime, BaseViewHolder> {
    public CompanyAdapter(List<RankingTime> data) {
        // Every row uses the item_company_list layout, and the given list becomes the adapter's
        // data.
        super(R.layout.item_company_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final RankingTime item) {
        helper.setText(R.id.tv_name, item.getName());
        PhotoManager.getInstance().loadClirlcPhoto(item.getAvatar(), (ImageView) helper.getView(R.id.iv_head), R.drawable.default_head);
        ImageView ivRankingIcon = helper.getView(R.id.iv_ranking_icon);
        TextView tvRanking = helper.getView(R.id.tv_ranking);
        int rankNum = item.getRank_num();
        // Both rank views are hidden first because rows are recycled, so only the branch below
        // makes one of them visible.
        ivRankingIcon.setVisibility(View.GONE);
        tvRanking.setVisibility(View.GONE);
        if (rankNum == 1) {
            ivRankingIcon.setVisibility(View.VISIBLE);
            ivRankingIcon.setImageResource(R.drawable.company_course_ranking_one);
        } else if (rankNum == 2) {
            ivRankingIcon.setVisibility(View.VISIBLE);
            ivRankingIcon.setImageResource(R.drawable.company_course_ranking_two);
        } else if (rankNum == 3) {
            ivRankingIcon.setVisibility(View.VISIBLE);
            ivRankingIcon.setImageResource(R.drawable.company_course_ranking_three);
        } else {
            // Any rank other than 1, 2 or 3 shows as text, e.g. 7 gives "7"; zero or negative
            // values also land here.
            tvRanking.setVisibility(View.VISIBLE);
            tvRanking.setText("" + rankNum);
        }
    }
}
