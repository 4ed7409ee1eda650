/*
 * Gathers what is needed to open a resource: package id and title, type and id, and for downloads
 * a local flag, video URL and title, plus play position and cover. Each constructor fills one case
 * and leaves the other case's fields at null, 0 or false.
 */
package com.sytarel.anliku.bean;

import java.io.Serializable;

public class ResourcesOpenHelp implements Serializable {

	private String packageId;
	private int resourceType;
	private String jbid;
	private boolean isDownload;// 判断是否是下载

	/**
	 * Online case: isDownload stays false, and video_url and title stay null.
	 */
	public ResourcesOpenHelp(String packageId, String packageTitle,
			int resourceType, String jbid) {
		super();
		this.packageId = packageId;
		this.packageTitle = packageTitle;
		this.resourceType = resourceType;
		this.jbid = jbid;
	}

	/**
	 * Download case: resourceType stays 0 and packageTitle stays null.
	 */
	public ResourcesOpenHelp(String packageId, String jbid,
			boolean isDownload, String video_url, String title) {
		super();
		this.packageId = packageId;
		this.jbid = jbid;
		this.isDownload = isDownload;
		this.video_url = video_url;
		this.title = title;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public double getPlayProgress() {
		return playProgress;
	}

	public void setPlayProgress(double playProgress) {
		this.playProgress = playProgress;
	}

	public double getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(double totalTime) {
		this.totalTime = totalTime;
	}

	public int getStartNode() {
		return startNode;
	}

	public void setStartNode(int startNode) {
		this.startNode = startNode;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	private String packageTitle;
	private String video_url;
	private String title;
	/**
	 * These initializers run before either constructor body even though they are declared below
	 * them, so totalTime, playProgress and startNode begin at 0 and cover begins as an empty
	 * string rather than null.
	 */
	private double totalTime = 0; // 资源总时长
	private double playProgress = 0;// 上次播放到的位置
	private String cover = ""; //封面

	public String getPackageTitle() {
		return packageTitle;
	}

	public void setPackageTitle(String packageTitle) {
		this.packageTitle = packageTitle;
	}

	public String getVideo_url() {
		return video_url;
	}

	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}

	/**
	 * An int position, while playProgress is a double, so converting between them drops any
	 * fraction, e.g. 12.8 becomes 12.
	 */
	private int startNode = 0;// 开始播放的时间节点

	public String getPackageId() {
		return packageId;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public int getResourceType() {
		return resourceType;
	}

	public void setResourceType(int resourceType) {
		this.resourceType = resourceType;
	}

	public String getJbid() {
		return jbid;
	}

	public void setJbid(String jbid) {
		this.jbid = jbid;
	}

	public boolean isDownload() {
		return isDownload;
	}

	public void setDownload(boolean download) {
		isDownload = download;
	}
}
