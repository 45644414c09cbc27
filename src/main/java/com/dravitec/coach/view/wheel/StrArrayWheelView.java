/*
 * Draws a vertical picker of adapter items centred on mCurrentItem and turns drags into item
 * changes. A drag adds pixels to mScrollOffset, onDraw shifts every row by it, and each whole item
 * height of it becomes a setCurrentItem call, which zeroes the offset, notifies listeners and
 * redraws. On release the wheel moves one more item if the row is past halfway, then rests. With
 * mCyclic set, out-of-range indexes wrap modulo the item count in drawing and selection; otherwise
 * they are skipped or refused.
 */
package com.dravitec.coach.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel picker: shows the items of a WheelAdapter around the current one, which sits in the
 * middle between two lines. Dragging turns the wheel; on release it settles on the nearest item
 * and tells the changing listeners.
 */
public class StrArrayWheelView extends View {

    /**
     * Sets the wanted height (five rows) and the drawn range: onDraw paints 5 / 2 + 1 = 3 rows
     * each side of the middle, one more than fits, so a row is already drawn as it slides in.
     */
    private static final int VISIBLE_ITEMS = 5;
    private static final int CURRENT_COLOR = Color.BLACK;
    private static final int OTHER_COLOR = Color.GRAY;
    private static final int LINE_COLOR = 0xFF1AAD6F;

    private WheelAdapter mAdapter;
    private boolean mCyclic = false;
    /**
     * Index of the middle row; setAdapter keeps it below the item count, and an empty or missing
     * adapter leaves it at 0.
     */
    private int mCurrentItem = 0;
    /**
     * Called in the order added; an ArrayList keeps duplicates, so a listener added twice hears
     * each change twice.
     */
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    private int mItemHeight;
    /**
     * Pixels the rows are shifted from rest; positive means dragged down, towards earlier items.
     */
    private float mScrollOffset = 0;
    private float mLastY;

    public StrArrayWheelView(Context context) {
        super(context);
        init();
    }

    public StrArrayWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StrArrayWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        mItemHeight = (int) (36 * density);
        mTextPaint.setTextSize(18 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(LINE_COLOR);
        mLinePaint.setStrokeWidth(density);
    }

    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        int count = getItemsCount();
        // Clamps without telling listeners: current 7 with a new 5-item adapter becomes 4, and an
        // empty adapter gives 0.
        if (mCurrentItem >= count) {
            mCurrentItem = Math.max(0, count - 1);
        }
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return mAdapter;
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /** Animation is not drawn; the wheel moves to the item at once either way. */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!mCyclic) {
                return;
            }
            // Java's % keeps the dividend's sign, hence adding count: with 5 items, -1 gives (-1 +
            // 5) % 5 = 4 and 7 gives (2 + 5) % 5 = 2.
            index = ((index % count) + count) % count;
        }
        // Choosing the current index does nothing, not even zeroing the offset; listeners run
        // after mCurrentItem is set, so getCurrentItem already returns the new index inside them.
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            mScrollOffset = 0;
            for (OnWheelChangedListener listener : mChangingListeners) {
                listener.onChanged(this, old, index);
            }
            invalidate();
        }
    }

    /** The adapter's label of the item at index. */
    public String getTextItem(int index) {
        return mAdapter == null ? null : mAdapter.getItem(index);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.remove(listener);
    }

    private int getItemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Asks for five rows plus padding, e.g. 5 × 72 = 360 px at density 2; resolveSize lets a
        // tighter parent limit it.
        int wanted = mItemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - mItemHeight / 2f, getWidth(), centerY - mItemHeight / 2f, mLinePaint);
        canvas.drawLine(0, centerY + mItemHeight / 2f, getWidth(), centerY + mItemHeight / 2f, mLinePaint);
        if (count == 0) {
            return;
        }
        int half = VISIBLE_ITEMS / 2 + 1;
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        for (int i = -half; i <= half; i++) {
            int index = mCurrentItem + i;
            if (index < 0 || index >= count) {
                if (!mCyclic) {
                    continue;
                }
                index = ((index % count) + count) % count;
            }
            String text = mAdapter.getItem(index);
            if (text == null) {
                continue;
            }
            // E.g. height 360, rows of 72, i = -1 and an offset of 20 give 180 - 72 + 20 = 128.
            float y = centerY + i * mItemHeight + mScrollOffset;
            mTextPaint.setColor(i == 0 ? CURRENT_COLOR : OTHER_COLOR);
            // Ascent is negative, so this lowers the baseline until the text's vertical middle
            // sits on y.
            canvas.drawText(text, centerX, y - (fm.ascent + fm.descent) / 2f, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getItemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                // Keeps a scrolling parent from taking the drag; returning true on DOWN is what
                // makes the later MOVE and UP events arrive.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                mScrollOffset += event.getY() - mLastY;
                mLastY = event.getY();
                // Truncates toward zero: with 72 px rows an offset of 150 gives 2 and -80 gives
                // -1.
                int steps = (int) (mScrollOffset / mItemHeight);
                if (steps != 0) {
                    int target = mCurrentItem - steps;
                    if (mCyclic || (target >= 0 && target < getItemsCount())) {
                        // Saved before the call because setCurrentItem zeroes the offset: 150 - 2
                        // × 72 leaves 6 px restored. In cyclic mode the target may be out of range
                        // and is wrapped there.
                        float rest = mScrollOffset - steps * mItemHeight;
                        setCurrentItem(target, false);
                        mScrollOffset = rest;
                    } else {
                        // At a non-cyclic end the offset is capped at half a row in the drag
                        // direction (±36 px for 72 px rows), so steps stays 0 from then on.
                        mScrollOffset = steps * mItemHeight > 0 ? Math.min(mScrollOffset, mItemHeight / 2f)
                                : Math.max(mScrollOffset, -mItemHeight / 2f);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Whole rows were already taken while moving, so at most one more item moves: 40
                // px of 72 goes one item up the list. At a capped end exactly half a row is not
                // more than half, so nothing moves.
                if (Math.abs(mScrollOffset) > mItemHeight / 2f) {
                    setCurrentItem(mCurrentItem + (mScrollOffset > 0 ? -1 : 1), false);
                }
                mScrollOffset = 0;
                invalidate();
                // A cancelled gesture settles the same way but is not reported as a click.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Old and new item indexes; fired from setCurrentItem, during drags as well.
     */
    public interface OnWheelChangedListener {
        void onChanged(StrArrayWheelView wheel, int oldValue, int newValue);
    }
}
