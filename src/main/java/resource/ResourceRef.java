/*
 * Records one located resource, its owning source, location kind and path, defaulting to
 * DoesNotExist.
 */
package resource;

public final class ResourceRef {
	final ResourceSource owner;
	public ResourceLocation type;
	public String path;
	public int offset;

	public ResourceRef(final ResourceSource source) {
		owner = source;
		type = ResourceLocation.DoesNotExist;
		path = null;
		offset = 0;
	}
}
