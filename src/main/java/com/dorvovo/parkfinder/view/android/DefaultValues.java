package com.dorvovo.parkfinder.view.android;

/**
 * Defaults for properties that may be absent.
 */
public final class DefaultValues
{
  /** No state_product: the app covers the parks of every state. */
  public static final String DEFAULT_STATE_PRODUCT = "";
  /** Returned for an absent key; compared by reference. */
  public static final String noValue = "";
}
