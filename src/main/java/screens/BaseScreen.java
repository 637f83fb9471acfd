package screens;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.config.SearchState;
import dalrinor.ScreenPanel;

import java.util.EnumMap;
import java.util.Observable;
import java.util.Observer;

/**
 * A screen of the main activity: a root layout holding up to one panel per slot. init(key) runs
 * in the background (the data of the screen); update() then shows the panels on the UI thread.
 */
public abstract class BaseScreen implements Observer {

	/** Slots from the top of the screen down; the background lies behind all the others. */
	public enum PanelSlot { Background, NavigationBar, TopBanner, Body, ActionBar, BottomBanner }

	public final SearchState searchState;
	protected final Context context;
	protected final Handler handler = new Handler(Looper.getMainLooper());
	private final EnumMap<PanelSlot, ScreenPanel> panels = new EnumMap<PanelSlot, ScreenPanel>(PanelSlot.class);
	private RelativeLayout root;

	public BaseScreen(Context base, SearchState state) {
		this.context = base;
		this.searchState = state;
	}

	/** The screen's root layout, built on first use. */
	public final RelativeLayout getLayout() {
		if (this.root == null) {
			// root is set before buildLayout, so getLayout() inside setPanel returns it instead of
			// building again.
			this.root = new RelativeLayout(this.context);
			this.buildLayout(this.root, this.searchState);
		}
		return this.root;
	}

	/** Builds the panels into the root layout. */
	protected void buildLayout(RelativeLayout screen, SearchState state) {
	}

	/** Loads the screen's data for the navigation key; runs off the UI thread. */
	public void init(String key) {
		this.onSearch(key);
	}

	protected void onSearch(String key) {
	}

	/** The loader's notice, on the UI thread: the data is there, show it. */
	@Override
	public void update(Observable loader, Object entry) {
		// Builds the panels first if needed, so onShow has something to render.
		this.getLayout();
		this.onShow(this.searchState);
	}

	public void onShow(SearchState state) {
		for (ScreenPanel panel : this.panels.values()) {
			panel.render(state);
		}
	}

	public void onHide(SearchState state) {
	}

	public void onResume() {
	}

	/** Places the panel's layout in its slot, each slot below the ones above it. */
	public final void setPanel(PanelSlot slot, ScreenPanel panel) {
		this.panels.put(slot, panel);
		RelativeLayout layout = panel.getLayout();
		if (layout == null) {
			return;
		}
		// Ids are 100 plus the slot ordinal, e.g. Body gets 103, so BELOW rules can name the panel
		// above.
		layout.setId(100 + slot.ordinal());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				slot == PanelSlot.Background || slot == PanelSlot.Body ? RelativeLayout.LayoutParams.MATCH_PARENT
						: RelativeLayout.LayoutParams.WRAP_CONTENT);
		if (slot == PanelSlot.BottomBanner) {
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		} else if (slot != PanelSlot.Background) {
			// Looks up for the nearest slot holding a laid-out panel, never Background; with none
			// the panel sits at the top.
			for (int above = slot.ordinal() - 1; above > PanelSlot.Background.ordinal(); above--) {
				if (this.panels.containsKey(PanelSlot.values()[above])
						&& this.panels.get(PanelSlot.values()[above]).getLayout() != null) {
					params.addRule(RelativeLayout.BELOW, 100 + above);
					break;
				}
			}
		}
		// A layout still in another parent must be detached first, or addView throws.
		if (layout.getParent() != null) {
			((ViewGroup) layout.getParent()).removeView(layout);
		}
		this.getLayout().addView(layout, params);
	}

	public final ScreenPanel getPanel(PanelSlot slot) {
		return this.panels.get(slot);
	}

	public final void logDebug(String message) {
		// resultListener must be set, or logging throws.
		this.searchState.resultListener.onDebug(message);
	}

	public final void logError(String message) {
		this.searchState.resultListener.onError(message);
	}
}
