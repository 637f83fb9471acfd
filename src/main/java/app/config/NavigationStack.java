/*
 * Navigation history whose bottom (root) entry is never removed: pop and clearToRoot stop at one
 * entry, and push ignores an entry matching the top by isSameAs, so repeated pushes of the same
 * screen don't stack.
 */
package app.config;

import java.util.Stack;

public final class NavigationStack
{

	public NavigationStack()
	{
		
		this.stack = new Stack();
		
	}
	
	public final NavigationEntry current()
	{
		
		if ( !this.stack.empty() )
		{

			return ((NavigationEntry)this.stack.peek());
			
		} else
		{
			
			return null;
			
		}
		
	}
	
	public final void push( NavigationEntry entry )
	{
		
		if ( this.stack.isEmpty() )
		{
			
			this.stack.push( entry );
			
		} else
		{

			if ( !( (NavigationEntry)this.stack.peek() ).isSameAs( entry ) )
			{
				
				this.stack.push( entry );
				
			}
			
		}
		
	}
	
	public final NavigationEntry pop()
	{
		
		if ( !this.stack.empty() )
		{
			
			if ( this.stack.size() > 1 )
			{
				
				return (NavigationEntry)this.stack.pop();
				
			} else
			{
				
				// With only the root left, it is returned but kept; check isAtRoot to tell whether
				// anything was actually popped.
				return ((NavigationEntry)this.stack.peek());
				
			}
			
		} else
		{
			
			return null;
			
		}
		
	}
	
	public final NavigationEntry clearToRoot()
	{
		
		while ( this.stack.size() > 1 )
		{
			
			this.stack.pop();
			
		}
		
		// Stack.peek throws EmptyStackException on an empty stack, unlike current and pop.
		return (NavigationEntry)this.stack.peek();
		
	}
	
	public final boolean isAtRoot()
	{
		
		// Also true for an empty stack.
		return ( this.stack.size() < 2 );
		
	}
	
	private Stack stack;
}
