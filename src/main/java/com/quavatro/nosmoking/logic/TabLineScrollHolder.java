/*
 * Animates a view's horizontal scroll toward the slot of the selected tab. setTabIndex sets the
 * target X under the holder's lock and starts a worker thread if none is running. The thread steps
 * toward the target about every 32 ms and hands each position to a Handler, which calls scrollTo
 * on the thread that built the holder. The target, the active flag and the timestamp are shared
 * between callers and the thread, so a new index during a move just changes the target of the
 * thread already running.
 */
package com.quavatro.nosmoking.logic;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;

/* moving a view easy */

public class TabLineScrollHolder {

	static final int TAB_LINE_CYCLE = 32;
	static final int MSG_TAB_LINE = 11;

	boolean lineActive;
	long lineTime;
	int lineToX;
	ITabLine tabLine;
	int size;
	int MIN_TAB_MOVE;
	Handler handler;

	public TabLineScrollHolder(ITabLine tabLine, int size) {
		if (tabLine == null || size <= 0) {
			throw new IllegalArgumentException();
		}
		this.tabLine = tabLine;
		this.size = size;
		// This is the smallest step per cycle and also the snap distance. For example, with width
		// 1080 and size 4 it is max(1080/48, 1080/64) = max(22, 16) = 22 px.
		this.MIN_TAB_MOVE = Math.max(this.tabLine.getTabTotalWidth()
				/ (size * 12), this.tabLine.getTabTotalWidth() / 64);

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_TAB_LINE: {
					View view = TabLineScrollHolder.this.tabLine
							.getTabLineView();
					view.scrollTo(msg.arg1, view.getScrollY());
					break;
				}
				}
			}

		};
	}

	public synchronized void setTabIndex(int index) {
		index = index % size;
		// Each tab owns width/size pixels, and the scroll X is negative to shift the content
		// right. For example, index 2 on 1080 px with size 4 gives -540.
		lineToX = -tabLine.getTabTotalWidth() * index / size;
		lineTime = System.currentTimeMillis();
		// Only one thread runs at a time. The thread clears this flag under the same lock, so a
		// call that races with the thread's exit either changes the target first or starts a new
		// thread.
		if (!lineActive) {
			lineActive = true;
			new TabLineThread().start();
		}
	}

	void setScroll(int x) {
		Message msg = handler.obtainMessage();
		msg.what = MSG_TAB_LINE;
		msg.arg1 = x;
		handler.sendMessage(msg);
	}

	class TabLineThread extends Thread {

		public void run() {
			int dis, x, add;

			while (true) {
				// This keeps steps at least TAB_LINE_CYCLE apart. Because setTabIndex resets
				// lineTime, a fresh target waits up to one full cycle before the first step.
				long dur = (System.currentTimeMillis() - lineTime);
				if (dur < TAB_LINE_CYCLE) {
					SystemClock.sleep(TAB_LINE_CYCLE - dur);
				}
				lineTime = System.currentTimeMillis();
				x = tabLine.getTabLineView().getScrollX();
				synchronized (TabLineScrollHolder.this) {
					dis = lineToX - x;

					// Once the view is within one minimum step of the target, it snaps there and
					// the thread ends.
					if (Math.abs(dis) < MIN_TAB_MOVE) {
						setScroll(lineToX);
						lineActive = false;
						return;
					}
				}
				// Each step covers a quarter of the remaining distance, but never less than
				// MIN_TAB_MOVE. For example, from 0 to -540 the steps go -135, then -101, and so
				// on, until a quarter falls below 22 and the step becomes ±22.
				add = dis / 4;
				if (Math.abs(add) < MIN_TAB_MOVE) {
					add = dis / Math.abs(dis) * MIN_TAB_MOVE;
				}
				setScroll(x + add);
			}
		}

	}

}
