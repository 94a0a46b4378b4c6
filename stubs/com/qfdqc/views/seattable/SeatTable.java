// Stand-in for the seat-table view (com.qfdqc.views.seattable), written from SelectSeatActivity: draws rows x columns
// of seats in the colours of the codes the checker gives, a legend of tip infos, and picks a seat on a tap.
package com.qfdqc.views.seattable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

public class SeatTable extends View {

    /** The host decides each cell's state and what a tap on it does. */
    public interface SeatChecker {
        void seatClick(int row, int column);

        /**
         * Drawing code of a cell: -1 none, 1 free, 8 free and checked, 2/3 someone else's seat
         * (3 checked), 6/7 own seat (7 checked), 9 unselectable, 10 aisle.
         */
        int type(int row, int column);
    }

    private int rows;
    private int cols;
    private SeatChecker seatChecker;
    private final List<TipInfo> tipInfos = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float density;
    private final int touchSlop;
    private float downX;
    private float downY;
    // grid geometry of the last size: left, top and the side of a cell
    private float gridLeft;
    private float gridTop;
    private float cell;

    public SeatTable(Context context) {
        this(context, null);
    }

    public SeatTable(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextSize(12 * density);
    }

    /** Key of a cell, e.g. for a SparseArray of seats. */
    public static int getUniqueId(int row, int column) {
        return (row << 16) | (column & 0xFFFF);
    }

    public void setData(int rows, int cols) {
        this.rows = rows;
        this.cols = cols;
        requestLayout();
        invalidate();
    }

    public void setSeatChecker(SeatChecker seatChecker) {
        this.seatChecker = seatChecker;
        invalidate();
    }

    /** Adds legend entries; one equal to an entry already shown is not added twice. */
    public void addTipInfos(List<TipInfo> infos) {
        for (TipInfo info : infos) {
            boolean known = false;
            for (TipInfo tip : tipInfos) {
                known |= tip.getType() == info.getType() && String.valueOf(tip.getText()).equals(String.valueOf(info.getText()));
            }
            if (!known) {
                tipInfos.add(info);
            }
        }
        invalidate();
    }

    static int colorOf(int type) {
        switch (type) {
            case 1: return 0xFFA5D6A7;  // free: pale green
            case 8: return 0xFF2E7D32;  // free and checked: dark green
            case 2: return 0xFFE57373;  // someone else's: red
            case 3: return 0xFFB71C1C;  // someone else's, checked: dark red
            case 6: return 0xFF64B5F6;  // own: blue
            case 7: return 0xFF0D47A1;  // own, checked: dark blue
            case 10: return 0xFFEEEEEE; // aisle: light grey
            default: return 0xFF757575; // unselectable: grey
        }
    }

    private int type(int row, int column) {
        return seatChecker == null ? 1 : seatChecker.type(row, column);
    }

    private float legendHeight() {
        return tipInfos.isEmpty() ? 0 : 28 * density;
    }

    private void computeGrid() {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom() - legendHeight();
        cell = Math.max(0, Math.min(48 * density, Math.min(w / cols, h / rows)));
        gridLeft = getPaddingLeft() + (w - cell * cols) / 2;
        gridTop = getPaddingTop() + legendHeight() + (h - cell * rows) / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int wanted = (int) (legendHeight() + rows * 40 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x = getPaddingLeft() + 8 * density;
        float swatch = 14 * density;
        float legendMid = getPaddingTop() + legendHeight() / 2;
        for (TipInfo tip : tipInfos) {
            paint.setColor(colorOf(tip.getType()));
            rect.set(x, legendMid - swatch / 2, x + swatch, legendMid + swatch / 2);
            canvas.drawRoundRect(rect, 3 * density, 3 * density, paint);
            x += swatch + 4 * density;
            String text = tip.getText() == null ? "" : tip.getText();
            paint.setColor(Color.DKGRAY);
            canvas.drawText(text, x, legendMid - (paint.ascent() + paint.descent()) / 2, paint);
            x += paint.measureText(text) + 16 * density;
        }
        if (rows <= 0 || cols <= 0) {
            return;
        }
        computeGrid();
        float gap = cell * 0.1f;
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                int type = type(r, c);
                if (type == -1) {
                    continue;
                }
                paint.setColor(colorOf(type));
                float left = gridLeft + c * cell;
                float top = gridTop + r * cell;
                if (type == 10) {
                    canvas.drawRect(left, top, left + cell, top + cell, paint);
                } else {
                    rect.set(left + gap, top + gap, left + cell - gap, top + cell - gap);
                    canvas.drawRoundRect(rect, cell * 0.15f, cell * 0.15f, paint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (rows <= 0 || cols <= 0) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                && Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
            computeGrid();
            if (cell > 0 && event.getX() >= gridLeft && event.getY() >= gridTop) {
                int column = (int) ((event.getX() - gridLeft) / cell);
                int row = (int) ((event.getY() - gridTop) / cell);
                if (row < rows && column < cols && seatChecker != null && type(row, column) != -1) {
                    seatChecker.seatClick(row, column);
                    invalidate();
                }
            }
            performClick();
        }
        return true;
    }
}
