/*
 * Opens a PDF by URL through PdfCache and an Android viewer: setActivity and setCache must be
 * called first, openPdf resolves or downloads the file and picks a viewer intent, and finishOpen
 * then starts that viewer and dismisses dialog 2. PdfCache polls getFailed during a download to
 * stop early.
 */
package app.dispatch;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.dorvovo.parkfinder.view.android.ActivityParkFinder;

import java.io.File;
import java.util.List;

public final class PdfOpener
{
  private boolean failed;
  private ActivityParkFinder activity;
  private PdfCache cache;
  private Intent viewerIntent;
  private boolean showProgress;
  private boolean cacheMissed;

  public PdfOpener()
  {
    viewerIntent = null;
    activity = null;
    cache = null;
    cacheMissed = false;
    showProgress = false;
  }

  public final Boolean openPdf(final String... fileurls)
  {
    Boolean result;
    viewerIntent = null;
    failed = false;
    // Without both a cache and an activity nothing is attempted and the result is false.
    if ((cache == null) || (activity == null))
    {
      result = false;
    }
    else
    {
      // Only the first URL is used; calling with no arguments throws
      // ArrayIndexOutOfBoundsException.
      String url = fileurls[0];
      if (!cache.isCached(url))
      {
        cacheMissed = true;
      }
      File file = cache.resolve(activity.getApplicationContext(), url, this);
      if (file == null)
      {
        result = false;
      }
      else
      {
        PackageManager packageManager = activity.getApplicationContext().getPackageManager();
        Intent intent;
        if (packageManager != null)
        {
          Uri uri = Uri.fromFile(file);
          intent = new Intent();
          intent.setAction("android.intent.action.VIEW");
          intent.setDataAndType(uri, "application/pdf");
          List<ResolveInfo> viewers = packageManager.queryIntentActivities(intent, 0);
          // A generic VIEW handler for application/pdf is preferred; if none exists an intent
          // aimed at one reader package is tried, and if that has no handler either viewerIntent
          // stays null while the result is still true.
          if ((viewers == null) || (viewers.size() == 0))
          {
            // No generic PDF viewer, try Adobe Reader directly
            intent = new Intent();
            intent.setPackage("com.adobe.reader.AdobeReader");
            intent.setDataAndType(uri, "application/pdf");
            List<ResolveInfo> readers = packageManager.queryIntentActivities(intent, 0);
            if ((readers == null) || (readers.size() == 0))
            {
              intent = null;
            }
          }
        }
        else
        {
          intent = null;
        }
        viewerIntent = intent;
        result = true;
      }
    }
    return (result);
  }

  public final void setActivity(final ActivityParkFinder act)
  {
    activity = act;
  }

  public final void setCache(final PdfCache instance)
  {
    cache = instance;
  }

  public final void finishOpen(final Boolean result)
  {
    if (showProgress)
    {
      activity.stop();
    }
    ActivityParkFinder.isAdsDisabled();
    // The viewer starts only when openPdf succeeded and found a handler.
    if (result.booleanValue() && (viewerIntent != null))
    {
      try
      {
        activity.startActivity(viewerIntent);
      }
      catch (ActivityNotFoundException exception)
      {
        // Cannot recovery
      }
    }
   // Dismissed on every path, after any viewer has been started.
   activity.dismissDialog(2);
  }

  public final boolean getFailed()
  {
    return (failed);
  }
}
