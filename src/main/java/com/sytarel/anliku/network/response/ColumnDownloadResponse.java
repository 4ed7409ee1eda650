/*
 * Holds a list of downloadable video entries for a column together with that column's PackageInfo.
 * It extends BaseNextResponse, like the other list results in this package.
 */
package com.sytarel.anliku.network.response;

import com.sytarel.anliku.bean.DownloadGoodsInfo;
import com.sytarel.anliku.bean.PackageInfo;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseNextResponse;

import java.util.ArrayList;

public class ColumnDownloadResponse extends BaseNextResponse {
    /**
     * Null until set; setVideo_list keeps the caller's list, so later edits to that list show up
     * here.
     */
    private ArrayList<DownloadGoodsInfo> video_list;
    private PackageInfo package_info;

    public PackageInfo getPackage_info() {
        return package_info;
    }

    public void setPackage_info(PackageInfo package_info) {
        this.package_info = package_info;
    }

    public ArrayList<DownloadGoodsInfo> getVideo_list() {
        return video_list;
    }

    public void setVideo_list(ArrayList<DownloadGoodsInfo> video_list) {
        this.video_list = video_list;
    }
}
