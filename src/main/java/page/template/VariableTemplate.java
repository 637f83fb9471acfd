/*
 * Splits the template once into alternating literal text and variable segments. Render then
 * concatenates the literals with whatever the supplied StringTransformer returns for each variable
 * name. Variables are written as <!--PF_name-->. The template text is dropped after parsing, so
 * the parsing work happens only in the constructor.
 */
package page.template;

import com.dorvovo.parkfinder.view.android.ScreenDensity;
import app.config.SearchState;
import app.callbacks.StringTransformer;

import java.util.ArrayList;
import java.util.Iterator;

public final class VariableTemplate extends PageTemplate {
	private StringTransformer resolver;
	private ArrayList segments;

	public VariableTemplate(String template, ScreenDensity density,
			StringTransformer resolver) {
		super(template, density);
		this.resolver = resolver;
		segments = new ArrayList();

		int segmentStart = 0;
		int segmentEnd;
		String segmentContent;
		Segment newSegment;

		// split the template into literal text and <!--PF_name--> variables
		segmentEnd = template.indexOf("<!--PF_", segmentStart);
		while (segmentEnd != -1) {
			newSegment = new Segment(this);
			newSegment.type = SegmentType.STRING;
			newSegment.value = new String(template.substring(segmentStart,
					segmentEnd));
			segments.add(newSegment);
			int tokenEnd = template.indexOf("-->", segmentEnd);

			if (tokenEnd > segmentEnd) {
				// The offset 7 is the length of the opening marker "<!--PF_", so only the variable
				// name is kept.
				segmentContent = template.substring(segmentEnd + 7,
						tokenEnd);
			} else {
				segmentContent = null;
			}

			newSegment = new Segment(this);
			newSegment.type = SegmentType.VARIABLE;
			newSegment.value = new String(segmentContent);
			segments.add(newSegment);
			// The 10 covers the 7-character opening marker plus the 3-character "-->". For
			// example, <!--PF_CITY--> at index 5 moves the start to 5 + 10 + 4 = 19.
			segmentStart=segmentEnd+ 10 + segmentContent.length();
			segmentEnd = template.indexOf("<!--PF_", segmentStart);
		}

		// The text after the last variable, possibly empty, always ends the segment list.
		newSegment = new Segment(this);
		newSegment.type = SegmentType.STRING;
		newSegment.value = new String(template
				.substring(segmentStart));
		segments.add(newSegment);

		this.template = null;
	}

	@Override
	public final String render(SearchState searchState) {
		StringBuffer html = new StringBuffer(8192);

		for (Iterator i = segments.iterator(); i.hasNext();) {
			Segment nextSegment = (Segment) i.next();

			switch (nextSegment.type) {
			case VARIABLE:
				// Each render asks the resolver again, so variable values can change between calls
				// while the literal text stays fixed.
				html.append(resolver.transform(nextSegment.value));
				break;

			case STRING:
				html.append(nextSegment.value);
				break;
			}
		}

		return html.toString();
	}
}
