/*
 * Forwards each Aria download callback to the matching method of the ColumnDownloadListActivity
 * given to setListener; that call must come first, since every callback uses the stored obj.
 */
package com.sytarel.anliku.activity.person;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

/**
 * 任务执行代理
 */
public final class ColumnDownloadListActivity$$DownloadListenerProxy extends
    AptNormalTaskListener<DownloadTask> {
  private com.sytarel.anliku.activity.person.ColumnDownloadListActivity obj;

  @Override public void onTaskResume(DownloadTask task) {
    ((com.sytarel.anliku.activity.person.ColumnDownloadListActivity) obj).taskResume(task);
  }

  /**
   * The exception is dropped; taskFail receives only the task.
   */
  @Override public void onTaskFail(DownloadTask task, Exception e) {
    ((com.sytarel.anliku.activity.person.ColumnDownloadListActivity) obj).taskFail(task);
  }

  @Override public void onTaskRunning(DownloadTask task) {
    ((com.sytarel.anliku.activity.person.ColumnDownloadListActivity) obj).running(task);
  }

  @Override public void onTaskStart(DownloadTask task) {
    ((com.sytarel.anliku.activity.person.ColumnDownloadListActivity) obj).taskStart(task);
  }

  @Override public void onTaskComplete(DownloadTask task) {
    ((com.sytarel.anliku.activity.person.ColumnDownloadListActivity) obj).taskComplete(task);
  }

  @Override public void onTaskStop(DownloadTask task) {
    ((com.sytarel.anliku.activity.person.ColumnDownloadListActivity) obj).taskStop(task);
  }

  @Override public void onTaskCancel(DownloadTask task) {
    ((com.sytarel.anliku.activity.person.ColumnDownloadListActivity) obj).taskCancel(task);
  }

  @Override public void setListener(Object obj) {
    // Casting here makes a listener of another type fail at registration rather than at the first
    // callback.
    this.obj = (com.sytarel.anliku.activity.person.ColumnDownloadListActivity) obj;
  }
}
