package dalrinor;

import android.widget.RelativeLayout;

import app.callbacks.ParkAction;

public final class LocalWebScreenPanel extends WebBaseScreenPanel
{
	// DATA *****************
	String assetFolder;
	// PUBLIC *****************
	public LocalWebScreenPanel(final RelativeLayout base, final ParkAction action, final String folder)
	{
		super(base, action);
		this.assetFolder = folder;
	}
    @Override
    protected final String getBaseUrl()
    {
    	// This override takes no account of a value given to setBaseUrl.
    	return (this.assetFolder != null)?
    			"file:///android_asset/"+this.assetFolder+"/" :
    			"file:///android_asset/"; 
    }
}
