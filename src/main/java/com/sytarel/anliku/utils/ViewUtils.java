/*
 * Renders a view off-screen into an ARGB bitmap, and either returns it or writes it as a PNG file
 * and broadcasts a media-scan request for that file. Both public methods lay the view out at the
 * given width, with its height capped at 1.68 times that width and its top shifted down by
 * topBarHeight. They then hand it to viewConversionBitmap, which sizes the bitmap from the
 * laid-out view and draws into it.
 */
package com.sytarel.anliku.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

public class ViewUtils {

	private static final String TAG = "ViewUtils";

	/**
	 * 将view绘制为位图，保存到指定文件并通知图库更新
	 */
	public static String saveView(int DisplayWith, Activity act, View view,
			String imageFileName, int topBarHeight, int bottomHeight) throws Exception {
		String fullPath = imageFileName;
		int measuredWidth = DisplayWith;
		// 指定高度进行测量
		int measuredHeight = (int) (measuredWidth * 1.68);
		// 指定对view的具体的高度进行布局
		view.layout(0, topBarHeight, measuredWidth, measuredHeight + topBarHeight);
		// The width is forced to exactly DisplayWith, while the height may come out below the cap.
		// For a width of 1080 the cap is (int)(1080 * 1.68) = 1814, and a shorter view keeps its
		// own measured height.
		view.measure(
				View.MeasureSpec
						.makeMeasureSpec(measuredWidth,
								View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(measuredHeight,
						View.MeasureSpec.AT_MOST));// 这里高度设为AT_MOST
		int width = view.getMeasuredWidth();
		int height = view.getMeasuredHeight();
		// Lays the view out again with its measured size; viewConversionBitmap reads getWidth and
		// getHeight, so this step decides the bitmap size.
		view.layout(0, topBarHeight, width, height + topBarHeight);
		
		view.setDrawingCacheEnabled(true);
		view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
		view.setDrawingCacheBackgroundColor(Color.WHITE);
		
		// 调用viewConversionBitmap将view转化为位图
		Bitmap bitmap = viewConversionBitmap(view, topBarHeight, bottomHeight);
		// 保存位图的时候一定要将合适的资源关闭
		File f = new File(fullPath);
		FileOutputStream out = new FileOutputStream(f);
		
		// PNG is lossless, so the quality value 90 has no effect on the written bytes.
		bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
		out.flush();
		out.close();
		view.destroyDrawingCache();

		/** 最后通知图库更新 */
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri uri = Uri.fromFile(f);
		intent.setData(uri);
		// Asks the media scanner to index the new file so gallery apps can list it; the method
		// then returns the same path it was given.
		act.sendBroadcast(intent);
		return imageFileName;

	}

	/**
	 * 将view绘制为位图并返回
	 */

	public static Bitmap saveView(int DisplayWith, Activity act, View view,
								  int topBarHeight, int bottomHeight) throws Exception {
		int measuredWidth = DisplayWith;
		// 指定高度进行测量
		int measuredHeight = (int) (measuredWidth * 1.68);
		// 指定对view的具体的高度进行布局
		view.layout(0, topBarHeight, measuredWidth, measuredHeight + topBarHeight);
		view.measure(
				View.MeasureSpec
						.makeMeasureSpec(measuredWidth,
								View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(measuredHeight,
						View.MeasureSpec.AT_MOST));// 这里高度设为AT_MOST
		int width = view.getMeasuredWidth();
		int height = view.getMeasuredHeight();
		view.layout(0, topBarHeight, width, height + topBarHeight);

		view.setDrawingCacheEnabled(true);
		view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
		view.setDrawingCacheBackgroundColor(Color.WHITE);
		Bitmap bitmap = viewConversionBitmap(view, topBarHeight, bottomHeight);
		return  bitmap;

	}

	private static Bitmap viewConversionBitmap(View v, int topBarHeight, int bottomHeight) {
		int w = v.getWidth();
		int h = v.getHeight();
		// Sizes the bitmap from the current layout; a width or height of 0 makes createBitmap
		// throw IllegalArgumentException.
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bmp);

		v.layout(0, topBarHeight, w, h + topBarHeight);
		v.draw(c);
		return bmp;
	}

}
