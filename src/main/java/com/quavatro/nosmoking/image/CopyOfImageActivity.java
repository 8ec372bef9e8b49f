/*
 * Shows a full-screen gallery of drawables looked up by name and lets a two-finger pinch resize
 * the selected item. onCreate removes the title bar, fills the gallery from getImages and sends
 * its touches to onTouch. onTouch keeps the finger spacing and the running scale in fields between
 * events, so a second pointer must go down before any move changes the size.
 */
package com.quavatro.nosmoking.image;

import android.os.Bundle;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Gallery;

import com.quavatro.nosmoking.R;
import com.quavatro.nosmoking.base.BaseActivity;

@SuppressWarnings("deprecation")
public class CopyOfImageActivity extends BaseActivity implements View.OnTouchListener {
	private SimpleGallery gallery;
	/**
	 * Public static so they can be read without an instance; both stay 0 until onCreate runs.
	 */
	public static int screenWidth = 0, screenHeight = 0;
    float beforeLenght = 0.0f; // 两触点距离
    float afterLenght = 0.0f; // 两触点距离
    boolean isScale = false;
    float currentScale = 1.0f; // 当前图片放大倍速
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.image);
		gallery = (SimpleGallery) findViewById(R.id.gallery);
		gallery.setOnTouchListener(this);
		gallery.setVerticalFadingEdgeEnabled(false);
		gallery.setHorizontalFadingEdgeEnabled(false);
		gallery.setAdapter(new SimpleGalleryAdapter(this, getImages()));
		screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();
	}

	private String chageString(int i) {
		if (i <= 9) {
			return "0" + i;
		} else {
			return i + "";
		}
	}

	private int[] getImages() {
		// Only the first 45 slots are filled, with names j001 to j045; slots 45 to 98 keep the
		// default 0, as does any name with no matching drawable.
		int[] images = new int[99];
		for (int i = 0; i < 45; i++) {
			images[i] = getResources().getIdentifier("j0" + chageString(i + 1), "drawable", getPackageName());
		}
		return images;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Masking drops the pointer index, so a second finger going down or up matches the POINTER
		// cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_POINTER_DOWN: // 多点触摸
			beforeLenght = spacing(event);
			if (beforeLenght > 5f) {
				isScale = true;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			isScale = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (isScale) {
				afterLenght = spacing(event); // 获取两点的距离
				if (afterLenght < 5f) {
					break;
				}
				float gapLenght = afterLenght - beforeLenght; // 两点距离差
				if (gapLenght == 0) {
					break;
				}
				// Changes of 5 px or less leave beforeLenght as it is, so slow moves add up until
				// they pass the threshold.
				if (Math.abs(gapLenght) > 5f) {
					// Example: the spacing grows from 200 to 285 px, so the gap is 85 and the rate
					// is about 0.0995; currentScale goes from 1 to about 1.0995 and the item
					// becomes about 527 by 939 px.
					float scaleRate = gapLenght / 854.0f; // 缩放的百分比
					Animation myAnimation_Scale = new ScaleAnimation(currentScale, currentScale + scaleRate,
							currentScale, currentScale + scaleRate, Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					myAnimation_Scale.setDuration(100);
					myAnimation_Scale.setFillAfter(true);
					myAnimation_Scale.setFillEnabled(true);
					currentScale += scaleRate;
					gallery.getSelectedView().setLayoutParams(
							new Gallery.LayoutParams((int) (480.0f * currentScale), (int) (currentScale * 854.0f)));
					// Moving the baseline makes the next step measure from this applied spacing
					// rather than from the start of the pinch.
					beforeLenght = afterLenght;
				}
				// Consuming the move during a pinch keeps the gallery from scrolling.
				return true;
			}
			break;
		}
		return false;
	}
	/** 计算两点之间的距离 */
	private float spacing(MotionEvent event) {
		// Needs pointer indices 0 and 1, which exist after ACTION_POINTER_DOWN; for example,
		// points (0,0) and (30,40) give 50.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}
}
