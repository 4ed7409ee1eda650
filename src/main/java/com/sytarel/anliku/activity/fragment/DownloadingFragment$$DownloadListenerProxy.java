/*
 * Receives Aria task events for a DownloadingFragment and forwards each one to the matching
 * fragment method. setListener stores the target and must run before any event arrives. onTaskFail
 * drops the exception and passes only the task.
 */
package com.sytarel.anliku.activity.fragment;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

// 开发者不应该修改该源码
public final class DownloadingFragment$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {
  private DownloadingFragment fragment;

  @Override public void onTaskResume(DownloadTask task) {
    fragment.taskResume(task);
  }

  @Override public void onTaskFail(DownloadTask task, Exception e) {
    fragment.taskFail(task);
  }

  @Override public void onTaskRunning(DownloadTask task) {
    fragment.running(task);
  }

  @Override public void onTaskStart(DownloadTask task) {
    fragment.taskStart(task);
  }

  @Override public void onTaskComplete(DownloadTask task) {
    fragment.taskComplete(task);
  }

  @Override public void onTaskStop(DownloadTask task) {
    fragment.taskStop(task);
  }

  @Override public void onTaskCancel(DownloadTask task) {
    fragment.taskCancel(task);
  }

  @Override public void setListener(Object targetObj) {
    this.fragment = (DownloadingFragment) targetObj;
  }
}
