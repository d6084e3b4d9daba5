/* Stand-in for chauthai SwipeRevealLayout (not served by any registry): a FrameLayout whose first
 * child is the secondary view, kept at the right edge behind the second child, the main view.
 * Dragging the main view to the left reveals the secondary view; on release the main view settles
 * open (moved left by the secondary view's width) or closed, whichever it was flung towards or,
 * without a fling, is nearer. */
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SwipeRevealLayout extends FrameLayout {

    /** Told when the layout comes to rest in a different state (open or closed) than before. */
    interface OnOpenChangeListener {
        void onOpenChanged(boolean open);
    }

    private final ViewDragHelper dragHelper;
    private boolean open;
    /** Horizontal offset of the main view from its laid-out place: 0 closed, minus the secondary width open. */
    private int mainOffset;
    private OnOpenChangeListener openChangeListener;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return child == getChildAt(1);
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return getChildAt(0).getWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                int closedLeft = child.getLeft() - mainOffset;
                return Math.max(closedLeft - getChildAt(0).getWidth(), Math.min(left, closedLeft));
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                return child.getTop();
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                mainOffset += dx;
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                int secondaryWidth = getChildAt(0).getWidth();
                // xvel is 0 unless the release was a fling.
                boolean toOpen = xvel < 0 || (xvel == 0 && -mainOffset > secondaryWidth / 2);
                int closedLeft = releasedChild.getLeft() - mainOffset;
                dragHelper.settleCapturedViewAt(toOpen ? closedLeft - secondaryWidth : closedLeft, releasedChild.getTop());
                invalidate();
            }

            @Override
            public void onViewDragStateChanged(int state) {
                if (state == ViewDragHelper.STATE_DRAGGING) {
                    // A horizontal drag has started: the scrolling parent must not take it over.
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else if (state == ViewDragHelper.STATE_IDLE && (mainOffset != 0) != open) {
                    open = mainOffset != 0;
                    if (openChangeListener != null) {
                        openChangeListener.onOpenChanged(open);
                    }
                }
            }
        });
    }

    /** Shows the layout open or closed at once, ending any drag or settling in progress. */
    void setOpenInstantly(boolean open) {
        dragHelper.abort();
        this.open = open;
        requestLayout();
    }

    void setOnOpenChangeListener(OnOpenChangeListener listener) {
        openChangeListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View secondary = getChildAt(0);
        View main = getChildAt(1);
        int secondaryRight = getWidth() - getPaddingRight();
        secondary.layout(secondaryRight - secondary.getMeasuredWidth(), secondary.getTop(), secondaryRight, secondary.getBottom());
        if (dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
            mainOffset = open ? -secondary.getMeasuredWidth() : 0;
        }
        main.offsetLeftAndRight(mainOffset);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}
