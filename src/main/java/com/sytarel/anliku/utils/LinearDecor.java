/*
 * Adds a fixed pixel gap after each RecyclerView item except the last, on the right for
 * orientation 0 and below otherwise, and paints the gap in onDraw only when a color was given; the
 * public constructors turn dp into pixels and all end in the protected one, which LinearDecorStyle
 * calls directly with pixels.
 */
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
 * Spacing between list items. orientation 0 horizontal (space right of items), 1 vertical (space below); none after the last item.
 * Filled with the given color, else transparent.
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
        // dp to px with rounding: 10 dp at density 2.75 gives (int)(27.5 + 0.5) = 28 px.
        this(orientation, (int) (spaceDp * context.getResources().getDisplayMetrics().density + 0.5f), colorHex);
    }

    /**
     * space is in pixels
     */
    protected LinearDecor(int orientation, int space, String colorHex) {
        this.orientation = orientation;
        this.space = space;
        // Without a color, paint stays null, and onDraw uses that to skip drawing, leaving the gap
        // transparent.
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
        // Any orientation other than 0 is treated as vertical.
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
        // Only attached children are visited; each rectangle starts at the child's edge and is
        // space wide, matching the offset set in getItemOffsets.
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
        // A view with no known adapter position gets no gap; the last item is found from
        // state.getItemCount, so with 5 items position 4 gets none.
        return position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1;
    }
}
