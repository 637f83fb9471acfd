package screens;

import android.content.Context;
import android.widget.RelativeLayout;

import app.config.SearchState;
import app.map.MapLayer;
import dalrinor.ListScreenPanel;

/**
 * Map of the markers that the park list or park details screen queued as pending requests; the
 * map and its taps go through the state's ParkSource (the main activity).
 */
public class ParkFinderMapScreen extends BaseScreen {
	private ListScreenPanel mapPanel;

	public ParkFinderMapScreen(Context context, SearchState state) {
		super(context, state);
	}

	@Override
	protected void buildLayout(RelativeLayout screen, SearchState state) {
		// Built in buildLayout, so getLayout() must run before onShow or mapPanel is still null.
		this.mapPanel = new ListScreenPanel(screen, new MapLayer(state.parkDataSource));
		this.setPanel(PanelSlot.Body, this.mapPanel);
	}

	@Override
	public void onShow(SearchState state) {
		// The map's list is updated before the panels render, so they draw the current markers.
		this.mapPanel.updateList(state);
		super.onShow(state);
	}
}
