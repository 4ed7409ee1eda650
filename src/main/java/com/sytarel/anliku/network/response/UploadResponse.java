package com.sytarel.anliku.network.response;

import com.sytarel.anliku.bean.QNInfo;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

import java.util.ArrayList;

/**
 * Qiniu credentials and the file names (keys) the server assigned to the files to upload.
 */
public class UploadResponse extends BaseResponse {

    private QNInfo qn_auth_info;
    private ArrayList<String> name_list;

    public QNInfo getQn_auth_info() {
        return qn_auth_info;
    }

    public ArrayList<String> getName_list() {
        return name_list;
    }
}
