/*
 * Lays out items by a pixel offset, scrollX. Drags change scrollX and flings start the Scroller;
 * each then asks for a layout. onLayout clamps scrollX to 0..maxX and layoutChildren walks the
 * items from the left using the cached itemWidths. Adapter changes reach resetItems through
 * observer and set dataChanged, so the next layout moves every attached view to the pool. While a
 * fling runs, each layout posts another until the Scroller finishes.
 */
package com.brirerel.collageMirrorEffect.SnappyEdits.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * A list laid out left to right that the user scrolls and flings sideways; a tap on an item
 * reports it to the OnItemClickListener. Only the items in sight are attached; the others' views
 * are reused, and an item's view is asked of the adapter only when it comes into sight or the
 * adapter's data changes.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * maxX is the largest offset; it stays Integer.MAX_VALUE, with no upper bound, until
     * layoutChildren reaches the last item.
     */
    private int scrollX, maxX = Integer.MAX_VALUE;
    private boolean dataChanged;
    /**
     * Position to view for the items in sight; SparseArray keeps keys ascending, so index 0 is the
     * leftmost.
     */
    private SparseArray<View> attached = new SparseArray<>();
    /**
     * A width of 0 means the item has not been measured yet.
     */
    private int[] itemWidths = new int[0];
    /**
     * Views offered back to the adapter as convertView.
     */
    private final LinkedList<View> recycled = new LinkedList<>();
    private final Scroller scroller;
    private final GestureDetector gestureDetector;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            resetItems();
        }

        @Override
        public void onInvalidated() {
            resetItems();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops a running fling where it is.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Dragging left gives a positive distanceX and a larger scrollX; onLayout does the
                // clamping.
                scrollX += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated because a leftward fling, with negative velocity, moves
                // toward larger offsets. While maxX is unknown the end is found during layout.
                scroller.fling(scrollX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Only x is tested, so a tap at any height over an item selects it.
                for (int i = 0; i < attached.size(); i++) {
                    View child = attached.valueAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        int position = attached.keyAt(i);
                        performItemClick(child, position, adapter.getItemId(position));
                        return true;
                    }
                }
                return false;
            }
        });
        // no double taps: two quick taps on items are two item clicks
        gestureDetector.setOnDoubleTapListener(null);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter is detached so its changes no longer reset this list.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Scroll and every view are dropped, since views of the old adapter are not offered to the
        // new one.
        scrollX = 0;
        recycled.clear();
        attached.clear();
        removeAllViewsInLayout();
        resetItems();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    private void resetItems() {
        int count = adapter == null ? 0 : adapter.getCount();
        // Widths are reset only when the count changes; with the same count, cached widths stay
        // until the items are measured again.
        if (count != itemWidths.length) {
            itemWidths = new int[count];
            maxX = Integer.MAX_VALUE;
        }
        dataChanged = true;
        requestLayout();
        invalidate();
    }

    private int childHeightSpec() {
        // Before the first layout the height is 0, so children get an unbounded height and choose
        // their own.
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        return height > 0 ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    private View obtainView(int position) {
        // poll gives null on an empty pool, so the adapter then makes a new view.
        View child = adapter.getView(position, recycled.poll(), this);
        // The unbounded width lets each item take its natural width.
        child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec());
        return child;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // When the height is not fixed, it is the first item's natural height plus padding, capped
        // under AT_MOST. The view measured for this goes into the pool for reuse.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null && adapter.getCount() > 0) {
            View first = adapter.getView(0, recycled.poll(), this);
            first.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            recycled.add(first);
            int height = first.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // After a data change every view is detached and pooled, so each visible item gets a fresh
        // getView.
        if (dataChanged) {
            dataChanged = false;
            for (int i = 0; i < attached.size(); i++) {
                recycled.add(attached.valueAt(i));
            }
            attached.clear();
            removeAllViewsInLayout();
        }
        if (adapter == null) {
            return;
        }
        // computeScrollOffset moves the fling to the current time and is true while it runs.
        if (scroller.computeScrollOffset()) {
            scrollX = scroller.getCurrX();
        }
        // While maxX is unknown, this clamp bounds only the left end.
        scrollX = Math.max(0, Math.min(maxX, scrollX));
        layoutChildren();
        if (scrollX > maxX) {
            // the end came into sight: scrolled past it
            scrollX = maxX;
            scroller.forceFinished(true);
            // The second pass lays the items out at the corrected offset.
            layoutChildren();
        }
        // Each posted layout advances the Scroller by one step, which animates the fling.
        if (!scroller.isFinished()) {
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    /**
     * Attaches the items in sight at the current scroll. Items already attached keep their view;
     * the views of items gone out of sight are kept for reuse. Each item's width is measured the
     * first time it is needed, and maxX is known once the last item has been reached.
     */
    private void layoutChildren() {
        // Views kept in old are taken by position; whatever is still in old afterward was not
        // reached and is pooled.
        SparseArray<View> old = attached;
        attached = new SparseArray<>();
        // x is the left edge of the current item in view coordinates, starting with item 0.
        int x = getPaddingLeft() - scrollX;
        int position = 0;
        // The walk stops at the first item that starts at or past the view's right edge.
        for (; position < itemWidths.length && x < getWidth(); position++) {
            View child = old.get(position);
            old.remove(position);
            // A view is fetched for an item never measured, even off the left edge, to learn its
            // width. It is also fetched for one reaching into sight. Example: with 100 px items at
            // scrollX 250, item 0 (x = -250) and item 1 (x = -150) are skipped without a view, and
            // item 2 (x = -50) is shown.
            if (child == null && (itemWidths[position] == 0 || x + itemWidths[position] > 0)) {
                child = obtainView(position);
                itemWidths[position] = child.getMeasuredWidth();
            }
            if (x + itemWidths[position] > 0) {
                // Views taken from old are already attached; only fetched ones are added.
                if (child.getParent() == null) {
                    addViewInLayout(child, -1, generateDefaultLayoutParams(), true);
                }
                child.layout(x, getPaddingTop(), x + itemWidths[position], getPaddingTop() + child.getMeasuredHeight());
                attached.put(position, child);
            } else if (child != null) {
                // An item wholly left of the view was fetched only to measure it, or has scrolled
                // out, so its view is pooled.
                recycle(child);
            }
            x += itemWidths[position];
        }
        if (position == itemWidths.length) {
            // Once all items are walked, x + scrollX is their total right edge. Example: 5 items
            // of 100 in a 300 px view with no padding, scrolled to 250: x ends at 250, so maxX =
            // 250 + 250 - 300 = 200.
            maxX = Math.max(0, x + scrollX + getPaddingRight() - getWidth());
        }
        for (int i = 0; i < old.size(); i++) {
            recycle(old.valueAt(i));
        }
    }

    private void recycle(View child) {
        // Views fetched only for measuring were never attached, so only attached ones are removed.
        if (child.getParent() != null) {
            removeViewInLayout(child);
        }
        recycled.add(child);
    }

    @Override
    public int getFirstVisiblePosition() {
        return attached.size() == 0 ? 0 : attached.keyAt(0);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every touch is taken from the children, so taps reach items only through onSingleTapUp
        // and performItemClick.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
