package datastore;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.SearchState;
import com.dorvovo.parkfinder.view.android.R;
import page.template.ParkDetailsTemplate;
import park.Park;
import park.ParkDetails;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Part of the ParkFinder application.
 * Tests parts of the datastore package.
 */

public class ActivityTestDataStore extends Activity implements Observer {

    private SearchState searchState;

    //the TextView that displays the output of the test cases
    private TextView output;

    //the DataStore object used in this activity
    private DataStore dataStore;

    /**
     * Called when the activity is starting. This is where most initialization
     * should go.
     * @param savedInstanceState If the activity is being re-initialized after
     *                           previously being shut down then this Bundle
     *                           contains the data it most recently supplied in
     *                           onSaveInstanceState.  Note: Otherwise it is
     *                           null.
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_test);

        // The output view is built only when this layout exists; otherwise nothing is added or
        // run.
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        searchState = SearchState.getInstance();
        dataStore = searchState.dataStore;

        if (relativeLayout != null) {
            TextView textView = new TextView(this);
            textView.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            relativeLayout.addView(textView);
            output = textView;

            if (output!=null) {
                output.append("");

                output.append("~~~~~~~~~~~~~~~~~~~~~~~~~\n");

                int a = 1234;
                int b = 2345;
                int c = 3456;
                int d = 4567;
                output.append(a + "\n");
                output.append(b + "\n");
                output.append(c + "\n");
                output.append(d + "\n");

                // Each listener carries its own id as text, matching the line appended above, so
                // update() can find and replace that line when the listener reports back.
                DataRequest ca = new DataRequest(this, "thumbnail", 64, "" + a);
                DataRequest cb = new DataRequest(this, "thumbnail", 648, "" + b);
                DataRequest cc = new DataRequest(this, "full", 6481, "" + c);
                DataRequest cd = new DataRequest(this, "thumbnail", 1648, "" + d);

                dataStore.addRequest(ca);
                dataStore.addRequest(cb);
                dataStore.addRequest(cc);
                dataStore.addRequest(cd);

                output.append("finished" + "\n");
                output.append("");

                ArrayList<Park> parks;
                ParkDetails details;
                String html;

                parks = dataStore.searchParks("Claytor Lake");
                // Assumes the search returns at least one park; an empty result throws here and
                // stops the rest of the test output.
                details = dataStore.getPark(parks.get(0).getItemId());

                output.append("" + details.getStreet1());

                HashSet<Integer> ids = new HashSet<>();
                ids.add(6570);

                ParkDetailsTemplate detailsTemplate = new ParkDetailsTemplate(dataStore.readAssetText("ParkDetailsScreen/parkDetailsTemplate.html"), searchState.screenDensity);
                // The park details must be set on the search state before render, since the
                // template reads from that state.
                searchState.setCurrentPark(details);
                html = detailsTemplate.render(searchState);

                // Appended, so the listener ids that update() later searches for stay in the
                // output.
                output.append("" + html);
            }
        }
    }

    /**
     * Called when the activity goes into the background. Saves the data store
     * and writes its values into the shared preferences.
     */
    @Override
    protected void onPause() {
        super.onPause();

        dataStore.save();

        SharedPreferences preferences = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        DataStore dataStore = searchState.dataStore;

        // Each value is written under its own key, in place of the ones written before, so every
        // id is kept after commit.
        editor.clear();
        for (Integer id : (ArrayList<Integer>) dataStore.getValues()) {
            editor.putString(dataStore.getKey() + id, id.toString());
        }
        editor.commit();
    }

    /**
     * Called after onRestoreInstanceState(Bundle), onRestart(),
     * or onPause(), for your activity to start interacting with the user.
     * Restores the data store and reads its values back from the shared
     * preferences.
     */
    @Override
    protected void onResume() {
        super.onResume();

        dataStore.restore();

        DataStore dataStore = searchState.dataStore;

        ArrayList<Integer> values = new ArrayList<>();

        SharedPreferences preferences = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        Map<String, ?> allEntries = preferences.getAll();
        for (String key : allEntries.keySet()) {
            Object value = allEntries.get(key);

            try {
                // Only entries whose string form parses as an integer are kept; anything else in
                // the preferences file is logged and skipped, so an empty or foreign file yields
                // an empty list.
                values.add(new Integer(value.toString()));
            } catch (Exception e) {
                Log.d("ParkFinder", "Not a valid activity\n");
            }
        }
        // This replaces the values just loaded by restore() with the ones read from the
        // preferences.
        dataStore.setValues(values);

    }

    /**
     * This method is called whenever the observed class changes.
     *
     * @param observable the observed class
     * @param object the message passed to notifyObservers()
     */
    @Override
    public void update(Observable observable, Object object) {
        //If a text pair was passed, replace the first text
        //with the second one in the output.
        if (object instanceof TextPair) {
            TextPair pair = (TextPair)object;

            String oldText = pair.getFirst();
            String newText = pair.getSecond();

            String text = output.getText().toString();
            // replaceAll treats oldText as a regular expression, so any regex metacharacters in it
            // change what is matched; every occurrence in the output is replaced, not just the
            // first.
            text = text.replaceAll(oldText, newText);
            //Print out the text.
            output.setText("" + text);

            // Only the pair whose first text is "4567" (the value of d, the last listener added)
            // saves the data store; updates for the other listeners never trigger a save.
            if( pair.getFirst().equals("4567")){
                dataStore.save();
            }
        }
    }
}
