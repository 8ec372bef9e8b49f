/*
 * Checks the two picture screens. ImageActivity's gallery must hold the drawables j001 to j099 in
 * order, and CopyOfImageActivity must enlarge the selected picture when two fingers spread apart.
 * touch builds the two-pointer events for that pinch.
 */
package com.quavatro.nosmoking.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.widget.Adapter;

import com.quavatro.nosmoking.AppTest;
import com.quavatro.nosmoking.R;

import org.junit.Test;

public class ImageTest extends AppTest {

	@Test
	public void galleryShowsAllNinetyNinePictures() {
		ImageActivity images = start(ImageActivity.class);
		Adapter adapter = ((SimpleGallery) images.findViewById(R.id.gallery)).getAdapter();
		assertEquals(99, adapter.getCount());
		for (int i = 0; i < 99; i++) {
			// %03d pads to three digits, so position 0 expects j001 and position 98 expects j099.
			// getIdentifier returns 0 for an unknown name, which the next assert rules out.
			assertEquals(images.getResources().getIdentifier(String.format("j%03d", i + 1), "drawable",
					images.getPackageName()), adapter.getItem(i));
			assertNotEquals(0, adapter.getItem(i));
		}
	}

	@Test
	public void spreadingTwoFingersEnlargesTheSelectedPicture() {
		CopyOfImageActivity viewer = start(CopyOfImageActivity.class);
		SimpleGallery gallery = viewer.findViewById(R.id.gallery);
		assertNotEquals(0, gallery.getAdapter().getItem(44));
		assertEquals(0, gallery.getAdapter().getItem(45));
		gallery.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
		// The second finger goes down with pointer index 1 shifted into the action's index bits,
		// 150 pixels from the first finger.
		gallery.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150));
		// Spreading from 150 to 320 pixels apart is a ratio of about 2.13.
		gallery.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 320));
		assertTrue(gallery.getSelectedView().getLayoutParams().width > 480);
	}

	/** Two fingers on one line, the second the given distance from the first. */
	private static MotionEvent touch(int action, float distance) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = 100 + i * distance;
			coords[i].y = 200;
		}
		// A DOWN event carries only the first pointer; every later event carries both.
		int count = action == MotionEvent.ACTION_DOWN ? 1 : 2;
		return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}
}
