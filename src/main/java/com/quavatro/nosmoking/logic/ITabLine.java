package com.quavatro.nosmoking.logic;

import android.view.View;

/**
 * Gives the width the tab line spans and the view whose horizontal scroll moves it.
 */
public interface ITabLine {

	int getTabTotalWidth();													/* tab line view total width */
	View getTabLineView();													/* view to set scroll */

}
