package datastore;

/**
 * Holds a pair of strings.
 */
public final class TextPair {
	private String first;
	private String second;
	
	/**
	 * Constructs a pair from two strings.
	 * @param a the first string
	 * @param b the second string
	 */
	public TextPair(String a, String b) {
		first = a;
		second = b;
	}
	
	/**
	 * @return the first string
	 */
	public final String getFirst() {
		return first;
	}
	
	/**
	 * @return the second string
	 */
	public final String getSecond() {
		return second;
	}
}
