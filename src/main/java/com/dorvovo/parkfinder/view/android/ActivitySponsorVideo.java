/*
 * Plays a video bundled as the raw resource named "video" in a VideoView with a MediaController
 * attached, starting it as soon as the activity is created.
 */
package com.dorvovo.parkfinder.view.android;

import android.app.Activity;
import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

public class ActivitySponsorVideo extends Activity
{

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.platform_android_sponsorvideo);

    try
    {
      String packageName = this.getApplicationContext()
                               .getPackageName();

      // Build the URI of the video in the raw resources folder
      String scheme   = ContentResolver.SCHEME_ANDROID_RESOURCE;
      String type     = "raw";
      String fileName = scheme + "://" + packageName + "/" + type + "/video";

        VideoView videoView = (VideoView)findViewById(R.id.VideoView1);

        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);

        Uri sponsorVideo = Uri.parse(fileName);

        videoView.setMediaController(mediaController);
        videoView.setVideoURI(sponsorVideo);
        videoView.start();
    }
    catch(Exception e)
    {
      // A failure while setting up playback is only printed, and the activity stays open with its
      // layout.
      e.printStackTrace();
    }

  }

}
