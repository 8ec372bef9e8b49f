/*
 * A callback that takes one int; GuidanceActivity treats that int as the page index.
 */
package com.quavatro.nosmoking.lead;

public interface OnViewChangeListener {

  public void OnViewChange(int view);
  
}
