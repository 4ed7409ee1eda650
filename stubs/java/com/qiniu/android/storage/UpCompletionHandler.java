// Stand-in for com.qiniu.android.storage.UpCompletionHandler (Qiniu Android SDK; the served 7.5.2 lacks members the app calls, and Qiniu's cloud can't be reached here).
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface UpCompletionHandler {

    /**
     * On the main thread. response: the JSON body of the answer, or null.
     */
    void complete(String key, ResponseInfo info, JSONObject response);
}
