/*
 * Shows a gallery of up to 99 drawables found by name, under a header whose share button and share
 * text both open a share popup. onCreate binds the header before it fills the gallery, and the
 * back key opens an exit popup anchored on the header.
 */
package com.quavatro.nosmoking.image;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quavatro.nosmoking.R;
import com.quavatro.nosmoking.base.BaseActivity;
import com.quavatro.nosmoking.base.PopCallBack;
import com.quavatro.nosmoking.logic.Logic;

@SuppressWarnings("deprecation")
public class ImageActivity extends BaseActivity  {
	private SimpleGallery gallery;
	/**
	 * Written in onCreate from the default display; they stay 0 until then.
	 */
	public static int screenWidth = 0, screenHeight = 0;
	View headView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image);
		headView=findViewById(R.id.view);
		HeadViewRightEvent(headView, "戒烟图集", new CallBack());
		gallery = (SimpleGallery) findViewById(R.id.gallery);
		gallery.setVerticalFadingEdgeEnabled(false);
		gallery.setHorizontalFadingEdgeEnabled(false);
		gallery.setAdapter(new SimpleGalleryAdapter(this, getImages()));
		screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Logic.showExitPopWindow(ImageActivity.this, headView);
		}
		// Returns false for every key, the back key included, so no key is reported as handled.
		return false;

	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}   
	
	/**
	 * Shows the share button, gives the button and the share text the same click handling and sets
	 * the title. Each click first reruns this method on headView with a new CallBack, then opens
	 * the share popup with the view and callback captured here.
	 */
	public void HeadViewRightEvent(final View view, final String title, final PopCallBack callBack) {
		ImageButton shareBut = (ImageButton) view.findViewById(R.id.headShare);
		shareBut.setVisibility(View.VISIBLE);
		shareBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HeadViewRightEvent(headView, "戒烟图集", new CallBack());
				Logic.showSharePopWindow(ImageActivity.this, view, callBack);
			}
		});
		TextView shareText = (TextView) view.findViewById(R.id.headShareText);
		shareText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HeadViewRightEvent(headView, "戒烟图集", new CallBack());
				Logic.showSharePopWindow(ImageActivity.this, view, callBack);
			}
		});
		TextView headText = (TextView) view.findViewById(R.id.headText);
		headText.setText(title);
	}
	
	/**
	 * Its callback does nothing, so the share popup's result is ignored.
	 */
	class CallBack implements PopCallBack {
		@Override
		public void callback(String string) {
		}
	}
	
	private String chageString(int i) {
		if (i <= 9) {
			return "0" + i;
		} else {
			return i + "";
		}
	}

	private int[] getImages() {
		int[] images = new int[99];
		// Fills every slot: i = 98 gives j099, and a name with no drawable yields 0.
		for (int i = 0; i < 99; i++) {
			images[i] = getResources().getIdentifier("j0" + chageString(i + 1), "drawable", getPackageName());
		}
		return images;
	}
}
