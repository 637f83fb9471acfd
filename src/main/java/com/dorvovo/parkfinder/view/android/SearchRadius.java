package com.dorvovo.parkfinder.view.android;

import app.config.SearchState;

/**
 * The park list's search radius in miles: the radius shown at first, and the widest one that a
 * search or an expanded list reaches.
 */
public final class SearchRadius
{
  public SearchRadius(SearchState state)
  {
  }

  public int getDefaultRadius()
  {
    return 50;
  }

  public int getMaxRadius()
  {
    // The widest radius, 200 miles, is four times the 50-mile default.
    return 200;
  }
}
