/*
 * One navigation step: the owning ActivityAction and a key identify it, while screen, title,
 * subtitle and the ready flag are filled in later through setters. Two entries count as the same
 * when they share the owner instance and an equal key; the other fields are ignored, which
 * NavigationStack relies on to skip duplicate pushes.
 */
package app.config;

import com.dorvovo.parkfinder.view.android.ActivityAction;

import screens.BaseScreen;

public final class NavigationEntry
{

	public NavigationEntry( ActivityAction owner, String keyValue )
	{
		
		this.owner = owner;
		this.key = keyValue;
		this.ready = false;
		this.title = null;
		this.subtitle = null;
		
	}
	
	public final BaseScreen getScreen(){ return this.screen; }
	public final void setTitle( String title ){ this.title = title; }
	public final void setScreen( BaseScreen toUse ){ this.screen = toUse; }
	public final void setReady( boolean value ){ this.ready = value; }
	public final boolean isSameAs( NavigationEntry other )
	{
		
		// Owner is compared by reference; this entry's key must not be null.
		return ( (this.owner == other.owner) && this.key.equals( other.key ) );
		
	}
	
	public final ActivityAction getOwner(){ return this.owner; }
	public final void setSubtitle( String value ){ this.subtitle = value; }
	public final String getKey(){ return this.key; }
	
	public final boolean isReady(){ return this.ready; }
	/**
	 * True only when both title and subtitle have been set.
	 */
	public final boolean hasText(){ return ((this.title != null) && (this.subtitle != null)); }
	public final String getTitle(){ return this.title; }
	public final String getSubtitle(){ return this.subtitle; }
	
	
	private ActivityAction owner;
	private BaseScreen screen;
	private String key;
	private String title;
	private String subtitle;
	private boolean ready;
	
}
