/*
 * Tells whether a Segment holds literal text or a variable.
 */
package page.template;

public enum SegmentType
{
	STRING, VARIABLE;
}
