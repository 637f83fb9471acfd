/*
 * Hosts a PanelView as a full-size panel. updateList refills its markers from the search state's
 * pending requests plus a search-centre marker, and render reloads the items and zooms to fit
 * them. A null PanelView makes every method do nothing.
 */
package dalrinor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import java.util.ArrayList;
import java.util.Iterator;

import app.config.GeoPoint;
import app.config.SearchState;
import app.map.PanelItem;
import app.map.PanelView;
import resource.AndroidResources;

public final class ListScreenPanel extends ScreenPanel
{
	// DATA *****************
	private PanelView listView;
	// PUBLIC *****************
    public ListScreenPanel(final RelativeLayout base, final PanelView lst)
    {
		super();
        Context ctx = base.getContext();
        this.listView = lst;
        // complete layout initialization
        RelativeLayout layout = createLayout(ctx);
		if (this.listView != null)
		{
	        RelativeLayout.LayoutParams listLayout = new
	                RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			listLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			listLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layout.addView(this.listView, listLayout);
		}
    }
    /**
     * Creates the layout parameters of the panel 
     */
    @Override
    protected final RelativeLayout.LayoutParams createLayoutParams()
    {
    	return new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    }
	@Override
	public final void render(final SearchState state)
	{
		if (this.listView != null)
		{
			// reload items
			this.listView.attachMap();
			// repaint items
			this.listView.zoomToFit();
		}
	}
	public final void setListVisible(boolean value)
	{
		if (this.listView != null)
			this.listView.setLocationVisible(value);
	}
	public final void updateList(final SearchState state)
	{
		if (this.listView != null)
		{
			// Old markers are cleared first, so when there are no pending requests the view ends
			// up empty, without even the centre marker.
			this.listView.clearOverlays();
			if (state.hasPendingRequests())
			{
				ArrayList results = state.getPendingRequests();
				for (Iterator i = results.iterator(); i.hasNext();)
				{
					// Every pending request must be a PanelItem; any other element throws a
					// ClassCastException out of updateList.
					PanelItem request = (PanelItem)i.next();
					this.listView.addMarker(request);
				}
				GeoPoint center = state.getActiveFilter();
				if (center != null)
				{
					Bitmap centerIcon = null;
					// add a hidden item marking the search center
					AndroidResources resources = (AndroidResources)state.resources;
					if (resources != null)
						centerIcon = resources.loadDrawable("search_center");
					if (centerIcon != null)
					{
						PanelItem item = new PanelItem();
						// The centre marker has its bubble turned off and sits at the active
						// filter's latitude and longitude, so it marks the search centre without a
						// popup.
						item.bubbleEnabled = false;
						item.latitudeE6 = center.getLatitudeE6();
						item.longitudeE6 = center.getLongitudeE6();
						item.icon = new BitmapDrawable(centerIcon);
						this.listView.addMarker(item);
					}
				}
			}
		}
	}
}
