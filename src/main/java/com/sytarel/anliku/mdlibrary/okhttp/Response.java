package com.sytarel.anliku.mdlibrary.okhttp;

import java.io.Serializable;

/**
 * Common parts of server responses
 */
public class Response {

    /**
     * Base of all responses (OkHttpClientManager reads code and msg from the JSON before it makes one)
     */
    public static class BaseResponse implements Serializable {
    }

    /**
     * Paged response: end_flag 0 more pages, any other value last page
     */
    public static class BaseNextResponse extends BaseResponse {
        private int end_flag;

        public int getEnd_flag() {
            return end_flag;
        }
    }
}
