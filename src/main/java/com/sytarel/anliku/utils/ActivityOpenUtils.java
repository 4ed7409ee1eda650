/*
 * Opens the detail, purchase and playback screens for content resources. The start overloads map a
 * numeric resource type to a detail activity and launch it. hasBuy reads a purchase-check response
 * and either shows a toast or dialog, or routes to start or the local player. Callers that need
 * playback position pass an Intent pre-filled with extras into the four-argument start, which then
 * only sets the target class and the id extras. getResourceType lets a resource type supplied by
 * the server override a caller default.
 */
package com.sytarel.anliku.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sytarel.anliku.activity.discover.BigColumnDetailsActivity;
import com.sytarel.anliku.activity.discover.ColumnDetailsActivity;
import com.sytarel.anliku.activity.discover.GoodsPayActivity;
import com.sytarel.anliku.activity.discover.GoodsPaySendActivity;
import com.sytarel.anliku.activity.discover.ImageTextDetailsActivity;
import com.sytarel.anliku.activity.discover.MemberDetailsActivity;
import com.sytarel.anliku.activity.discover.VideoDetailsActivity;
import com.sytarel.anliku.activity.discover.VideoPlayLocalActivity;
import com.sytarel.anliku.bean.GoodsInfo;
import com.sytarel.anliku.bean.HasBuyAsset;
import com.sytarel.anliku.bean.HasBuyGoods;
import com.sytarel.anliku.bean.ResourcesOpenHelp;
import com.sytarel.anliku.mdlibrary.myView.alertview.AlertView;
import com.sytarel.anliku.mdlibrary.myView.alertview.OnItemClickListener;
import com.sytarel.anliku.network.response.HasBuyResponse;

/**
 * 存放所有的 activity 跳转
 */
public class ActivityOpenUtils {
    public static final int R_TEXT = 1; //图文
    public static final int R_VIDEO = 3; //视频
    public static final int R_COLUMN = 6; // 专栏
    public static final int R_BIGCOLUMN = 8; // 大专栏
    public static final int R_MEMBER = 5; // 会员

    /**
     * Builds an empty Intent, so the target activity receives only the extras that the second
     * overload adds.
     */
    public static void start(Context context, int resourceType, String jbid, String title, String packageId) {
        Intent intent = new Intent();
        start(intent, context, resourceType, jbid, title, packageId);
    }

    /**
     * A resourceType that matches no case opens nothing. The text and video types are the only
     * ones gated on login: when LoginUtils.startLogin returns true the method returns without
     * launching. The column, big column and member types pass only jbid and ignore title and
     * packageId.
     */
    public static void start(Intent intent, Context context, int resourceType, String jbid, String title, String packageId) {
        switch (resourceType) {
            case R_TEXT: //图文
                if (LoginUtils.startLogin(context)) {
                    return;
                }
                intent.setClass(context, ImageTextDetailsActivity.class);
                intent.putExtra("jbid", jbid);
                intent.putExtra("title", title);
                intent.putExtra("packageId", packageId);
                context.startActivity(intent);
                break;
            case R_VIDEO: // 视频
                if (LoginUtils.startLogin(context)) {
                    return;
                }
                intent.setClass(context, VideoDetailsActivity.class);
                intent.putExtra("jbid", jbid);
                intent.putExtra("title", title);
                intent.putExtra("packageId", packageId);
                context.startActivity(intent);
                break;
            case R_COLUMN: // 专栏
                intent.setClass(context, ColumnDetailsActivity.class);
                intent.putExtra("jbid", jbid);
                context.startActivity(intent);
                break;
            case R_BIGCOLUMN: // 大专栏
                intent.setClass(context, BigColumnDetailsActivity.class);
                intent.putExtra("jbid", jbid);
                context.startActivity(intent);
                break;
            case R_MEMBER: // 会员
                intent.setClass(context, MemberDetailsActivity.class);
                intent.putExtra("jbid", jbid);
                context.startActivity(intent);
                break;
        }
    }

    /**
     * 去购买
     */
    public static void startPay(Activity activity, GoodsInfo goodsInfo) {
        if (goodsInfo == null) {
            return;
        }
        Intent intent = new Intent(activity, GoodsPayActivity.class);
        // GoodsInfo travels as a JSON string under "info", so the receiving activity has to parse
        // it back with Gson.
        intent.putExtra("info", new Gson().toJson(goodsInfo));
        // Request code 1 means the outcome returns to this activity's onActivityResult.
        activity.startActivityForResult(intent, 1);

    }

    /**
     * 去购买(送朋友)
     */
    public static void startSendPay(Activity activity, GoodsInfo goodsInfo) {
        if (goodsInfo == null) {
            return;
        }
        Intent intent = new Intent(activity, GoodsPaySendActivity.class);
        intent.putExtra("info", new Gson().toJson(goodsInfo));
        activity.startActivityForResult(intent, 1);

    }

    /**
     * 购买判断
     */
    public static void hasBuy(Activity activity, HasBuyResponse data, ResourcesOpenHelp resourcesOpenHelp) {
        // Uses from = 0, so missing rights are described as expired rather than never owned.
        hasBuy(0, activity, data, resourcesOpenHelp);
    }

    /**
     * from 为 0 时提示权益已失效，否则提示暂无权益
     */
    public static void hasBuy(int from, Activity context, HasBuyResponse data, ResourcesOpenHelp resourcesOpenHelp) {
        // Checks run in a fixed order: deletion, then ownership, then off-sale status, then a zero
        // price, then whether a package exists. For example, a deleted resource shows the deletion
        // toast even if it has been bought.
        HasBuyGoods goods = data.getGoods();
        HasBuyAsset asset = data.getAsset();
        if (goods.getIs_delete() == 1) {
            ToastUtils.showShort("抱歉，该资源已删除");
            return;
        }
        // A has_buy of 0 means the user has no rights to the resource; any other value is treated
        // as bought.
        if (asset.getHas_buy() == 0) {
            //暂无权益 判断下架 判断价钱
            if (goods.getSale_status() == 1) {
                ToastUtils.showShort("抱歉，该资源已下架");
                return;
            }
            String price = goods.getPrice();
            // Only the exact string "0.00" counts as free. For example, "0" or "0.0" fall through
            // to the no-rights dialogs.
            if (!TextUtils.isEmpty(price) && price.equals("0.00")) {
                Intent intent = new Intent();
                // startNode is stored as a double, so the receiving activity must read it with a
                // double getter.
                intent.putExtra("startNode", (double) resourcesOpenHelp.getStartNode());
                intent.putExtra("totalTime", resourcesOpenHelp.getTotalTime());
                intent.putExtra("progress", resourcesOpenHelp.getPlayProgress());
                // The resource type from the server takes priority. When it is 0, the resource
                // opens as a video.
                start(intent, context,
                        ActivityOpenUtils.getResourceType(ActivityOpenUtils.R_VIDEO, resourcesOpenHelp.getResourceType()),
                        resourcesOpenHelp.getJbid(),
                        resourcesOpenHelp.getPackageTitle(), resourcesOpenHelp.getPackageId());
                return;
            }
            String str1 = "\n抱歉，您的该课程权益已失效，\n是否需要重新获取？"; //的该课程权益失效
            String str2 = "\n抱歉，您的该课程权益已失效"; // 的该课程权益失效
            if (from != 0) {
                str1 = "\n抱歉，您暂时没有该课程权益，\n是否需要立即获取？";
                str2 = "\n抱歉，您暂时没有该课程权益";
            }
            // is_sale chooses what to open when access is lacking: 0 sends the user to the package
            // (column) page, and any other value opens the single item.
            int is_sale = goods.getIs_sale();// 1有单资源 0没有单资源
            // A non-empty packageId means the resource belongs to a column, so a two-button dialog
            // is shown. Button index 1, "确定", is the only one that navigates.
            if (!TextUtils.isEmpty(resourcesOpenHelp.getPackageId())) { // 跳转专栏
                new AlertView(null, str1, null, null, new String[]{"取消", "确定"}, context, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 1) {
                            if (is_sale == 0) { //跳转专栏
                                // The packageId is passed as the column's jbid, and the resource's
                                // own jbid is not used.
                                ActivityOpenUtils.start(context, R_COLUMN, resourcesOpenHelp.getPackageId(), null, null);
                            } else {//跳转单节
                                Intent intent = new Intent();
                                intent.putExtra("startNode", (double) resourcesOpenHelp.getStartNode());
                                intent.putExtra("totalTime", resourcesOpenHelp.getTotalTime());
                                intent.putExtra("progress", resourcesOpenHelp.getPlayProgress());
                                start(intent, context,
                                        ActivityOpenUtils.getResourceType(ActivityOpenUtils.R_VIDEO, resourcesOpenHelp.getResourceType()),
                                        resourcesOpenHelp.getJbid(),
                                        resourcesOpenHelp.getPackageTitle(), resourcesOpenHelp.getPackageId());
                            }
                        }
                    }
                }).setCancelable(true).show();

            } else {// is_sale
                // With no package and no single sale there is nothing to buy, so the dialog offers
                // only "取消" and its click handler does nothing.
                if (is_sale == 0) { // 没东西
                    new AlertView(null, str2, null, null, new String[]{"取消"}, context, AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {

                        }
                    }).setCancelable(true).show();
                } else { //单节
                    Intent intent = new Intent();
                    intent.putExtra("startNode", (double) resourcesOpenHelp.getStartNode());
                    intent.putExtra("totalTime", resourcesOpenHelp.getTotalTime());
                    intent.putExtra("progress", resourcesOpenHelp.getPlayProgress());
                    // Title and packageId are passed as null, because this branch only runs when
                    // the resource has no package.
                    start(intent, context,
                            ActivityOpenUtils.getResourceType(ActivityOpenUtils.R_VIDEO, resourcesOpenHelp.getResourceType()),
                            resourcesOpenHelp.getJbid(),
                            null, null);
                }
            }


        } else {// 已购买

            // Bought resources that were downloaded go to the local player, which receives the
            // whole ResourcesOpenHelp object under "info" instead of position extras.
            if (resourcesOpenHelp.isDownload()) { // 判断是不是下载的视频
                // 本地播放
                Intent intent = new Intent(context, VideoPlayLocalActivity.class);
                intent.putExtra("info", resourcesOpenHelp);
                context.startActivity(intent);
            } else {// 播放
                Intent intent = new Intent();
                intent.putExtra("startNode", (double) resourcesOpenHelp.getStartNode());
                intent.putExtra("totalTime", resourcesOpenHelp.getTotalTime());
                intent.putExtra("progress", resourcesOpenHelp.getPlayProgress());
                start(intent, context,
                        ActivityOpenUtils.getResourceType(ActivityOpenUtils.R_VIDEO, resourcesOpenHelp.getResourceType()),
                        resourcesOpenHelp.getJbid(),
                        resourcesOpenHelp.getPackageTitle(), resourcesOpenHelp.getPackageId());
            }
        }
    }

    /**
     * 判断是走接口的类型 还是走默认的类型 判断 resourceType
     * 就是自定义类型传递
     */
    public static int getResourceType(int defaultType, int rType) {
        // Returns rType unless it is 0. For example, getResourceType(3, 1) gives 1 (text), and
        // getResourceType(3, 0) gives 3 (video).
        return rType != 0 ? rType : defaultType;
    }

}
