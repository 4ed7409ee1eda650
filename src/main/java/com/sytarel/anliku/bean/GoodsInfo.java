/*
 * Describes one content resource as a plain serializable bean: identity, titles, images, price,
 * media URLs, counts, flags and play progress. Each field has a getter and setter pair with no
 * further logic. Only the implicit no-argument constructor exists, so every field starts null, 0
 * or 0.0 until a setter fills it. SearchHistoryInfo extends this class, so adding or renaming
 * fields here also changes that subclass. The serial annotation only silences the missing
 * serialVersionUID warning; the version is still computed from the members, so changing fields
 * breaks reading of earlier serialized copies.
 */
package com.sytarel.anliku.bean;

import java.io.Serializable;

@SuppressWarnings("serial")
public class GoodsInfo implements Serializable{

	private  String bh5_url;

	public String getBh5_url() {
		return bh5_url;
	}

	public void setBh5_url(String bh5_url) {
		this.bh5_url = bh5_url;
	}

	public String getImg_static_square() {
		return img_static_square;
	}

	public void setImg_static_square(String img_static_square) {
		this.img_static_square = img_static_square;
	}

	private String img_static_square;

	public String getImg_square() {
		return img_square;
	}

	public void setImg_square(String img_square) {
		this.img_square = img_square;
	}

	public String getImg_square_color() {
		return img_square_color;
	}

	public void setImg_square_color(String img_square_color) {
		this.img_square_color = img_square_color;
	}

	private String img_square;
	private String img_square_color;

	public int getResource_num() {
		return resource_num;
	}

	public void setResource_num(int resource_num) {
		this.resource_num = resource_num;
	}

	private int resource_num;
	private int is_show_share_txt;

	public int getIs_show_share_txt() {
		return is_show_share_txt;
	}

	public void setIs_show_share_txt(int is_show_share_txt) {
		this.is_show_share_txt = is_show_share_txt;
	}

	private String resource_id;

	public String getResource_id() {
		return resource_id;
	}
	
	public void setResource_id(String resource_id) {
		this.resource_id = resource_id;
	}

	private String jbid;// 资源标识
	private String title;// 标题
	private String summary;
	private int resource_type;// 资源类型 1:文章,2:音频,3:视频,4:系列课程,5:课程,6:系列文章组.
	private String cover;// 封面
	private String img_video_patch;// 视频时 封面视频
	private String video_url;// 视频,播放使用
	/**
	 * Kept as text, so any arithmetic or comparison on it needs parsing first, and a value that is
	 * not numeric fails at that parsing step rather than here.
	 */
	private String price;// 价格，单位为元,2:00表示0元
	private String period;// 课程期数
	private int view_count;// 查看的次数
	private int has_favorite;// 是否已收藏,1已收藏，0 未收藏
	private String content;// 正文
	private long publish_time;// 发布时间戳
	/**
	 * Flags such as this one are ints, not booleans, so values other than 1 and 0 pass through
	 * unchanged and callers decide how to treat them.
	 */
	private int has_buy;// 是否购买:1已购买，0 未购买
	public int getHas_buy() {
		return has_buy;
	}

	public void setHas_buy(int has_buy) {
		this.has_buy = has_buy;
	}

	private int renewal_count;// 剩余兑换次数

	public int getRenewal_count() {
		return renewal_count;
	}

	public void setRenewal_count(int renewal_count) {
		this.renewal_count = renewal_count;
	}

	private int total_chapters;// 系列课程中的课程数量

	public int getTotal_chapters() {
		return total_chapters;
	}

	public void setTotal_chapters(int total_chapters) {
		this.total_chapters = total_chapters;
	}

	private int free_content_flag;// 是否有免费内容 1有 0无

	public int getFree_content_flag() {
		return free_content_flag;
	}

	public void setFree_content_flag(int free_content_flag) {
		this.free_content_flag = free_content_flag;
	}

	private int preview_flag;// 是否支持试看,1支持，0 否

	public int getPreview_flag() {
		return preview_flag;
	}

	public void setPreview_flag(int preview_flag) {
		this.preview_flag = preview_flag;
	}

	/**
	 * A double, while DownloadGoodsInfo keeps total_time as an int, so copying into the download
	 * bean needs a cast that drops the fraction.
	 */
	private double total_time;// 时长,单位:秒

	public double getTotal_time() {
		return total_time;
	}

	public void setTotal_time(double total_time) {
		this.total_time = total_time;
	}

	/**
	 * Text, like the size field of DownloadGoodsInfo, so it can be copied across without
	 * conversion.
	 */
	private String size;// 文件大小,Mk,默认返回0M

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}
	
	private String h5_url;//h5地址
	
	public String getH5_url() {
		return h5_url;
	}

	public void setH5_url(String h5_url) {
		this.h5_url = h5_url;
	}

	/**
	 * A long here, but DownloadGoodsInfo.playProgress is an int and ResourcesOpenHelp.playProgress
	 * a double, so moving progress between them needs casts; a long above 2147483647 wraps when
	 * cast to int.
	 */
	private long play_duration;//当前视频的学习进度
	
	public long getPlay_duration() {
		return play_duration;
	}

	public void setPlay_duration(long play_duration) {
		this.play_duration = play_duration;
	}

	public String getJbid() {
		return jbid;
	}

	public void setJbid(String jbid) {
		this.jbid = jbid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public int getResource_type() {
		return resource_type;
	}

	public void setResource_type(int resource_type) {
		this.resource_type = resource_type;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getImg_video_patch() {
		return img_video_patch;
	}

	public void setImg_video_patch(String img_video_patch) {
		this.img_video_patch = img_video_patch;
	}

	public String getVideo_url() {
		return video_url;
	}

	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public int getView_count() {
		return view_count;
	}

	public void setView_count(int view_count) {
		this.view_count = view_count;
	}

	public int getHas_favorite() {
		return has_favorite;
	}

	public void setHas_favorite(int has_favorite) {
		this.has_favorite = has_favorite;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getPublish_time() {
		return publish_time;
	}

	public void setPublish_time(long publish_time) {
		this.publish_time = publish_time;
	}
}
