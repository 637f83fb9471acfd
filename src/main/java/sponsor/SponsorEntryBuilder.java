/*
 * Collects sponsor fields through chained setters and builds a SponsorEntry. Every field starts as
 * null or 0, so any field the parser never sets makes the built entry fail isValid.
 */
package sponsor;

public final class SponsorEntryBuilder {
	private String key;
	private String name;
	private String id;
	private int weight;
	private String banner;
	private SponsorType type;
	private String body;
	private String footer;

	public SponsorEntryBuilder() {
		key = null;
		name = null;
		id = null;
		weight = 0;
		banner = null;
		type = null;
		body = null;
		footer = null;
	}

	public final SponsorEntryBuilder setKey(final String sp_key) { key = sp_key; return this; }
	public final SponsorEntryBuilder setName(final String sp_name) { name = sp_name; return this; }
	public final SponsorEntryBuilder setId(final String xml_id) { id = xml_id; return this; }
	public final SponsorEntryBuilder setWeight(final int xml_weight) { weight = xml_weight; return this; }
	public final SponsorEntryBuilder setBanner(final String xml_src) { banner = xml_src; return this; }
	public final SponsorEntryBuilder setType(final SponsorType xml_type) { type = xml_type; return this; }
	public final SponsorEntryBuilder setBody(final String xml_src) { body = xml_src; return this; }
	public final SponsorEntryBuilder setFooter(final String xml_src) { footer = xml_src; return this; }
	/**
	 * Always returns a new entry; the caller checks its validity afterwards.
	 */
	public final SponsorEntry build() { return new SponsorEntry(name, id, weight, banner, type, body, footer); }
}
