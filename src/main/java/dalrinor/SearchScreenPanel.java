package dalrinor;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import app.config.SearchState;

public final class SearchScreenPanel extends ScreenPanel implements View.OnClickListener, View.OnKeyListener

{
	// DATA *****************
	private EditText searchField;
	// PRIVATE *****************
	private void performSearch()
	{
		// make sure we have at least three chars
		int len = searchField.getText().length();
		// Shorter input is ignored; at present a search is only logged.
		if (len >= 3)
			Log.d("ParkFinder", "Invoke search on \"" + searchField.getText().toString() + "\"");
	}
	// PUBLIC *****************
	public SearchScreenPanel() {}
    /**
     * Creates the layout parameters of the panel 
     */
    @Override
    protected final RelativeLayout.LayoutParams createLayoutParams()
    {
        RelativeLayout.LayoutParams pane = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        pane.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        return pane;
    }
	@Override
	public final void render(final SearchState state) {}
	// event and handlers
	@Override
	public final void onClick(final View view)
	{
		performSearch();
	}
	@Override
	public final boolean onKey(final View v, final int keyCode, final KeyEvent event)
	{
    	// Enter and center presses search and are consumed on key down.
    	boolean result = false;
        switch (keyCode)
        {
        case KeyEvent.KEYCODE_DPAD_CENTER:
        case KeyEvent.KEYCODE_ENTER:
    		if (event.getAction() == KeyEvent.ACTION_DOWN)
    		{
    			performSearch();
    			result = true;
    		}
    		break;
        default:
    		// Every other key triggers a search on key up, once the field has the key's text, and
    		// the key is left unconsumed so the field still receives it.
    		if (event.getAction() == KeyEvent.ACTION_UP)
    			performSearch();
        }
        return result;
    }
}
