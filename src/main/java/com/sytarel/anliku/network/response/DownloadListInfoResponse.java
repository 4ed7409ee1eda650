/*
 * Holds a list of DownloadInfoEntity items and fixes serialVersionUID, so changing that number
 * breaks reading back instances serialized earlier.
 */
package com.sytarel.anliku.network.response;

import com.sytarel.anliku.bean.DownloadInfoEntity;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

import java.util.List;

public class DownloadListInfoResponse extends BaseResponse {
    private static final long serialVersionUID = -7118639341345057423L;

    private List<DownloadInfoEntity> list;

    public List<DownloadInfoEntity> getList() {
        return list;
    }

    public void setList(List<DownloadInfoEntity> list) {
        this.list = list;
    }
}
