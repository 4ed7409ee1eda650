// Stand-in for com.qiniu.android.storage.UpProgressHandler (Qiniu Android SDK; the served 7.5.2 lacks members the app calls, and Qiniu's cloud can't be reached here).
package com.qiniu.android.storage;

public interface UpProgressHandler {

    /**
     * On the main thread; percent from 0 to 1 of the file sent.
     */
    void progress(String key, double percent);
}
