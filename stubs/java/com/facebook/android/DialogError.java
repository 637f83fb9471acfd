// Stand-in for Facebook's old Android SDK (com.facebook.android), which no registry serves:
// an error of the sign-in dialog.
package com.facebook.android;

public class DialogError extends Exception {
  public DialogError(String message) {
    super(message);
  }
}
