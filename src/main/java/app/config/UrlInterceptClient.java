/*
 * WebView client that hands every link navigation to a ParkAction: openUrl returning true stops
 * the WebView from loading the URL, and false lets it load. With no listener every URL loads
 * normally.
 */
package app.config;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.callbacks.ParkAction;

public final class UrlInterceptClient extends WebViewClient
{

	public UrlInterceptClient( ParkAction listener )
	{
		
 		this.listener = listener;		
		
	}


	@Override
	public final boolean shouldOverrideUrlLoading( WebView view, final String url )
	{
			
		if ( this.listener != null )
		{
			
			return this.listener.openUrl( url );
			
		} else
		{
			
			return false;	
			
		}
		
	}
	
	private ParkAction listener;
}
