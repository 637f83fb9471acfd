package tracking;

import android.content.Context;

import app.callbacks.ResultListener;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

/** Wrapper around the basic calls to Flurry to simplify and
 * aggregate calls to the counting service.
 */
public final class FlurryTracker extends TrackerBase 
{
  /**
   * Held for onStartSession and onEndSession, which both need the same context.
   */
  private Context context;
  private String apiKey;
  private ResultListener reporter;
  /**
   * Guarded by this object's lock; logEvent, startSession and endSession are synchronized so an
   * event never sees a half-changed session state. Each screen opens a session on its start and
   * closes it on its stop, so a session is open while any of them is.
   */
  private int sessionsOpen;
  
  
  /** Constructor.
   * @param context Context
   * @param apiKey The Flurry API key
   * @param resList Listener object in target class
   */
  public FlurryTracker(Context context, String apiKey, ResultListener resList)
  {
    this.context = context;
    this.apiKey = apiKey;
    this.reporter = resList;
    this.sessionsOpen = 0;
  }
  
  
  /** Log the event with any two keys to the Flurry API key.  Keys
   * are optional.
   * @param eventName Conventional, public enumerated event string
   * @param eventKey1 Optional Key
   * @param eventValue1 Key1 value
   * @param eventKey2 Optional key
   * @param eventValue2 Key2 value
   */
  private synchronized void logEvent(String eventName, String eventKey1, String eventValue1, String eventKey2, String eventValue2)
  {
    // Starts true so that, unless the Flurry call below runs, the event goes to the reporter
    // instead.
    boolean isLongLogMessage = true;

    // Tracking turned on
    if (sessionsOpen > 0)
    {
      // A key is added only when both it and its value are non-null, so a half-filled pair is
      // silently dropped.
      Map<String, String> eventMap = new HashMap<String,String>();
      
      // Add any extra keys
      if ((eventKey1 != null) && (eventValue1 != null))
    	  eventMap.put(eventKey1, eventValue1);
      if ((eventKey2 != null) && (eventValue2 != null))
    	  eventMap.put(eventKey2, eventValue2);
      
      // The map may be empty, for events such as HOMESCREEN that carry no keys.
      FlurryAgent.logEvent(eventName, eventMap);
      isLongLogMessage = false;
    }
    
    // Hand the event to the reporter if it couldn't be logged.
    if ((isLongLogMessage) && (reporter != null))
    {
      // Events logged before startSession, after endSession, or with no API key end up here as
      // text.
      String message = "";
      
      // Optional first key
      if ((eventKey1 != null) && (eventValue1 != null))
      {
        // Adds the separator only when a first pair is already present, e.g. "URL = x&ParkId = 7".
        if (!message.equals("")) message += "&";
        message += eventKey1 + " = " +  eventValue1;
      }
      
      // Optional second key
      if ((eventKey2 != null) && (eventValue2 != null))
      {
        if (!message.equals("")) message += "&";
        message += eventKey2 + " = " +  eventValue2;
      }
      
      // With no usable keys this gives "Analytics report: HOMESCREEN()" followed by a newline.
      message = "Analytics report: " + eventName + "(" + message + ")\n" ;
      reporter.onDebug(message);
    }
  }
  
  
  /** Start the Flurry session if an API key is configured.*/
  @Override
  public final synchronized void startSession()
  {
    // Without a key the session never starts, so every event goes to the reporter instead of
    // Flurry.
    if (apiKey != null)  //guard in case not configured
    {
      FlurryAgent.onStartSession(context, apiKey);
      sessionsOpen++;
    }
  }
  
  /** Sponsor web site accessed.
   * @param address URL of the sponsor site
   */
  @Override
  protected final void trackWebPage(String address)
  {
    logEvent("WEBPAGE", "URL", address, null, null);
  }
  
  /** Track if interstitial ad is shown.
   * @param adSponsor Sponsor of the ad
   * @param adName Name of the ad
   */
  @Override
  public final void trackInterstitialAd(String adSponsor, String adName)
  {
    logEvent("InterstitialAd", "Sponsor", adSponsor, "AdName", adName);
  }
  
  /** Share in Facebook in app.
   * @param usedMenu Access path
   * @param parkId Identifier of the park
   */
  @Override
  protected final void trackFacebookShare(boolean usedMenu, String parkId)
  {
    // Booleans are sent as "Yes"/"No" strings because the event map holds only strings.
    logEvent("SHAREFACEBOOK", "UsesMenu", usedMenu ? "Yes" : "No", "ParkId", parkId);
  }
  
  /** End the Flurry session.*/
  @Override
  public final synchronized void endSession()
  {
    // Counted down before onEndSession so that, once none is open, events go to the reporter
    // rather than Flurry.
    if (sessionsOpen > 0)
      sessionsOpen--;
    FlurryAgent.onEndSession(context);
  }

  /** If sponsor link is viewed.
   * @param url Address to track
   */
  @Override
  protected final void trackSponsorLink(String url)
  {
    logEvent("SPONSORLINK", "URL", url, null, null);
  }
  
  /** Share into Twitter in app.
   * @param usedMenu Access path
   * @param parkId Identifier of the park
   */
  @Override
  protected final void trackTwitterShare(boolean usedMenu, String parkId)
  {
    logEvent("SHARETWITTER", "UsesMenu", usedMenu ? "Yes" : "No", "ParkId", parkId);
  }
  
  /** Direct away from native UI. */
  @Override
  protected final void trackHomeScreen()
  {
    logEvent("HOMESCREEN", null, null, null, null);
  }

  /** If sponsor link is clicked.
   * @param sponsorName Name of sponsor tapped
   */
  @Override
  protected final void trackSponsorClicked(String sponsorName)
  {
    logEvent("SPONSORCLICKED", "Sponsor", sponsorName, null, null);
  }
  
  /** Share a park by Email.
  * @param usedMenu Access path
  * @param parkId Park identifier
  */
  @Override
  protected final void trackEmailShare(boolean usedMenu, String parkId)
  {
    logEvent("SHAREEMAIL", "UsesMenu", usedMenu ? "Yes" : "No", "ParkId", parkId);
  }
  
  /** View the "our sponsors" screen. */
  @Override
  protected final void trackSponsorPage()
  {
    logEvent("SPONSORPAGE", null, null, null, null);
  }
  
  /** View a park map.
   * @param parkId Park identifier
   */
  @Override
  protected final void trackParkMap(String parkId)
  {
    logEvent("PARKMAP", "ParkId", parkId, null, null);
  }
  
  /** Log a Facebook post about a park.
   * @param photoAttached Flag for photo inclusion
   * @param parkId Identifier of the park
   */
  @Override
  protected final void trackFacebookPost(boolean photoAttached, String parkId)
  {
    // The same "PhotoAttached" key is used here as for Twitter posts, so both post events share
    // one parameter name.
    logEvent("POSTFACEBOOK", "PhotoAttached", photoAttached ? "Yes" : "No", "ParkId", parkId);
  }
  
  /** Sponsor ad viewed.*/
  @Override
  public final void trackSponsorVideo()
  {
    logEvent("SPONSORVIDEO", null, null, null, null);
  }
  
  /** View the details for a park.
   * @param parkId Identifier of the park
   */
  @Override
  protected final void trackParkPage(String parkId)
  {
    logEvent("PARKPAGE", "ParkId", parkId, null, null);
  }

  /** View the park list map. */
  @Override
  protected final void trackListMap()
  {
    logEvent("LISTMAP", null, null, null, null);
  }

  
  /** Directions option clicked.
   * @param coords Target coordinates
   */
  @Override
  protected final void trackDirections(String coords)
  {
    logEvent("DIRECTIONS", "Coordinates", coords, null, null);
  }
  
  /** View the list of options for sharing. */
  @Override
  protected final void trackShareMenu()
  {
    logEvent("SHAREMENU", null, null, null, null);
  }

  /** Sponsor brochure (PDF) line accessed.
   * @param address Url of the PDF file
   */
  @Override
  protected final void trackPdfDocument(String address)
  {
    logEvent("PDFDOCUMENT", "URL", address, null, null);
  }
  
  /** If the dialer is invoked.
   * @param phoneNumber Number to call
   */
  @Override
  protected final void trackDialer(String phoneNumber)
  {
    logEvent("DIALER", "PhoneNumber", phoneNumber, null, null);
  }

  /** Post about a park on Twitter.
   * @param parkId Park identifier
   */
  @Override
  protected final void trackTwitterPost(String parkId)
  {
    // Twitter posts always report "No" for a photo; the flag is fixed here, not passed in.
    logEvent("POSTTWITTER", "PhotoAttached", "No", "ParkId", parkId);
  }
  
  /** View the list of comment options. */
  @Override
  protected final void trackCommentMenu(String parkId)
  {
    logEvent("COMMENTMENU", "ParkId", parkId, null, null);
  }
  
  /** Comment sent on a park.*/
  @Override
  protected final void trackCommentSent(String parkId)
  {
    logEvent("COMMENTSENT", "ParkId", parkId, null, null);
  }
  
  /** Fault reported on a park.*/
  @Override
  protected final void trackErrorReported(String parkId)
  {
    logEvent("ERRORREPORTED", "ParkId", parkId, null, null);
  }
}
