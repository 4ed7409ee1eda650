// Stand-in for com.qiniu.android.storage.UpCancellationSignal (Qiniu Android SDK; the served 7.5.2 lacks members the app calls, and Qiniu's cloud can't be reached here).
package com.qiniu.android.storage;

public interface UpCancellationSignal {

    boolean isCancelled();
}
