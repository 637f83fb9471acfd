// Stand-in for Facebook's old Android SDK (com.facebook.android), which no registry serves:
// an error reported by the service.
package com.facebook.android;

public class FacebookError extends RuntimeException {
  public FacebookError(String message) {
    super(message);
  }
}
