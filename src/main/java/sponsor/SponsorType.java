/*
 * Whether a sponsor's body is a file to read or is used as given.
 */
package sponsor;

public enum SponsorType { internal, external }
