/*
 * Routes Aria download callbacks to a VideoDetailsActivity: setListener casts and stores the
 * target, and each completed DownloadTask is handed to its taskComplete method.
 */
package com.sytarel.anliku.activity.discover;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

public final class VideoDetailsActivity$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {
  private VideoDetailsActivity obj;

  @Override
  public void setListener(Object object) {
    obj = (VideoDetailsActivity) object;
  }

  @Override
  public void onTaskComplete(DownloadTask downloadTask) {
    obj.taskComplete(downloadTask);
  }
}
