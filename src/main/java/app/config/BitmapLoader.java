/*
 * Decodes an image file in two passes, first reading only its size, then sampling down when its
 * longer side exceeds 1024 pixels.
 */
package app.config;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapLoader
{
  public static Bitmap decodeScaled(final String filePath)
  {
    BitmapFactory.Options bitmapOptions;
    
    bitmapOptions = new BitmapFactory.Options();
    
    bitmapOptions.inJustDecodeBounds = true;
    
    BitmapFactory.decodeFile(filePath, bitmapOptions);
    
    int maxDimension = Math.max(bitmapOptions.outWidth, bitmapOptions.outHeight);

    bitmapOptions.inSampleSize = 1;
    
    if (maxDimension > 1024)
    {
      // E.g. 3000x2000 gives 3000/1024 = 2.93, rounded to 3; 1500 rounds to 1, so no reduction.
      bitmapOptions.inSampleSize = Math.round(maxDimension / 1024f);
    }
    
    bitmapOptions.inJustDecodeBounds = false;

    return BitmapFactory.decodeFile(filePath, bitmapOptions);
  }
}
