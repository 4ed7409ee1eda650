package com.sytarel.anliku.mdlibrary.okhttp;

import java.io.Serializable;

/**
 * 服务器返回的公共部分
 */
public class Response {

    /**
     * 所有返回的基类：code 0 成功，msg 提示
     */
    public static class BaseResponse implements Serializable {
        private int code;
        private String msg;

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }

    /**
     * 分页返回：end_flag 0 还有下一页，其它值为最后一页
     */
    public static class BaseNextResponse extends BaseResponse {
        private int end_flag;

        public int getEnd_flag() {
            return end_flag;
        }
    }
}
