/*
 * Runs the app's startup: onCreate loads application.properties into the shared SearchState
 * singleton, fills it with screen size, resources, logger, background image, link builder, data
 * store and a started location tracker, and shows a splash image scaled to the screen height and
 * centre-cropped to its width. If the data store is valid, initialisation continues on a separate
 * thread running SplashInitTask; otherwise launchNextScreen(false) is called at once.
 * launchNextScreen picks the next activity (test data store, voting screen or main park finder)
 * or, on a failure, reports the error, shows a toast and closes.
 */
package com.dorvovo.parkfinder.view.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.callbacks.ResultListener;
import app.config.AppProperties;
import app.config.BackgroundImage;
import app.config.GeoPoint;
import app.config.LocationTracker;
import app.config.SearchState;
import content.download.ContentUpdateManager;
import datastore.ActivityTestDataStore;
import datastore.AndroidDataStore;
import resource.AndroidResources;
import resource.ResourceRef;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivitySplashScreen extends Activity
{
  /**
   * Maps each SponsorLogo key to a SplashAnimationParams holding that logo's top and bottom
   * margins.
   */
  private Map                             logoViews;
  private SearchState                     appState;
  private final int textWrapWidth  = RelativeLayout.LayoutParams.WRAP_CONTENT;
  private final int fillWidth      = RelativeLayout.LayoutParams.FILL_PARENT;
  private final int fillHeight     = RelativeLayout.LayoutParams.FILL_PARENT;
  private final int wrapHeight     = RelativeLayout.LayoutParams.WRAP_CONTENT;
  /**
   * startTime and minimumDisplayTime are set at the end of onCreate, after the initialisation
   * thread has been started.
   */
  long startTime;
  int  minimumDisplayTime;

  static long currentTime()
  {
    return System.currentTimeMillis();
  }

  static void moveDownloadsToRoot(ActivitySplashScreen screen)
  {
    ContentUpdateManager.moveDownloadsToRoot(screen.getPackageName());
  }

  /**
   * Debug messages are dropped while no result listener is set.
   */
  private void logMessage(String message)
  {
    if(appState.resultListener != null)
    {
      appState.resultListener.onDebug(message);
    }
  }

  public final void launchNextScreen(boolean storeInitialized)
  {
    Intent    nextPanelIntent  = null;
    String    errorMessage     = null;
    Context   context          = getApplicationContext();

    appState.resultListener.onDebug("Initialization is complete " + storeInitialized + "\n");

    appState.resultListener.onDebug("Splash screen displayed long enough\n");

    ResultListener resultListener = appState.resultListener;

    AppProperties properties              = appState.properties;
    boolean       testDataStoreEnabled    = properties.getBoolean("debug_test_datastore", false);

    // The debug_test_datastore property diverts startup to ActivityTestDataStore whatever
    // storeInitialized is.
    if(testDataStoreEnabled)
    {
      nextPanelIntent = new Intent(context, ActivityTestDataStore.class);

      try
      {
        startActivity(nextPanelIntent);
        finish();
      }
      catch(ActivityNotFoundException e)
      {
        errorMessage = "Cannot find activity for intent: " + nextPanelIntent.toString();
      }
      catch(Exception e)
      {
        errorMessage = "Unknown exception when launching intent: " + nextPanelIntent.toString();
      }
    }
    else  //  if(testDataStoreEnabled)
    {
      if(storeInitialized)
      {
        try
        {
          // Looks up the Google Maps MapActivity class; on a device without the maps library this
          // throws ClassNotFoundException and the user gets the unsupported-device message instead
          // of a crash.
          Class.forName("com.google.android.maps.MapActivity");

          properties = appState.properties;
          boolean showVoting = properties.getBoolean("show_voting_screen", false);
          SharedPreferences settings = getSharedPreferences("DorvoVo", Context.MODE_PRIVATE);
          boolean alreadyVoted = settings.getBoolean("UserHasVoted", false);

          // The voting screen is shown only while the "show_voting_screen" property is true and
          // the private "DorvoVo" preferences have no true "UserHasVoted" flag; otherwise the park
          // finder opens.
          if(showVoting && !alreadyVoted)
          {
            try
            {
              nextPanelIntent = new Intent(context, ActivityVotingScreen.class);
              startActivity(nextPanelIntent);
              // Clearing the intent here means a later exception in this try reports "undefined"
              // rather than the voting intent.
              nextPanelIntent = null;
            }
            catch(Exception e1)
            {
              resultListener.onError(e1.getMessage());
              nextPanelIntent = null;
            }
          }
          else
          {
            nextPanelIntent = new Intent(context, ActivityParkFinder.class);

            startActivity(nextPanelIntent);
          }

          // The splash activity finishes whichever screen was chosen, even when starting the
          // voting screen failed and was only reported through onError.
          finish();
        }
        catch(ActivityNotFoundException e)
        {
          String lastIntent = "undefined";

          if(nextPanelIntent != null)
          {
            lastIntent = nextPanelIntent.toString();
          }

          errorMessage = "Cannot find activity for intent: " + lastIntent;
        }
        catch(ClassNotFoundException e)
        {
          errorMessage = "Unfortunately this device does not support Google maps";
        }
        catch(Exception e)
        {
          String lastIntent = "undefined";

          if(nextPanelIntent != null)
          {
            lastIntent = nextPanelIntent.toString();
          }

          errorMessage = "Unknown exception when launching intent: " + lastIntent;
        }
      }
      else
      {
        errorMessage = "Cannot start application due to an initialization error";
      }
    }

    // Each failure path ends here: the message goes to the listener when there is one, is appended
    // below a fixed title in a long toast, and the splash activity closes.
    if(errorMessage != null)
    {
      if(resultListener != null)
      {
        resultListener.onError(errorMessage);
      }

      String toastMessage = "Unable to start TrailMate";
      toastMessage += "\n" + errorMessage;

      Toast toast = Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_LONG);
      toast.show();
      finish();
    }

    return;
  }

  @Override
  protected void onPause()
  {
    // Pausing and resuming the shared tracker follow this activity's lifecycle; the null check
    // skips it when no tracker is set.
    if(appState.locationTracker != null)
    {
      appState.locationTracker.pause();
    }

    super.onPause();
  }
  
  @Override
  protected void onResume()
  {
    if(appState.locationTracker != null)
    {
      appState.locationTracker.resume();
    }

    super.onResume();
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.platform_android_searchpanel_layout);

    appState = SearchState.getInstance();
    // Properties are loaded first because the resources, background image, data store and the
    // later settings in this method read them.
    InputStream       propStream   = AndroidResources.openFromContext(this, "application/application.properties");
    AppProperties     properties   = new AppProperties(propStream);
    appState.properties            = properties;
    // Screen density is fixed at HDPI rather than read from the display.
    appState.screenDensity        = ScreenDensity.HDPI;

    DisplayMetrics displayMetrics  = new DisplayMetrics(); 
    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    // The share menu sizes its buttons from screenWidth.
    appState.screenHeight            = displayMetrics.heightPixels;
    appState.screenWidth            = displayMetrics.widthPixels;

    AndroidResources resources     = new AndroidResources(this, properties);
    appState.resources             = resources;
    // The AndroidResources object also serves as the result listener and the properties logger, so
    // logMessage output goes through it.
    appState.resultListener         = resources;

    properties.setLogger(resources);

    BackgroundImage background    = new BackgroundImage(resources, properties);
    appState.backgroundImage       = background;
    appState.linkBuilder           = new LinkBuilder();

    String traceMessage = "ActivitySplashScreen::onCreate() get data store\n";

    logMessage(traceMessage);

    AndroidDataStore dataStore    = new AndroidDataStore(this, resources, properties, resources);
    appState.dataStore            = dataStore;

    // Margins per logo; the four entries differ only in these two numbers.
    logoViews        = new HashMap();
    int topMargin    = 90;
    int bottomMargin = 47;
    SponsorLogo key  = SponsorLogo.DorvoVoLogo;
    Object value     = new SplashAnimationParams(this, topMargin, bottomMargin);
    logoViews.put(key, value);

    topMargin        = 55;
    bottomMargin     = 7;
    key              = SponsorLogo.BroughtToYouByLogo;
    value            = new SplashAnimationParams(this, topMargin, bottomMargin);
    logoViews.put(key, value);

    topMargin        = 63;
    bottomMargin     = 23;
    key              = SponsorLogo.FordLogo;
    value            = new SplashAnimationParams(this, topMargin, bottomMargin);
    logoViews.put(key, value);

    topMargin        = 58;
    bottomMargin     = 12;
    key              = SponsorLogo.LLBeanLogo;
    value            = new SplashAnimationParams(this, topMargin, bottomMargin);
    logoViews.put(key, value);

    // Get width and height of the screen
    Display display = getWindowManager().getDefaultDisplay();
    DisplayMetrics displaymetrics = new DisplayMetrics();
    display.getMetrics(displaymetrics);

    int screenWidth  = displaymetrics.widthPixels;
    int screenHeight = displaymetrics.heightPixels;

    Context context = getApplicationContext();
    RelativeLayout rootLayout = (RelativeLayout)findViewById(R.id.searchentry_layout);
    Bitmap splashBitmap = null;

    if(resources != null)
    {
      String splashFile = "SplashScreen/splashImage.png";
      Bitmap bitmap = null;
      ResourceRef path = resources.locate(splashFile);
      Bitmap source = resources.loadBitmap(path);

      if(source != null)
      {
        // Scaling keeps the aspect ratio: a 1200x1000 image on an 800-pixel-high screen gets
        // factor 0.8 and becomes 960x800. Running out of memory while scaling drops the splash
        // image rather than failing startup.
        int bitmapHeight         = source.getHeight();

        // Scale the splash image to the screen height
        if(screenHeight != bitmapHeight)
        {
          float scaleFactor      = ((float)screenHeight)/((float)bitmapHeight); 
          int   bitmapWidth      = source.getWidth();
          int   scaledBitmapWidth = (int)(bitmapWidth * scaleFactor);

          try
          {
            source = Bitmap.createScaledBitmap(source, scaledBitmapWidth, screenHeight, true);
          }
          catch(OutOfMemoryError err)
          {
            source = null;
          }
        }

        bitmap = source;
      }

      splashBitmap = bitmap;
    }
    else
    {
      splashBitmap = null;
    }

    if(splashBitmap != null)
    {
      int bitmapWidth = splashBitmap.getWidth();

      // Crop the centre of an image wider than the screen
      if(bitmapWidth > screenWidth)
      {
        // An image wider than the screen is cropped to its middle: 960 wide on a 480-wide screen
        // gives an overlap of 480 and a left offset of 240. The crop height is screenHeight, which
        // the bitmap already has after scaling or when no scaling was needed.
        int overlap = bitmapWidth - screenWidth;
        int offset  = overlap/2;

        try
        {
          splashBitmap = Bitmap.createBitmap(splashBitmap, offset, 0, screenWidth, screenHeight);
        }
        catch(Exception e)
        {
          splashBitmap = null;
        }
      }
    }
    else
    {
      splashBitmap = null;
    }

    // Without a usable bitmap no image view is added, and the startup work goes on with an empty
    // layout.
    if(splashBitmap != null)
    {
      ImageView splashView = new ImageView(context);
      splashView.setImageBitmap(splashBitmap);
  
      RelativeLayout.LayoutParams layoutParams;
      layoutParams = new RelativeLayout.LayoutParams(fillWidth, fillHeight);
      layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
      layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      rootLayout.addView(splashView, layoutParams);
    }

    GeoPoint userPoint         = null;
    String   userLocationKey   = "pre_testing_use_static_device_location";
    String   userLocation      = properties.getString(userLocationKey, DefaultValues.noValue);

    // A static test location, written as "latitude,longitude", replaces the device position;
    // values are stored as integer micro-degrees, so "45.5,-120.25" becomes 45500000 and
    // -120250000.
    if(userLocation != DefaultValues.noValue)
    {
      String trimmedLocation = userLocation.trim();
      String[] splitLocation = trimmedLocation.split(",");
      int latitude;
      int longitude;

      // Anything but exactly two comma-separated parts, or a part that does not parse as a number,
      // is logged and leaves userPoint null.
      if(splitLocation.length == 2)
      {
        try
        {
          latitude  = (int)(Float.parseFloat(splitLocation[0])*1E6);
          longitude = (int)(Float.parseFloat(splitLocation[1])*1E6);
          userPoint = new GeoPoint(latitude, longitude);
        }
        catch(Exception e)
        {
          userPoint = null;
          traceMessage = "Invalid number format for simulated location: " + trimmedLocation + "\n";
          logMessage(traceMessage);
        }
      }
      else
      {
        traceMessage = "Invalid simulated location: " + trimmedLocation + "\n";
        logMessage(traceMessage);
      }
    }

    traceMessage = "ActivitySplashScreen::onCreate() start location provider\n";
    logMessage(traceMessage);

    // Initialize the location tracker and start it
    Context lContext = getApplicationContext();
    // The tracker is given the gps and network providers by name, and the user point, null unless
    // a test location parsed, is set before start.
    ArrayList providers = new ArrayList();
    providers.add("gps");
    providers.add("network");
    appState.locationTracker = new LocationTracker(lContext, providers);

    appState.locationTracker.setUserPoint(userPoint);
    appState.locationTracker.start();

    // Initialisation runs off the UI thread; when the store is invalid no task starts and the
    // start fails at once.
    if(dataStore.isValid())
    {
      // SplashInitTask receives this activity twice along with the shared state; onCreate returns
      // without waiting for it.
      SplashInitTask splashInitTask = new SplashInitTask(this, this, appState);
      Thread dsInitializationThread = new Thread(splashInitTask);
      dsInitializationThread.start();
    }
    else
    {
      traceMessage = "ActivitySplashScreen::onCreate() the data store is not valid\n";
      logMessage(traceMessage);
      launchNextScreen(false);
    }

    // A fallback of 2 is passed for a missing "splash_screen_minimum_time" property, and the clock
    // starts only after all the setup above.
    minimumDisplayTime = properties.getInt("splash_screen_minimum_time", 2);
    startTime          = System.currentTimeMillis();

    return;
  }
}
