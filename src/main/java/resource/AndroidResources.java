/*
 * Supplies Android-backed resources: locate maps a logical name to a ResourceRef, and openStream
 * opens that ref by its recorded location. When the content-server properties read at construction
 * enable it, locate first checks a copy on the file system, either in the app's private files or
 * in a data assets folder. Otherwise it probes the assets packaged in the APK. Bitmaps are decoded
 * from those streams and can be upscaled to cover the screen size captured once in the
 * constructor, and drawables can be looked up by name. Messages go to the configured log tag, and
 * debug output depends on a property or the debuggable flag.
 */
package resource;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import app.config.AppProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class AndroidResources extends ResourceSource {

	private final String resourcePrefix = "file:///android_res/";
	private final String assetPrefix = "file:///android_asset/";
	private final String assetsDirName = "Assets";
	private final String resourcesDirName = "Resources";
	private Context context;
	private String defaultTag;
	private String packageName;
	private String lastPath;
	private String logTag;
	private boolean debugOutput;
	/**
	 * Picked once in the constructor; None makes locate skip the file system and probe only
	 * packaged assets.
	 */
	private ServerMode serverMode;
	/**
	 * Display size in pixels captured at construction; it stays 0 when no window manager or
	 * display is available, which keeps loadScaledBitmap from scaling.
	 */
	private int screenWidth;
	private int screenHeight;

	/**
	 * Sets only the context and package name, which is enough for getDataAssetsPath; used by
	 * openFromContext, which has no properties to read.
	 */
	private AndroidResources(final Context ctx) {
		context = ctx;
		packageName = context.getPackageName();
	}

	public AndroidResources(final Context ctx, final AppProperties properties) {
		context = ctx;
		defaultTag = null;
		packageName = context.getPackageName();
		lastPath = null;
		logTag = properties.getString("application_tag", "ParkFinder");
		debugOutput = properties.getBoolean("release_build_has_debug_output", false);
		// With content_server_used off the mode is None; with it on,
		// content_server_data_is_private chooses Private (app files dir) or Public (data assets
		// folder).
		if (properties.getBoolean("content_server_used", false)) {
			if (properties.getBoolean("content_server_data_is_private", false)) {
				serverMode = ServerMode.Private;
			}
			else {
				serverMode = ServerMode.Public;
			}
		}
		else {
			serverMode = ServerMode.None;
		}
		final Point displaySize = new Point();
		displaySize.x = 0;
		displaySize.y = 0;
        final WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
        	final Display defaultDisplay = windowManager.getDefaultDisplay();
        	if (defaultDisplay != null) {
        		displaySize.x = defaultDisplay.getWidth();
        		displaySize.y = defaultDisplay.getHeight();
        	}
        }
        screenWidth = displaySize.x;
        screenHeight = displaySize.y;
	}

	/**
	 * Decodes the whole stream into a Bitmap and returns null for a null stream, undecodable data
	 * or an OutOfMemoryError; the stream is closed in every case, so callers must not reuse it.
	 */
	private static Bitmap readStream(final InputStream stream) {
		Bitmap result = null;
		if (stream != null) {
			try {
				final Bitmap decoded = BitmapFactory.decodeStream(stream);
				if (decoded != null) result = decoded;
			}
			catch (final OutOfMemoryError oome) {
			}
			finally {
				try { stream.close(); } catch (final IOException ioe) {}
			}
		}
		return result;
	}

	/**
	 * Prefers a copy at /data/data/<package>/assets/<name> and falls back to the packaged asset of
	 * the same name; it returns null if neither opens, and otherwise the caller owns the stream
	 * and must close it.
	 */
	public static InputStream openFromContext(final Context context, final String assetName) {
		final String dataAssetsPath = new AndroidResources(context).getDataAssetsPath();
		final String fullName = dataAssetsPath + "/" + assetName;
		final File file = new File(fullName);
		InputStream inputStream = null;
		if (file.exists()) {
			try {
				inputStream = new FileInputStream(file);
			}
			catch (final Exception e) {}
		}
		if (inputStream == null) {
			try {
				inputStream = context.getAssets().open(assetName);
			}
			catch (final IOException e) {}
		}
		return inputStream;
	}

	private String getDataAssetsPath() { return "/data/data/" + packageName + "/assets"; }

	/**
	 * Opens the stream that matches where locate found the resource: Public holds an absolute
	 * path, the private kinds hold a flattened file name for openFileInput, and AssetsPackage
	 * holds a path inside the APK assets; any failure yields null.
	 */
	private InputStream openLocatedStream(final ResourceRef ref) {
		InputStream stream = null;
		switch (ref.type) {
		case AssetsFileSystemPublic:
			try {
				final File f = new File(ref.path);
				stream = new FileInputStream(f);
			}
			catch (FileNotFoundException fnfe) {
			}
			catch (Exception e) {
			}
			break;
		case AssetsFileSystemPrivate:
			try {
				stream = context.openFileInput(ref.path);
			}
			catch (FileNotFoundException fnfe) {
			}
			break;
		case AssetsPackage:
			try {
				stream = context.getAssets().open(ref.path);
			}
			catch (IOException ioe) {
			}
			break;
		case ResourcesFileSystemPrivate:
			try {
				stream = context.openFileInput(ref.path);
			}
			catch (FileNotFoundException fnfe) {
			}
			break;
		default:
			break;
		}
		return stream;
	}

	/**
	 * Routes only the three asset locations to openLocatedStream; any other type, including
	 * DoesNotExist, returns null.
	 */
	@Override
	public final InputStream openStream(final ResourceRef ref) {
		InputStream stream = null;
		switch (ref.type) {
		case AssetsFileSystemPrivate:
			stream = openLocatedStream(ref);
			break;
		case AssetsFileSystemPublic:
			stream = openLocatedStream(ref);
			break;
		case AssetsPackage:
			stream = openLocatedStream(ref);
			break;
		default:
			break;
		}
		return stream;
	}

	/**
	 * Points at the same data assets directory that Public mode uses, with a trailing slash so
	 * relative names resolve inside it.
	 */
	@Override
	public final String getBaseUrl() {
		return "file://" + getDataAssetsPath() + "/";
	}

	@Override public final void onError(final String message) { Log.e(logTag, message); }
	public final String getPackageName() { return packageName; }
	@Override public final void onWarning(final String message) { Log.w(logTag, message); }

	public final Bitmap loadBitmap(final ResourceRef ref) {
		Bitmap result = null;
		final InputStream stream = openStream(ref);
		if (stream != null) result = readStream(stream);
		return result;
	}

	/**
	 * Logs when release_build_has_debug_output was set or when the app is built debuggable.
	 */
	@Override
	public final void onDebug(final String message) {
		if (debugOutput || (! ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0))) {
			Log.d(logTag, message);
		}
	}

	/**
	 * Scales up by the larger of the width and height ratios so the image covers the whole screen;
	 * a 540x800 bitmap on a 1080x1920 screen gives ratios 2.0 and 2.4, so it uses 2.4 and returns
	 * 1296x1920. Images that already reach the screen size in both dimensions come back unscaled.
	 * If scaling throws, the original is returned; if it succeeds, the original is recycled and
	 * must not be used.
	 */
	public final Bitmap loadScaledBitmap(final ResourceRef ref) {
		Bitmap result = null;
		final Bitmap sourceBitmap = loadBitmap(ref);
		if (sourceBitmap != null) {
			result = sourceBitmap;
			final float xRatio;
			final float yRatio;
			if (sourceBitmap != null) {
				xRatio = (float) screenWidth / (float) sourceBitmap.getWidth();
				yRatio = (float) screenHeight /(float) sourceBitmap.getHeight();
			}
			else {
				xRatio = 1.0F;
				yRatio = 1.0F;
			}
			final float scaleRatio = (yRatio > xRatio) ? yRatio : xRatio;
			if (scaleRatio > 1.0F) {
				try {
					final int scaledWidth = (int) ((float) sourceBitmap.getWidth()*scaleRatio);
					final int scaledHeight = (int) ((float) sourceBitmap.getHeight()*scaleRatio);
					result = Bitmap.createScaledBitmap(sourceBitmap, scaledWidth, scaledHeight, true);
				}
				catch (Exception e) {
					return sourceBitmap;
				}
				try {
					sourceBitmap.recycle();
				}
				catch (Exception e) {
				}
			}
		}
		return result;
	}

	/**
	 * Resolves a logical name to a ResourceRef, which stays DoesNotExist if nothing is found. When
	 * a server mode is set and its file-system copy exists, that copy wins; otherwise the name is
	 * probed in the packaged assets.
	 */
	@Override
	public final ResourceRef locate(final String logical_name) {
		final ResourceRef result = new ResourceRef(this);
		if (serverMode != ServerMode.None) {
			final String targetPath;
			final File targetFile;
			switch (serverMode) {
			case Private:
				{
					String qualifiedName = null;
					if (logical_name != null) {
						// Flattens the path into one file name for the private files dir: it
						// strips a leading slash, escapes existing double underscores and then
						// turns slashes into double underscores. For example "/sponsor/a__b/c.png"
						// becomes "Assets-sponsor__a+_+_+b__c.png", and the escape keeps a literal
						// "__" distinct from a separator.
						String relativePath = (logical_name.length() > 0 && logical_name.charAt(0) == '/')? logical_name.substring(1) : logical_name;
						String privateNameRoot = relativePath.replaceAll("__", "+_+_+");
						qualifiedName = assetsDirName + "-" + privateNameRoot.replaceAll("/", "__");
					}
					File rootFolder = context.getFilesDir();
					File privateFile = new File(rootFolder, qualifiedName);
					targetPath = qualifiedName;
					targetFile = privateFile;
				}
				break;
			case Public:
				{
					String publicPath = getDataAssetsPath() + "/" + logical_name;
					File publicFile = new File(publicPath);
					targetPath = publicPath;
					targetFile = publicFile;
				}
				break;
			default:
				targetPath = null;
				targetFile = null;
				break;
			}
			// The flattened name is recorded, not the full File path, because openFileInput takes
			// a bare file name.
			if (targetFile != null && targetFile.exists()) {
				if (serverMode == ServerMode.Private) {
					result.type = ResourceLocation.AssetsFileSystemPrivate;
				}
				else {
					result.type = ResourceLocation.AssetsFileSystemPublic;
				}
				result.path = targetPath;
			}
		}
		if (result.type == ResourceLocation.DoesNotExist) {
			InputStream packageStream = null;
			try {
				// Opens the stream only to prove the asset exists; it is closed in finally, and
				// callers reopen it through openStream.
				packageStream = context.getAssets().open(logical_name);
				result.type = ResourceLocation.AssetsPackage;
				result.path = logical_name;
			}
			catch (IOException ioe) {
			}
			finally {
				if (packageStream != null) { try { packageStream.close(); } catch (IOException ioe) {} }
			}
		}
		return result;
	}

	/**
	 * Looks up a drawable by resource name in this package; an unknown name (id 0) or a decode
	 * failure gives null.
	 */
	public final Bitmap loadDrawable(final String resourceName) {
		final Resources resources = context.getResources();
		Bitmap result = null;
		if (resources != null) {
			final int resourceId = resources.getIdentifier(resourceName, "drawable", packageName);
			if (resourceId > 0) {
				InputStream valueStream = null;
				try {
					valueStream = resources.openRawResource(resourceId);
					result = readStream(valueStream);
				}
				catch (Exception e) {
				}
				finally {
					if (valueStream != null) { try { valueStream.close(); } catch (IOException ioe) {} }
				}
			}
		}
		return result;
	}
}
