package tracking;

import com.dorvovo.parkfinder.view.android.ActivityAction;
import com.dorvovo.parkfinder.view.android.CommentAction;
import com.dorvovo.parkfinder.view.android.ShareChannel;

/** A base class that defines how to collect tracking data. */
public abstract class TrackerBase 
{
  protected TrackerBase() { }
  /** Start the session. */
  public abstract void startSession();


  /** Track if interstitial ad is shown.
   * @param adSponsor Sponsor of the ad
   * @param adName Name of the ad
   */
  protected abstract void trackInterstitialAd(String adSponsor, String adName);
  
  /** End the session. */
  public abstract void endSession();
  
  /** If sponsor link is viewed.
   * @param url Address to track
   */
  protected abstract void trackSponsorLink(String url);
  
  /** Direct away from native UI to the home screen. */
  protected abstract void trackHomeScreen();

  /** If sponsor link is clicked.
   * @param sponsorName Name of sponsor tapped
   */
  protected abstract void trackSponsorClicked(String sponsorName);
  
  /** View the "our sponsors" screen. */
  protected abstract void trackSponsorPage();
  
  /** View a park map.
   * @param parkId Park identifier
   */
  protected abstract void trackParkMap(String parkId);
  
  /** View the park list map. */
  protected abstract void trackListMap();
  
  
  /** View the list of options for sharing. */
  protected abstract void trackShareMenu();
  
  /** View the list of comment options.
   * @param parkId Park identifier
   */
  protected abstract void trackCommentMenu(String parkId);
  
  /** Sponsor ad viewed. */
  protected abstract void trackSponsorVideo();
  
  /** Sponsor web site accessed.
   * @param address URL of the sponsor site
   */
  protected abstract void trackWebPage(String address);

  /** Sponsor brochure (PDF) line accessed.
   * @param address Url of the PDF file
   */
  protected abstract void trackPdfDocument(String address);
  

  /** Track if the directions option is clicked.
   * @param coords Target coordinates
   */
  protected abstract void trackDirections(String coords);
  
  /** Track if the phone dialer is invoked.
   * @param phoneNumber Number to call
   */
  protected abstract void trackDialer(String phoneNumber);

  /** View the details for a park.
   * @param parkId Identifier of the park
   */
  protected abstract void trackParkPage(String parkId);

  /** A comment was sent about a park.
   * @param parkId Identifier of the park
   */ 
  protected abstract void trackCommentSent(String parkId);
  
  /** Central dispatch for activity level actions.
   * @param action Activity task
   */
  public final void handleAction(ActivityAction action)
  {
    // Delegates with both extras null, so any action that reads an extra reports it as "unknown".
    handleActionWithExtras(action, null, null);
  }


  /** Central dispatch for activity level actions.
   * @param action Activity task
   * @param extra Generic extra data payload
   */
  public final void handleActionWithData(ActivityAction action, String extra)
  {
    // Delegates with no second extra; only INVOKE_INTERSTITIAL_AD reads one, and it becomes
    // "unknown".
    handleActionWithExtras(action, extra, null);
  }

  
  /** Central dispatch for activity level actions.
   * @param action Activity task
   * @param extra Generic extra data payload
   * @param extra2 Second extra data payload
   */
  public final void handleActionWithExtras(ActivityAction action, String extra, String extra2)
  {
     // Every string passed on is non-null: a null extra is replaced with "unknown" before the
     // subclass sees it. Actions not listed here fall to the default branch and are not tracked at
     // all.
     switch (action)
     {
       // HOMEPAGE falls through, so it is recorded exactly like COLLAPSETOHOMESCREEN.
       case HOMEPAGE:
       case COLLAPSETOHOMESCREEN:   trackHomeScreen();
                                    break;
       case SHOWSPONSOR:            trackSponsorPage();
                                    break;
       case INVOKE_EXTERNAL_WEB_SITE:  trackWebPage((extra == null) ? "unknown" : extra);
                                    break;
       case INVOKE_PDF_VIEWER:      trackPdfDocument((extra == null) ? "unknown" : extra);
                                    break;
       case SPONSORLINK:            trackSponsorLink((extra == null) ? "unknown" : extra);
                                    break;
       case INVOKE_DIRECTIONS:      trackDirections((extra == null) ? "unknown" : extra);
                                    break;
       case INVOKE_SPONSOR_VIDEO:   trackSponsorVideo();
                                    break;
       case INVOKE_DIALER:          trackDialer((extra == null) ? "unknown" : extra);
                                    break;
       // Both extras are guarded separately, so a known sponsor with a missing ad name still logs
       // the sponsor.
       case INVOKE_INTERSTITIAL_AD: trackInterstitialAd((extra == null) ? "unknown" : extra, (extra2 == null) ? "unknown" : extra2);
                                    break;
       case PARKDETAILS:            trackParkPage((extra == null) ? "unknown" : extra);
                                    break;
       // MAPSCREEN falls through, so both map entry points count as the same list-map view.
       case MAPSCREEN:
       case GODIRECTLYTOPARKINSTATEMAP: trackListMap();
                                    break;
       case PARKDETAILSMAP:         trackParkMap((extra == null) ? "unknown" : extra);
                                    break;
       case SPONSORCLICKED:         trackSponsorClicked((extra == null) ? "unknown" : extra);
                                    break;
       default:                     break;
     }
  }

  
  /** Central dispatch for sharing actions supported from Facebook and Twitter
   * native views.
   * @param chan Channel
   * @param isPosting True if posting.
   * @param usedMenu True if the share menu was used.
   * @param parkId Identifier of the park
   */
  public final void handleShare(ShareChannel chan, boolean isPosting, boolean usedMenu, String parkId)
  {
    // Park ids are passed through unchanged here, unlike handleActionWithExtras, so a null parkId
    // reaches the subclass as null.
    switch (chan)
    {
      // For Facebook posts, usedMenu is forwarded into trackFacebookPost's photoAttached slot, so
      // the meaning of that flag changes with isPosting.
      case ShareParkFacebook:  if (isPosting)
                               	 trackFacebookPost(usedMenu, parkId);
                               else
                             	   trackFacebookShare(usedMenu, parkId);
                               break;
      // A Twitter post drops usedMenu entirely; only the share path records it.
      case ShareParkTwitter:   if (isPosting)
                               	trackTwitterPost(parkId);
                               else
                             	  trackTwitterShare(usedMenu, parkId);
                               break;
      // Email has no posting variant, so isPosting is ignored for this channel.
      case ShareParkEmail:     trackEmailShare(usedMenu, parkId);
                               break;
      // Any other channel, including an unlisted one, is counted as a view of the share menu and
      // parkId is not recorded.
      default:                 trackShareMenu();
                               break;
    }
  }
  
  
  /** Share a park on Facebook.
   * @param usedMenu Access path
   * @param parkId Park identifier
   */
  protected abstract void trackFacebookShare(boolean usedMenu, String parkId);
  
  /** Share a park on Twitter.
   * @param usedMenu Access path
   * @param parkId Park identifier
   */
  protected abstract void trackTwitterShare(boolean usedMenu, String parkId);


  /** Share a park by Email.
  * @param usedMenu Access path
  * @param parkId Park identifier
  */
  protected abstract void trackEmailShare(boolean usedMenu, String parkId);
  
  /** Posting about a park on Facebook.
   * @param photoAttached If photo was attached to the post
   * @param parkId Identifier of the park
   */
  protected abstract void trackFacebookPost(boolean photoAttached, String parkId);
 

  /** Posting a tweet about a park on Twitter.
   * @param parkId Identifier of the park
   */
  protected abstract void trackTwitterPost(String parkId);


  /** Call to that error report mechanism.
   * @param parkId Identifier of the park
   */
  protected abstract void trackErrorReported(String parkId);
  
  
  /** Handle comment, bug or suggestion input.
   * @param action Feedback tasks
   * @param parkId Identifier of the park
   */
  public final void handleFeedback(CommentAction action, String parkId)
  {
    // Anything other than SendComment or ReportError counts as opening the comment menu.
    switch (action)
    {
      case SendComment: trackCommentSent(parkId);
                        break;
      case ReportError: trackErrorReported(parkId);
                        break;
      default:          trackCommentMenu(parkId);
                        break; 
    }
  }
}
