package com.tordelin.electricity.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The main screen's row of sockets or groups; the left and right buttons move its selection.
 */
@SuppressWarnings("deprecation")
public class MyGallery extends Gallery {

	/**
	 * This is the constructor that layout inflation calls, so the gallery can be declared in XML.
	 */
	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
