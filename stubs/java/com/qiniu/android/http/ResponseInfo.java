// Stand-in for com.qiniu.android.http.ResponseInfo (Qiniu Android SDK; the served 7.5.2 lacks members the app calls, and Qiniu's cloud can't be reached here).
package com.qiniu.android.http;

/**
 * The answer to an upload: the HTTP status (negative: the request did not complete) and the error, if any.
 */
public final class ResponseInfo {

    public static final int NetworkError = -1;
    public static final int Cancelled = -2;
    public static final int InvalidFile = -3;
    public static final int InvalidArgument = -4;

    public final int statusCode;
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOKState() {
        return statusCode == 200 && error == null;
    }

    @Override
    public String toString() {
        return "{ResponseInfo: status:" + statusCode + ", error:" + error + "}";
    }
}
