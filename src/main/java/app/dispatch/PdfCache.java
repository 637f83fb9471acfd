/*
 * Keeps up to five downloaded PDFs in the app's private file storage, keyed by URL. recentUrls
 * orders URLs from most to least recently used and fileNames maps each URL to its local file name;
 * both are restored from the pdfcache.info index in the constructor and written back after each
 * reorder or download. resolve returns the cached file for a known URL, otherwise download fetches
 * it, store evicts to make room and saveIndex persists the result.
 */
package app.dispatch;

import android.content.Context;
import android.net.Uri;

import com.dorvovo.parkfinder.view.android.ActivityParkFinder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public final class PdfCache
{
  private Context context;
  private int capacity;
  private Map fileNames;
  private ArrayList recentUrls;
  private Properties index;

  public PdfCache(final ActivityParkFinder act)
  {
    fileNames = new HashMap();
    recentUrls = new ArrayList();
    index = new Properties();
    context = act.getApplicationContext();
    capacity = 5;
    loadIndex();
  }

  private void loadIndex()
  {
    try
    {
      FileInputStream fis = null;
      try
      {
        fis = context.openFileInput("pdfcache.info");
        index.load(fis);
      }
      finally
      {
        if (fis != null)
        {
          fis.close();
        }
      }
    }
    catch (IOException exception)
    {
      // If we get an exception, we'll just redownload pdf and update cache
    }
    // Entries are read as c1, c2, ... and the loop stops at the first missing number, so a gap
    // hides every later entry.
    boolean next = true;
    int cnt = 0;
    String propname;
    String propval;
    int separator;
    while (next)
    {
      ++cnt;
      propname = "c" + Integer.toString(cnt);
      propval = index.getProperty(propname);
      if (propval != null)
      {
        separator = propval.indexOf("/");
        if ((separator > 0) && (separator < propval.length() - 2))
        {
          String file = propval.substring(0, separator);
          String url = propval.substring(separator + 1);
          // Appending in number order keeps c1, written first by saveIndex as the most recent, at
          // the front.
          recentUrls.add(url);
          fileNames.put(url, file);
        }
      }
      else
      {
        next = false;
      }
    }
  }

  private void store(final String url, final String localFile)
  {
    if (fileNames.containsKey(url))
    {
      // A known URL keeps its place in recentUrls, and the file name it held before is deleted.
      deleteFile((String)fileNames.put(url, localFile));
    }
    else
    {
      // Evicts from the tail, the least recently used end, until there is room; with capacity 5
      // and five entries one is removed and its file deleted before the new URL goes to the front.
      while (recentUrls.size() >= capacity)
      {
        int index = recentUrls.size() - 1;
        String deleteUrl = (String)recentUrls.remove(index);
        String deleteFile = (String)fileNames.remove(deleteUrl);
        deleteFile(deleteFile);
      }
      recentUrls.add(0, url);
      fileNames.put(url, localFile);
    }
  }

  private boolean download(final Context context, final Uri url, final File localFile, final PdfOpener opener)
  {
    boolean fileDownloaded = true;
    URL resourceUrl;
    try
    {
      String urlString = url.toString();
      resourceUrl = new URL(urlString);
      
      try
      {
        InputStream urlByteStream = resourceUrl.openStream();
        if (urlByteStream == null)
        {
          fileDownloaded = false;
        }
        else
        {
          // Only the name is used: openFileOutput writes into the app's private files directory,
          // where resolve built the File.
          String parktrackerFile = localFile.getName();
          if (parktrackerFile == "")
          {
            fileDownloaded = false;
          }
          else
          {
            try
            {
              FileOutputStream fos = context.openFileOutput(parktrackerFile, Context.MODE_PRIVATE);
              if (fos == null)
              {
                fileDownloaded = false;
              }
              else
              {
                byte[] buf = new byte[8192];
                int len = 0;
                boolean cancelled = false;
                try
                {
                  // Copies in 8 KB chunks until the stream ends, polling the opener's failed flag
                  // after each chunk, so a cancellation stops the copy at the next chunk boundary.
                  while (((len = urlByteStream.read(buf)) > 0) && (!cancelled))
                  {
                    fos.write(buf, 0, len);
                    if (opener != null)
                    {
                      cancelled = opener.getFailed();
                    }
                  }
                }
                finally
                {
                  fos.close();
                }
                if (cancelled)
                {
                  // The download was cancelled, so the partial file is
                  // deleted. The next request downloads it again.
                  try
                  {
                    localFile.delete();
                  }
                  catch (SecurityException exception)
                  {
                    // The partial file stays behind
                  }
                  fileDownloaded = false;
                }
                else
                {
                  store(urlString, parktrackerFile);
                  saveIndex();
                }
              }
            }
            catch (FileNotFoundException exception)
            {
              fileDownloaded = false;
            }
            finally
            {
              urlByteStream.close();
            }
          }     
        }
      }
      catch (IOException exception)
      {
        fileDownloaded = false;
      }
    }
    catch (MalformedURLException exception)
    {
      fileDownloaded = false;
    }
    return (fileDownloaded);
  }

  private void saveIndex()
  {
    try
    {
      FileOutputStream fos = null;
      try
      {
        fos = context.openFileOutput("pdfcache.info", Context.MODE_PRIVATE);
        // The index is rebuilt in recency order, numbering only URLs that still have a file name,
        // so entries run from c1 without gaps.
        index.clear();
        int cnt = 0;
        String url;
        String file;
        for (Iterator iter = recentUrls.iterator(); iter.hasNext(); )
        {
          url = (String)iter.next();
          file = (String)fileNames.get(url);
          if (file != null)
          {
            ++cnt;
            String propname = "c" + Integer.toString(cnt);
            String propval = file + "/" + url;
            index.put(propname, propval);
          }
        }
        index.save(fos, "PDF Cache");
      }
      finally
      {
        if (fos != null)
        {
          fos.close();
        }
      }
    }
    catch (IOException exception)
    {
      // The next calls will resolve
    }
  }

  private void deleteFile(final String localFile)
  {
    if (localFile != null)
    {
      // A null name is ignored; others are resolved against the files directory, matching where
      // download wrote them.
      File dir = context.getFilesDir();
      if (dir != null)
      {
        File localfile = new File(dir, localFile);
        try
        {
          localfile.delete();
        }
        catch (SecurityException exception)
        {
          // Not in our control anymore
        }
      }
    }
  }

  public final File resolve(final Context context, final String urlString, final PdfOpener opener)
  {
    // Default to an unknown PDF
    File localFileObj = null;

    // If cached, then no need to download
    if (fileNames.containsKey(urlString))
    {
      // A hit is served from the stored name without checking that the file still exists on disk.
      File dir = this.context.getFilesDir();
      if (dir != null)
      {
        localFileObj = new File(dir, (String)fileNames.get(urlString));
        // While we are here, move to top of list
        if (recentUrls.indexOf(urlString) > 0)
        {
          recentUrls.remove(urlString);
          recentUrls.add(0, urlString);
          saveIndex();
        }
      }
    }

    if (localFileObj == null)
    {
      try
      {
        boolean fileDownloaded = true;
        Uri url = null;

        url = Uri.parse(urlString);
        List pathSegments = url.getPathSegments();
        if ((pathSegments == null) || (pathSegments.size() <= 0))
        {
          fileDownloaded = false;
        }
        else
        {
          String lastSegment = String.valueOf(pathSegments.get(pathSegments.size() - 1));
          String parktrackerFile = "pdf_" + new File(lastSegment).getName();
          File dir = context.getFilesDir();
          if (dir != null)
          {
            localFileObj = new File(dir, parktrackerFile);
            localFileObj.exists();
          }
          if ((localFileObj == null) || !download(context, url, localFileObj, opener))
          {
            fileDownloaded = false;
          }
        }
        // Any failure, including an exception while parsing or downloading, returns null.
        if (!fileDownloaded)
        {
          localFileObj = null;
        }
      }
      catch (Exception exception)
      {
        // Default to an unknown PDF
        localFileObj = null;
      }
    }
    return (localFileObj);
  }

  public final boolean isCached(final String url)
  {
    // Checks only the in-memory map, not the file on disk.
    return fileNames.containsKey(url);
  }
}
