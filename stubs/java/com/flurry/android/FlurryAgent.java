// Stand-in for Flurry Analytics (com.flurry.android), which no registry serves, with no network:
// records sessions and events in static fields that tests can read.
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {
  public static final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());
  /** The API key of the open session, or null when none is open. */
  public static volatile String sessionKey = null;
  private static int open = 0;

  private FlurryAgent() {
  }

  /** A session is open from the first start to the matching last end. */
  public static synchronized void onStartSession(Context context, String apiKey) {
    open++;
    sessionKey = apiKey;
  }

  public static synchronized void onEndSession(Context context) {
    if (open > 0 && --open == 0) {
      sessionKey = null;
    }
  }

  public static void logEvent(String eventId, Map<String, String> parameters) {
    events.add(new Event(eventId, new HashMap<String, String>(parameters)));
  }

  /** One call of logEvent, as recorded. */
  public static final class Event {
    public final String name;
    public final Map<String, String> parameters;

    Event(String name, Map<String, String> parameters) {
      this.name = name;
      this.parameters = parameters;
    }
  }
}
