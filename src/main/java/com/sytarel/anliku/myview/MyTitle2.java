/*
 * Title bar that inflates menu_title into itself and fills its left and right labels from the
 * left_text and right_text XML attributes. Only the right label is kept in a field, so
 * setRightValue can change it later.
 */
package com.sytarel.anliku.myview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytarel.anliku.R;

public class MyTitle2 extends RelativeLayout {
	private TextView tv_title_right;
	
	public MyTitle2(Context context) {
		super(context);
		init(context, null);
	}
	
	public MyTitle2(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context, attrs);
	}
	
	public MyTitle2(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		init(context, attrs);
	}
	
	public void init(Context context, AttributeSet attrs) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		mInflater.inflate(R.layout.menu_title, this);
		
		// With null attrs both strings come back null.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyTitle2);
		String tv_1 = a.getString(R.styleable.MyTitle2_left_text);
		String tv_2 = a.getString(R.styleable.MyTitle2_right_text);
		// Both strings are read before recycling, because the TypedArray must not be used after
		// recycle.
		a.recycle();
		
		TextView tv_title_left = (TextView) findViewById(R.id.tv_title_left);
		tv_title_right = (TextView) findViewById(R.id.tv_title_right);
		
		tv_title_left.setText(tv_1);
		tv_title_right.setText(tv_2);
	}
	
	/**
	 * Depends on init having set tv_title_right, which every constructor does.
	 */
	public void setRightValue(String value) {
		tv_title_right.setText(value);
	}
}
