/*
 * An edit text that shows a delete icon at its right edge while it has focus and holds text, and
 * clears the text when that icon is tapped. The icon's drawable, offset and size come from XML
 * attributes read in init, which every constructor calls. Focus and text-change callbacks toggle
 * the icon. Any change that leaves the focused field empty, including a tap on the icon, notifies
 * the DeleteListener.
 */
package com.sytarel.anliku.mdlibrary.myView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.sytarel.anliku.R;
import com.sytarel.anliku.mdlibrary.utils.DisplayUtil;

public class SuperEditText extends AppCompatEditText {
    private int ic_deleteResID;
    private Drawable ic_delete;
    private int delete_width;
    private int delete_height;
    private int delete_x;
    private int delete_y;
    public SuperEditText(Context context) {
        super(context);
        // With a null attribute set, each value read in init falls back to the default given in
        // its getter call.
        init(context,null);
    }

    public SuperEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public SuperEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    private void init(Context context,AttributeSet attrs){
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SuperEditText);
        // The width and height are in dp, x and y in raw pixels.
        ic_deleteResID = a.getResourceId(R.styleable.SuperEditText_ic_delete, R.drawable.icon_shanchu);
        ic_delete = getResources().getDrawable(ic_deleteResID);
        // Example: delete_x 4 and a dip2px width of 32 give left 4 and right 36 in setBounds
        // below. Bounds must be set because setCompoundDrawables draws the drawable using its
        // existing bounds.
        delete_x=a.getInteger(R.styleable.SuperEditText_delete_x,0);
        delete_y=a.getInteger(R.styleable.SuperEditText_delete_y,0);
        delete_width=DisplayUtil.dip2px(context,a.getInteger(R.styleable.SuperEditText_delete_width,16));
        delete_height=DisplayUtil.dip2px(context,a.getInteger(R.styleable.SuperEditText_delete_height,16));

        // setBounds takes left, top, right, bottom, so the right and bottom edges add the offset
        // to the size.
        ic_delete.setBounds(delete_x,delete_y,delete_x+delete_width,delete_y+delete_height);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        // The icon shows only while the field is focused and its text is non-empty.
        setDeleteIconVisible(hasFocus() && text.length() > 0);

        // Setting the text to empty, including the setText call in onTouchEvent, reaches this
        // check and calls deleteClear while the field is focused.
        if(hasFocus() && text.length()==0&&deleteListener!=null){
            deleteListener.deleteClear();
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        setDeleteIconVisible(focused && length() > 0);
    }


    DeleteListener deleteListener;

    public interface DeleteListener{
        void deleteClear();
    }

    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Index 2 is the right compound drawable, which is null while the icon is hidden, so
            // taps then never clear. Example: width 300, right padding 10 and icon bounds width 32
            // make an up event at x from 258 to 290 clear the text; the event still goes on to
            // super.
            Drawable drawable = getCompoundDrawables()[2];
            // a tap inside the delete icon area at the right edge clears the text
            if (drawable != null && event.getX() <= (getWidth() - getPaddingRight())
                    && event.getX() >= (getWidth() - getPaddingRight() - drawable.getBounds().width())) {
                this.setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    private void setDeleteIconVisible(boolean visible) {
        // Passes null for left, top and bottom, so any other compound drawables on this view are
        // removed on every toggle.
        setCompoundDrawables(null, null, visible ? ic_delete : null, null);
        invalidate();
    }
}
