/*
 * Downloads every item listed by the shared ContentUpdateStore into its download directory,
 * optionally showing a status-bar notification with overall progress. The constructor takes the
 * store from the SearchState singleton, and run does nothing unless both the store and the base
 * URL are set. run first sums the declared sizes, then streams each item to a "partialDL_" file,
 * extracting one matching ZIP entry for compressed items, and renames it into place. The dates of
 * items that were renamed are written to the store's history. The notification is then cancelled
 * and the update is marked downloaded.
 */
package content.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.widget.RemoteViews;

import app.config.AppProperties;
import com.dorvovo.parkfinder.view.android.R;
import app.config.SearchState;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class DownloadTask implements Runnable
{
    
    private ContentUpdateStore cache = null;
    private String baseUrl= null;
    private Context context = null;
    /**
     * Set once in the constructor and checked first in run.
     */
    private boolean ready = false;
    /**
     * Sum of the declared sizes of all items, used by updateProgress as the 100% mark.
     */
    private long totalBytes;
    private long downloadedBytes;
    /**
     * Last percentage pushed to the notification, reset to 0 at the start of each run.
     */
    private int lastPercent;
    /**
     * Stays null when showNotification found no sync icon; updateProgress then only counts bytes.
     */
    private Notification notification = null;
    private SearchState settings = SearchState.getInstance();
    private String title = null;
    
    
    public DownloadTask(Context context, String title, String baseUrl)
    {
        this.cache = settings.downloadManager;
        this.baseUrl = baseUrl;
        this.context = context;
        this.title = title;
        totalBytes = 0;
        downloadedBytes = 0;
        this.notification = null;
        // Without a download cache or a base URL there is nothing to run
        ready = (cache != null) && (this.baseUrl != null);
    }
    
    /**
     * Called after each chunk is written, with that chunk's byte count, for both plain and
     * unzipped data.
     */
    private void updateProgress(long readBytes)
    {
        downloadedBytes+=readBytes;
        // A total of zero (no sizes declared) leaves the bar as it is.
        if (notification != null && totalBytes > 0)
        {
            // Percent of all bytes so far across every file, e.g. 2,500 of 10,000 bytes gives 25.
            // totalBytes is summed in run before any notification exists.
            int pct = (int)((100*downloadedBytes)/totalBytes);
            // Re-posting only when the whole percent changes keeps notify calls to about one per
            // percent rather than one per 8 KB chunk. The notification id 31 is the same one that
            // showNotification posts and cancelNotification removes.
            if (pct != lastPercent)
            {
                lastPercent = pct;
                notification.contentView.setProgressBar(R.id.status_progress, 100, lastPercent, false); 
                ((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(31, notification);
            }
        }
    }
    
    /**
     * Returns true only if path resolves to something strictly inside baseDir. Canonical paths
     * resolve ".." and links, so base /d with path /d/../x becomes /x and fails.
     */
    private static boolean isWithinDirectory(String baseDir, String path) throws IOException
    {
        String base = new File(baseDir).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        // The trailing separator stops a sibling such as /d2/x from passing as being inside /d.
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        // The length check rejects a target that is exactly the directory itself.
        return target.startsWith(prefix) && target.length() > prefix.length();
    }
    
    /**
     * Static, so the notification can be removed without a task instance; any failure is ignored.
     */
    public static void cancelNotification(Context context)
    {
        try 
        {
            NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(31);
        } catch (Exception e) {}
    }
    
    /**
     * Returns true only when the notification was posted. In that case the notification field
     * holds it for progress updates.
     */
    private boolean showNotification(Context ctx)
    {
        Resources resources = ctx.getResources();
        int icon = 0;
        boolean show = false;
        try
        {
            // Only show the notification if the sync icon is available
            resources.getResourceName(android.R.drawable.stat_notify_sync); 
            // getResourceName throws when the id is unknown, so this line is reached only when the
            // icon exists.
            icon = android.R.drawable.stat_notify_sync;
            show = true;
        }
        catch (Exception e) { }
        if (show)
        {
            String title = this.title + " download in progress";
            NotificationManager notificationManager = (NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent downloadStatusIntent = new Intent(ctx, DownloadActivityDownloadStatus.class);
            downloadStatusIntent.addCategory("NotificationBarInvocation");
            PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, downloadStatusIntent, PendingIntent.FLAG_IMMUTABLE);
            String statusBarText = "Starting " + this.title + " content download";
            notification = new Notification();
            notification.tickerText = statusBarText;
            notification.when = System.currentTimeMillis();
            notification.icon = icon;
            notification.setLatestEventInfo(ctx, title, "", contentIntent);
            // Replaces the content view with a layout whose status_progress bar updateProgress
            // fills.
            notification.contentView = new RemoteViews(ctx.getPackageName(), R.layout.content_download_progress);
            
            notificationManager.notify(31, notification);
            show = true;
        }
        return (show);
    }
    
    @Override
    public final void run()
    {
        if (!ready) return;
        // Sizes are summed before any download starts, e.g. two items of 4,000 and 6,000 bytes
        // give a total of 10,000.
        HashMap<String,UpdateFileInfo> filesToDownload = cache.getItems();
        Object[] keys = filesToDownload.keySet().toArray();
        lastPercent = 0;
        totalBytes = 0;
        for (Object key:keys) 
        {
            String basename = key.toString();
            UpdateFileInfo ufi = filesToDownload.get(basename);
            totalBytes += ufi.getSize();
        }
        boolean validNotify = false;
        try
        {        
            // Called inside the try so that the finally block still marks the update downloaded if
            // posting fails.
            validNotify = showNotification(context);
            java.util.ArrayList<UpdateFileInfo> successfulItems = new java.util.ArrayList<UpdateFileInfo>();
            keys = filesToDownload.keySet().toArray();
            for (int i = 0, count = keys.length; i < count; i++) 
            {
                UpdateFileInfo ufi = filesToDownload.get(keys[i].toString());
                String basename = ufi.getFileName();
                String suffix = ufi.getUrl();
                String fullbasename = null;
                InputStream is = null;
                try 
                {
                    String downloadDir = cache.getDownloadDirectory() + "/";
                    // Rejects a file name that would escape the download directory, such as one
                    // containing "../"; that item is skipped.
                    if (!isWithinDirectory(downloadDir, downloadDir + basename))
                    {
                        System.err.println("Can't read or write file");
                        continue;
                    }
                    // Plain concatenation with no separator inserted, so the slash must come from
                    // baseUrl or the suffix.
                    String address = baseUrl + suffix;
                    URL url = new URL(address);
                    URLConnection conn = url.openConnection();
                    conn.connect();
                    is = conn.getInputStream();
                    
                    // Download into a "partialDL_" file, renamed once complete
                    fullbasename = cache.getDownloadDirectory() + "/";
                    // For "maps/area/park.db" this builds dir/maps/area/, creates those folders,
                    // then ends with dir/maps/area/partialDL_park.db.
                    String[] components = basename.split("/");
                    for (int p = 0; p < components.length; p++)
                    {
                        boolean ls = p == components.length-1;
                        if (ls) { new File(fullbasename).mkdirs(); fullbasename+="partialDL_"; }
                        fullbasename += components[p];
                        if (!ls) fullbasename += "/";
                    }
                    File targetFile = new File(fullbasename);
                    // Removes a partial file left by an earlier run so the new data starts from
                    // empty.
                    if (targetFile.exists()) { targetFile.delete(); }
                    FileOutputStream os = new FileOutputStream(fullbasename);
                    BufferedOutputStream out = new BufferedOutputStream(os, 8096);
                    if (ufi.isCompressed())
                    {
                        ZipInputStream zin = null;
                        try 
                        {
                            // Open the ZIP file
                            zin = new ZipInputStream(is);
                            // Process each entry until the wanted file is found
                            boolean found = false;
                            ZipEntry ze;
                            // Stops after the first entry whose name equals the last path
                            // component; other entries are skipped. If none matches, the item is
                            // not recorded and its partial file stays on disk.
                            while ((!found) && ((ze = zin.getNextEntry()) != null)) 
                            {
                                byte[] buf = new byte[8096];
                                String filename = ze.getName();
                                // Only the last path component is compared, so entry "park.db"
                                // matches while "sub/park.db" does not.
                                if (filename.equals(components[components.length-1]))
                                {
                                    // Read the entry from the ZIP file and write it to the output file
                                    int n;
                                    int bufsz = 8096;
                                    while ((n = zin.read(buf, 0, bufsz)) != -1)
                                    {
                                        out.write(buf, 0, n);
                                        updateProgress(n);
                                    }
                                    found = true;
                                }
                            }
                            // Close the streams
                            out.flush();
                            out.close();
                            out = null;
                            zin.close();
                            zin = null;
                            is.close();
                            is = null;
                            // try to rename file
                            File partialFile = new File(fullbasename);
                            File dst = new File(cache.getDownloadDirectory() + "/" + basename);
                            // add to successful items once the entry was found and renamed
                            if (found && partialFile.renameTo(dst)) successfulItems.add(ufi);
                            // Skips the cleanup below and the plain-stream branch, since every
                            // stream is already closed.
                            continue;
                        }
                        catch (IOException e)
                        {
                            // Intentionally blank
                        }
                        // Reached only after an IOException inside the ZIP branch; the item is not
                        // recorded and its partial file may remain.
                        if (zin != null) try { zin.close(); zin = null; } catch (IOException e) {}
                        if (is != null) try { is.close(); is = null; } catch (IOException e) {}
                        if (out != null) try { out.close(); out = null; } catch (IOException e) {}
                        continue;
                    }
                    
                    try
                    {
                        int n = 1;
                        int bufsz = 8096;
                        // Ends when read returns -1 at end of stream; a 0-byte read would also end
                        // it.
                        while (n>0)
                        {
                            byte[] buf = new byte[bufsz];
                            // A fresh buffer is allocated for every chunk.
                            n = is.read(buf);
                            if (n > 0)
                            {
                                out.write(buf, 0, n);
                                updateProgress(n);
                            }
                        }
                        // Close the streams
                        out.flush();
                        out.close();
                        out = null;
                        is.close();
                        is = null;
                        // try to rename file
                        File partialFile = new File(fullbasename);
                        File dst = new File(cache.getDownloadDirectory() + "/" + basename);
                        // add to successful items once renamed
                        if (partialFile.renameTo(dst)) successfulItems.add(ufi);
                    }
                    catch (IOException e)
                    {
                        // A read or write error leaves the item out of successfulItems, and the
                        // other items still proceed.
                        if (is != null) try { is.close(); is = null; } catch (IOException e2) {}
                        if (out != null) try { out.close(); out = null; } catch (IOException e2) {}
                    }
                }
                catch (MalformedURLException mue)
                {
                    System.err.println("Can't connect to server");
                }
                catch (IOException e) 
                {
                    if (is != null) try { is.close(); } catch (IOException e2) {}
                    System.err.println("Can't read or write file");
                }                
            }
            // at the end of the list, update the file timestamps
            // store the new entries in the cache
            AppProperties newTimestamps = cache.loadHistory();
            for (UpdateFileInfo updateFileInfo : successfulItems)
            {
                newTimestamps.setProperty(updateFileInfo.getFileName(), updateFileInfo.getDate());
            }
            cache.saveHistory(newTimestamps);
        }
        finally
        {
            // Runs even if an item throws; markUpdateDownloaded is called however many items
            // succeeded.
            if (validNotify) cancelNotification(context);
            cache.markUpdateDownloaded();
        }
    }
}
