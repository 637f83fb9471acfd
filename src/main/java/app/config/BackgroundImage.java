/*
 * Picks a random background bitmap from numbered path entries in the configuration, returning null
 * when none are configured or the chosen resource is not available.
 */
package app.config;

import android.graphics.Bitmap;

import resource.AndroidResources;
import resource.ResourceRef;

import java.util.Date;
import java.util.Random;

public final class BackgroundImage
{
  public BackgroundImage(final AndroidResources resources, final AppProperties parkConfig)
  {
    this.properties = parkConfig;
    this.imageLoader = resources;
    // Read once here; later changes to the count property are not seen.
    this.imageCount = this.properties.getInt("background_image_number", 0);

    this.random = new Random();
    this.random.setSeed((new Date()).getTime());
  }
  
  private int imageCount;
  private AppProperties properties;
  private AndroidResources imageLoader;
  private Random random;

  public Bitmap pickBackground()
  {
    Bitmap bgImage = null;
    String bgPath = null;
    int randomFile;
    
    if (this.imageCount > 0)
    {
      // Images are numbered from 1 to imageCount
      randomFile = 1 + this.random.nextInt(this.imageCount);
      // With a count of 3, nextInt returns 0 to 2, so background_image_1 to background_image_3 is
      // looked up; a missing entry yields null.
      String propName = "background_image_" + Integer.toString(randomFile);
      bgPath = this.properties.getString(propName, null);
    }

    if (bgPath != null) {
      ResourceRef bkgResource = this.imageLoader.locate(bgPath);
      if (AndroidResources.isAvailable(bkgResource))
      {
        bgImage = this.imageLoader.loadBitmap(bkgResource);
      }
    }
    
    return bgImage;
  }
}
