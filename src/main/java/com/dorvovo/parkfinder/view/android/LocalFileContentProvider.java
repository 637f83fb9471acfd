/*
 * Serves read-only file descriptors for content URIs of the form /<type>/<path> by mapping them
 * onto the app's private files; every other provider operation throws
 * UnsupportedOperationException. openFile builds the resource layer on its first call from the
 * application properties. A request fails with FileNotFoundException when no context is available
 * or no matching file exists.
 */
package com.dorvovo.parkfinder.view.android;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import app.config.AppProperties;

import resource.AndroidResources;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class LocalFileContentProvider extends ContentProvider {
	/**
	 * Created on the first openFile call and kept for later calls.
	 */
	private AndroidResources osLayer = null;

	// Standard ContentProvider interfaces
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("Not supported by this provider");
	}
	
	@Override
	public String getType(Uri uri) {
		throw new UnsupportedOperationException("Not supported by this provider");
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("Not supported by this provider");
	}
	
	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String locationMode) throws FileNotFoundException {
		String fullPath;
		String fileType;
		String filePath;
		
		Log.d("ParkFinder", "ParcelFileDescriptor::openFile() called\n");

		// If the context is null, the layer stays null and the request fails just below.
		if (this.osLayer == null) {
			Context context = this.getContext();
			
			if (context != null) {
				String APPLICATION_PROPS_FILENAME = "application/application.properties";
				InputStream inStream = AndroidResources.openFromContext(context, APPLICATION_PROPS_FILENAME);
				AppProperties properties = new AppProperties(inStream);
				this.osLayer = new AndroidResources(context, properties);
			}

			if (this.osLayer == null) {
				throw new FileNotFoundException("No OS layer to use");
			}
		}

		fullPath = uri.getEncodedPath();
		Log.d("ParkFinder", "ParcelFileDescriptor::openFile() full path = " + fullPath + "\n");
		// The limit of 3 keeps any further slashes inside the path part; e.g.
		// /Assets/application/a.html splits into an empty string, Assets and application/a.html.
		String[] parts = fullPath.split("/", 3);

		// Paths with fewer than two segments name no file.
		if (parts.length == 3) {
			fileType = parts[1];
			filePath = parts[2];
			
			Log.d("ParkFinder", "ParcelFileDescriptor::openFile() file type = " + fileType + "\n");
			Log.d("ParkFinder", "ParcelFileDescriptor::openFile() file path = " + filePath + "\n");

			// The app's private copy of <type>/<path>: files/<type>-<path with / as __>, the name
			// that the resource layer gives private content (e.g. Assets-application__a.html).
			File file = getContext().getFileStreamPath(fileType + "-" + filePath.replaceAll("__", "+_+_+").replaceAll("/", "__"));
			// Only a regular file is opened; a directory or a missing file falls through to the
			// exception.
			if (file.isFile()) {
				return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
			}
		}
		
		throw new FileNotFoundException(fullPath);
	}
	
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		throw new UnsupportedOperationException("Not supported by this provider");
	}
	
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("Not supported by this provider");
	}
}
