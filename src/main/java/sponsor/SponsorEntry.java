package sponsor;

import resource.ResourceSource;

public final class SponsorEntry implements Comparable {
	/**
	 * Set by SponsorManager.load before any entry text is read.
	 */
	private static String rootDirectory = "";
	private String name;
	private String id;
	private int weight;
	private String banner;
	private SponsorType type;
	private String body;
	private String footer;
	private ResourceSource source;

	public SponsorEntry(final String sp_name, final String sp_id, final int sp_weight, final String sp_banner,
				final SponsorType sp_type, final String sp_body, final String sp_footer) {
		name = sp_name;
		id = sp_id;
		weight = sp_weight;
		banner = sp_banner;
		type = sp_type;
		body = sp_body;
		footer = sp_footer;
	}

	public static void setRootDirectory(final String path) { rootDirectory = path; }

	private String readText(final String relative_path) { return source.readText(relative_path); }

	public final void setSource(final ResourceSource src) { source = src; }

	/**
	 * A zero weight or any null field marks the entry unusable, and the parser drops such entries.
	 */
	public final boolean isValid() {
		return weight != 0 && name != null && id != null && banner != null && type != null && body != null && footer != null;
	}

	public final String getName() { return name; }
	public final int getWeight() { return weight; }

	/**
	 * Orders by descending weight: for weights 5 and 2, comparing the weight-5 entry gives 2-5 =
	 * -3, so it sorts first.
	 */
	@Override
	public final int compareTo(final Object another_object) {
		final SponsorEntry that = (SponsorEntry) another_object;
		return that.weight - this.weight;
	}

	/**
	 * With root "sponsor", id "a1" and banner "b.html", this reads "sponsor/a1/b.html".
	 */
	public final String getBanner() {
		return readText(rootDirectory+"/"+id+"/"+banner);
	}

	public final boolean isExternal() { return (type == SponsorType.external); }

	/**
	 * External sponsors return the body attribute itself; internal ones treat it as a file name
	 * and return that file's text.
	 */
	public final String getBody() {
		return (isExternal()? body : readText(rootDirectory+"/"+id+"/"+body));
	}

	/**
	 * An empty footer attribute returns "" without reading anything.
	 */
	public final String getFooter() {
		return (footer == null || footer.length() == 0)? "" : readText(rootDirectory+"/"+id+"/"+footer);
	}
}
