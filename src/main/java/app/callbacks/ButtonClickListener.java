/*
 * A single callback, onButtonClick, that receives a name as a String.
 */
package app.callbacks;

public interface ButtonClickListener
{
	void onButtonClick(String name);
}
