// Stand-in for com.qiniu.android.storage.UploadOptions (Qiniu Android SDK; the served 7.5.2 lacks members the app calls, and Qiniu's cloud can't be reached here).
package com.qiniu.android.storage;

import java.util.HashMap;
import java.util.Map;

public final class UploadOptions {

    /** Extra form fields sent with the file. */
    final Map<String, String> params;
    /** The file's content type; null: application/octet-stream. */
    final String mimeType;
    /** Whether to send a CRC32 of the file (the stand-in server does not check one, so none is sent). */
    final boolean checkCrc;
    final UpProgressHandler progressHandler;
    final UpCancellationSignal cancellationSignal;

    public UploadOptions(Map<String, String> params, String mimeType, boolean checkCrc,
                         UpProgressHandler progressHandler, UpCancellationSignal cancellationSignal) {
        this.params = params == null ? new HashMap<String, String>() : params;
        this.mimeType = mimeType;
        this.checkCrc = checkCrc;
        this.progressHandler = progressHandler;
        this.cancellationSignal = cancellationSignal;
    }
}
