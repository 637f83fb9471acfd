// Stand-in for Facebook's old Android SDK (com.facebook.android), which no registry serves, with
// no network: authorize signs in at once with a made-up token valid for an hour, and request
// records each post in Facebook.posted and answers with a JSON id. While Facebook.offline is set,
// request throws IOException as if there were no connection.
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Facebook {
  public static final List<Post> posted = Collections.synchronizedList(new ArrayList<Post>());
  public static volatile boolean offline = false;

  private final String appId;
  private String accessToken = null;
  private long accessExpires = 0;

  public Facebook(String appId) {
    this.appId = appId;
  }

  /**
   * activity and permissions are ignored; the SDK would show a sign-in dialog and answer the
   * listener only after it.
   */
  public void authorize(Activity activity, String[] permissions, DialogListener listener) {
    setAccessToken("stand-in-token-" + appId);
    setAccessExpires(System.currentTimeMillis() + 3600 * 1000L);
    Bundle values = new Bundle();
    values.putString("access_token", accessToken);
    values.putString("expires_in", "3600");
    listener.onComplete(values);
  }

  public void logout(Context context) throws MalformedURLException, IOException {
    setAccessToken(null);
    setAccessExpires(0);
  }

  public String getAccessToken() {
    return accessToken;
  }

  public void setAccessToken(String token) {
    accessToken = token;
  }

  public long getAccessExpires() {
    return accessExpires;
  }

  public void setAccessExpires(long time) {
    accessExpires = time;
  }

  public boolean isSessionValid() {
    return accessToken != null && System.currentTimeMillis() < accessExpires;
  }

  /** Records the post and returns {"id":"<n>"}. */
  public String request(String graphPath, Bundle params, String httpMethod)
      throws MalformedURLException, IOException {
    if (offline) {
      throw new IOException("offline (stand-in)");
    }
    synchronized (posted) {
      posted.add(new Post(graphPath, new Bundle(params), httpMethod, accessToken));
      return "{\"id\":\"" + posted.size() + "\"}";
    }
  }

  /** One call of request, as recorded. */
  public static final class Post {
    public final String graphPath;
    public final Bundle params;
    public final String httpMethod;
    public final String accessToken;

    Post(String graphPath, Bundle params, String httpMethod, String accessToken) {
      this.graphPath = graphPath;
      this.params = params;
      this.httpMethod = httpMethod;
      this.accessToken = accessToken;
    }
  }

  public static interface DialogListener {
    void onComplete(Bundle values);

    void onFacebookError(FacebookError e);

    void onError(DialogError e);

    void onCancel();
  }
}
