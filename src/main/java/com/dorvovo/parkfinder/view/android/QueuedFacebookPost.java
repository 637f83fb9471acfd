package com.dorvovo.parkfinder.view.android;

import android.content.SharedPreferences;
import android.os.Bundle;

import app.config.SearchState;

import com.facebook.android.Facebook;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import torvilix.EventService;
import torvilix.EventServiceConnection;
import torvilix.ExpiryPolicy;
import torvilix.Message2;
import torvilix.ResponseStatus;

/**
 * A Facebook post kept until it is sent. send() posts it at once; save() hands it to the event
 * service (or, with no service, only stores it), which resends it like a queued event until it
 * goes or its access token expires. Stored in the "DorvoVo" preferences as
 * FacebookPostQueue = ",FacebookPostQueueItem_<id>,..." and one JSON item per post.
 */
public final class QueuedFacebookPost extends Message2
{
	private static final String QUEUE_KEY = "FacebookPostQueue";
	private static final String ITEM_KEY = "FacebookPostQueueItem_";

	private long id;
	private String appId;
	private String token;
	private long tokenExpiry;
	private int parkId;
	private String message;
	private String imagePath;
	private boolean posted = false;
	private SharedPreferences prefs;

	public QueuedFacebookPost(final SharedPreferences prefs)
	{
		this.prefs = prefs;
	}

	public QueuedFacebookPost(String appId, String token, long tokenExpiry, int parkId, String message, String imagePath, final SharedPreferences prefs)
	{
		this.id = System.currentTimeMillis();
		this.appId = appId;
		this.token = token;
		this.tokenExpiry = tokenExpiry;
		this.parkId = parkId;
		this.message = message;
		this.imagePath = imagePath;
		this.prefs = prefs;
		// a post whose access token has expired can no longer be sent
		this.setExpiry(ExpiryPolicy.DROP);
	}

	private QueuedFacebookPost(final JSONObject jo, final SharedPreferences prefs) throws JSONException
	{
		// The token is optional because prepare puts a null token and org.json drops that key; any
		// other missing field throws JSONException.
		this(jo.getString("AppId"), jo.optString("AccessToken", null), jo.getLong("TokenExpiry"), jo.getInt("ParkId"),
				jo.getString("Message"), jo.getString("ImagePath"), prefs);
		// The id is restored after this(...) set a fresh one, so finish removes the stored item.
		this.id = jo.getLong("Id");
	}

	/** Posts now if not posted yet, and reports a sent post to analytics; true once the post has gone. */
	public final boolean send()
	{
		// The lock keeps the send runnable and a resend by the event service from posting the same
		// item twice.
		synchronized (this)
		{
			if (!this.posted)
			{
				try
				{
					Facebook facebook = new Facebook(this.appId);
					facebook.setAccessToken(this.token);
					facebook.setAccessExpires(this.tokenExpiry);
					Bundle params = new Bundle();
					params.putString("message", this.message);
					String graphPath = "me/feed";
					// With an image the bytes go to me/photos; without one the message goes to
					// me/feed.
					if (this.imagePath != null && !this.imagePath.equals(""))
					{
						params.putByteArray("picture", readFile(this.imagePath));
						graphPath = "me/photos";
					}
					// Only a response holding an "id" counts as posted; an error response or an
					// exception leaves the post unsent so it can be tried again.
					this.posted = new JSONObject(facebook.request(graphPath, params, "POST")).has("id");
					if (this.posted && SearchState.getInstance().tracker != null)
						SearchState.getInstance().tracker.handleShare(ShareChannel.ShareParkFacebook, true, graphPath.equals("me/photos"), String.valueOf(this.parkId));
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
			return this.posted;
		}
	}

	/** Queues the post with the event service, or only stores it when no service is bound. */
	public final void save()
	{
		EventService service = EventServiceConnection.getService();
		if (service != null)
			service.postMessage(this);
		else
			prepare();
	}

	public final List<Message2> loadMessages()
	{
		ArrayList<Message2> result = new ArrayList<Message2>();
		// The queue starts with a comma, so ",A,B" splits into "", "A" and "B", and an empty queue
		// gives one "".
		for (String ref : this.prefs.getString(QUEUE_KEY, "").split(","))
		{
			String msg = this.prefs.getString(ref, "");
			// Empty references and entries whose item is gone are skipped.
			if (ref.equals("") || msg.equals(""))
				continue;
			try
			{
				// An item whose JSON is bad is skipped but stays in the preferences.
				result.add(new QueuedFacebookPost(new JSONObject(msg), this.prefs));
			}
			catch (JSONException jex)
			{
				jex.printStackTrace();
			}
		}
		return result;
	}

	@Override
	public final boolean prepare()
	{
		JSONObject jo = new JSONObject();
		try
		{
			jo.put("Id", this.id);
			jo.put("AppId", this.appId);
			jo.put("AccessToken", this.token);
			jo.put("TokenExpiry", this.tokenExpiry);
			jo.put("ParkId", this.parkId);
			jo.put("Message", this.message);
			// A null image path is stored as "", which send treats as no image.
			jo.put("ImagePath", this.imagePath == null ? "" : this.imagePath);
		}
		catch (JSONException jex)
		{
			jex.printStackTrace();
		}
		SharedPreferences.Editor editor = this.prefs.edit();
		editor.putString(ITEM_KEY + this.id, jo.toString());
		// Each save appends ",<item key>", so the queue always begins with a comma; finish relies
		// on that.
		editor.putString(QUEUE_KEY, this.prefs.getString(QUEUE_KEY, "") + "," + ITEM_KEY + this.id);
		return editor.commit();
	}

	@Override
	public final boolean isValid()
	{
		// A missing token or a time past the expiry makes the post invalid; exactly at the expiry
		// it still counts as valid.
		return this.token != null && System.currentTimeMillis() <= this.tokenExpiry;
	}

	@Override
	public final void finish()
	{
		SharedPreferences.Editor editor = this.prefs.edit();
		editor.remove(ITEM_KEY + this.id);
		// With items 5 and 7, removing 7 turns ",…_5,…_7" into ",…_5,…_7,", then ",…_5,", then
		// ",…_5"; removing the only item leaves "".
		String queue = (this.prefs.getString(QUEUE_KEY, "") + ",").replace("," + ITEM_KEY + this.id + ",", ",");
		editor.putString(QUEUE_KEY, queue.substring(0, queue.length() - 1));
		editor.commit();
	}

	@Override
	public final ResponseStatus getStatus()
	{
		// A post that has already gone reports Ok without being sent again.
		return send() ? ResponseStatus.Ok : ResponseStatus.UnknownError;
	}

	private static byte[] readFile(String path) throws java.io.IOException
	{
		FileInputStream in = new FileInputStream(path);
		try
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// read returns -1 at the end of the file, which ends the loop.
			for (int n; (n = in.read(buffer)) > 0; )
				out.write(buffer, 0, n);
			return out.toByteArray();
		}
		finally
		{
			// The stream is closed even when reading fails.
			in.close();
		}
	}
}
