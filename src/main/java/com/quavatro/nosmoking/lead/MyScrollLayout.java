/*
 * Each child is measured at exactly the group's width and placed one after another, so page n
 * starts at x = n × width, and paging is only scrolling the group. A drag moves the content
 * directly with scrollBy. On release, the fling speed or the nearest page picks the target, and
 * snapToScreen clamps it and starts a Scroller animation that computeScroll steps frame by frame.
 * mCurScreen is the page shared by the layout, touch and snap code.
 */
package com.quavatro.nosmoking.lead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Lays its children side by side, one screen wide each, and pages between them by a horizontal
 * swipe or by snapToScreen, telling the listener the page it lands on.
 */
public class MyScrollLayout extends ViewGroup {

	/**
	 * Fling speed, in pixels per second, above which a release turns one page instead of snapping
	 * to the nearest page.
	 */
	private static final int SNAP_VELOCITY = 600;

	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mCurScreen;
	private float mLastMotionX;
	private int mTouchSlop;
	private OnViewChangeListener mOnViewChangeListener;

	public MyScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void SetOnViewChangeListener(OnViewChangeListener listener) {
		mOnViewChangeListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(width, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(left, 0, left + (r - l), child.getMeasuredHeight());
			left += r - l;
		}
		// Re-aligns to the current page after a size change, but leaves a running animation to
		// finish.
		if (mScroller.isFinished()) {
			scrollTo(mCurScreen * (r - l), 0);
		}
	}

	public void snapToScreen(int whichScreen) {
		// Clamps to the first and last page: with 3 children, -1 becomes 0 and 5 becomes 2.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = whichScreen * getWidth() - getScrollX();
		// The duration in milliseconds equals the distance in pixels, so a 480-pixel move lasts
		// 480 ms.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
		mCurScreen = whichScreen;
		invalidate();
		if (mOnViewChangeListener != null) {
			mOnViewChangeListener.OnViewChange(mCurScreen);
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mLastMotionX = ev.getX();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// Takes the gesture from the children only once a move passes the touch slop, so taps
			// still reach them. mLastMotionX, set on the down here, is where onTouchEvent
			// continues from.
			return Math.abs(ev.getX() - mLastMotionX) > mTouchSlop;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			scrollBy((int) (mLastMotionX - x), 0);
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) mVelocityTracker.getXVelocity();
			// A positive X velocity is a swipe to the right, which goes back one page.
			if (velocityX > SNAP_VELOCITY) {
				snapToScreen(mCurScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY) {
				snapToScreen(mCurScreen + 1);
			} else if (getWidth() > 0) {
				// Rounds to the nearest page: scrollX 700 on width 480 gives (700 + 240) / 480 =
				// 1.
				snapToScreen((getScrollX() + getWidth() / 2) / getWidth());
			}
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		}
		return true;
	}
}
