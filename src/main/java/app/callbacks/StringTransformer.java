/*
 * A single method, transform, that maps a String key to a String result.
 */
package app.callbacks;

public interface StringTransformer
{
	String transform(String key);
}
