package content.download;

import android.app.Activity;
import android.os.Bundle;

/*  DownloadActivityDownloadStatus
 *
 *  Placeholder activity that closes itself as soon as it is created
 *
 */
public class DownloadActivityDownloadStatus extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Finishing in onCreate means the activity closes without ever showing content.
        finish();
    }
}
