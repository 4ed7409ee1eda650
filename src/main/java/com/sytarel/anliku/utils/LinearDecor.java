package com.sytarel.anliku.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表item之间的间隔。orientation 0横向（间隔在item右边），1竖向（间隔在item下边），最后一个item后面没有间隔。
 * 给了颜色时间隔用该颜色填充，否则透明。
 */
public class LinearDecor extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int space;
    private Paint paint;

    public LinearDecor(Context context, int orientation) {
        this(context, orientation, 10);
    }

    public LinearDecor(Context context, int orientation, int spaceDp) {
        this(context, orientation, spaceDp, null);
    }

    public LinearDecor(Context context, int orientation, int spaceDp, String colorHex) {
        this(orientation, (int) (spaceDp * context.getResources().getDisplayMetrics().density + 0.5f), colorHex);
    }

    /**
     * space是像素
     */
    protected LinearDecor(int orientation, int space, String colorHex) {
        this.orientation = orientation;
        this.space = space;
        if (colorHex != null) {
            paint = new Paint();
            paint.setColor(Color.parseColor(colorHex));
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (isLast(view, parent, state)) {
            return;
        }
        if (orientation == 0) {
            outRect.right = space;
        } else {
            outRect.bottom = space;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (paint == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent, state)) {
                continue;
            }
            if (orientation == 0) {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + space, child.getBottom(), paint);
            } else {
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + space, paint);
            }
        }
    }

    private boolean isLast(View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        return position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1;
    }
}
