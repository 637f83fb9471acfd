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

  private FlurryAgent() {
  }

  public static void onStartSession(Context context, String apiKey) {
    sessionKey = apiKey;
  }

  public static void onEndSession(Context context) {
    sessionKey = null;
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
