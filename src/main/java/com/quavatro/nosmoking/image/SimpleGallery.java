/*
 * Only the constructor that layout inflation calls is defined, so this gallery comes from XML and
 * not from code alone.
 */
package com.quavatro.nosmoking.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The gallery the picture screens inflate from their layout.
 */
@SuppressWarnings("deprecation")
public class SimpleGallery extends Gallery {

	public SimpleGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
