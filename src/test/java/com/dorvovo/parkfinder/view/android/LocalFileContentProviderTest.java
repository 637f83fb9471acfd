/*
 * Checks that LocalFileContentProvider serves a content URI by opening a file in the app's private
 * files directory for reading, and that a URI naming no such file fails with
 * FileNotFoundException. The test writes the file first, then builds the provider under the same
 * authority the URIs use.
 */
package com.dorvovo.parkfinder.view.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalFileContentProviderTest
{
	@Test
	public void opensThePrivateCopyThatTheUriNamesAndRefusesAMissingOne() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		// The test expects the URI path Assets/application/map.html to resolve to exactly this
		// flat private file name; otherwise the read below would not return these bytes.
		FileOutputStream out = context.openFileOutput("Assets-application__map.html", Context.MODE_PRIVATE);
		out.write("<p>map</p>".getBytes(StandardCharsets.UTF_8));
		out.close();
		LocalFileContentProvider provider = Robolectric.buildContentProvider(LocalFileContentProvider.class).create("com.dorvovo.parkfinder.view.android.localfile").get();

		ParcelFileDescriptor fd = provider.openFile(Uri.parse("content://com.dorvovo.parkfinder.view.android.localfile/Assets/application/map.html"), "r");
		assertEquals("<p>map</p>", new String(new FileInputStream(fd.getFileDescriptor()).readAllBytes(), StandardCharsets.UTF_8));
		try
		{
			// none.html was never written, so openFile has to throw FileNotFoundException, and
			// reaching fail() means it returned a descriptor instead.
			provider.openFile(Uri.parse("content://com.dorvovo.parkfinder.view.android.localfile/Assets/application/none.html"), "r");
			fail();
		}
		catch (FileNotFoundException expected)
		{
		}
	}
}
