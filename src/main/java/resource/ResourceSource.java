/*
 * Base for resource providers: subclasses implement locate, openStream and getBaseUrl, and
 * readText chains locate then openStream to return a file's contents as a string.
 */
package resource;

import app.callbacks.ResultListener;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class ResourceSource implements ResultListener {
	protected ResourceSource() {
	}

	/**
	 * Reads bytes until end of stream and turns each byte into one char without charset decoding.
	 * A null stream gives "", and an IOException returns what was read so far; the stream is not
	 * closed here.
	 */
	private static String readStream(final InputStream stream) {
		final StringBuffer read_data = new StringBuffer(1024*16);
		if (stream != null) {
			int next_char = -1;
			final BufferedInputStream buffered_stream = new BufferedInputStream(stream);
			try {
				while ((next_char = buffered_stream.read()) != -1) {
					read_data.append((char)next_char);
				}
			}
			catch (final IOException ioe) {
			}
		}
		return read_data.toString();
	}

	public static boolean isAvailable(final ResourceRef ref) { return (ref.type != ResourceLocation.DoesNotExist); }

	public abstract InputStream openStream(ResourceRef ref);
	public abstract String getBaseUrl();
	public abstract ResourceRef locate(String relative_path);

	/**
	 * Returns "" for a null path or for a resource that could not be opened, and closes the stream
	 * it opened.
	 */
	public final String readText(final String relative_path) {
		String result = "";
		if (relative_path != null) {
			final ResourceRef ref = locate(relative_path);
			final InputStream stream = openStream(ref);
			result = readStream(stream);
			if (stream != null) { try { stream.close(); } catch (final IOException ioe) {} }
		}
		return result;
	}
}
