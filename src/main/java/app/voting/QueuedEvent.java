package app.voting;

import android.content.SharedPreferences;

import app.config.SearchState;

import java.net.URI;
import java.net.URISyntaxException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import torvilix.EventService;
import torvilix.EventServiceConnection;
import torvilix.ExpiryPolicy;
import torvilix.HttpSender;
import torvilix.Message2;
import torvilix.ResponseStatus;

/**
* Implements a queued event.
* 
*/
public final class QueuedEvent extends Message2
{
	// DATA *****************
	// what organization the user is supporting
	private Organization organization;
	// if the event has been sent
	private boolean voted = false;
	// message parameter id
	private long id;
	// message parameter date
	private Timestamp date;
	// persistence ids
	private String idKey = "Id";
	private String dateKey = "Date";
	private String endpointKey = "EndpointURL";
	private String ttlKey = "TimeToLive";
	private String discardKey = "DiscardAction";
	private String voteIdKey = "VoteId";
	private String registeredKey = "HasRegistered";
	private String tokenKey = "AcmeToken";
	// URL to the microsite
	private String endpoint;
	// authorization token for the microsite
	private String token;
	// reference to system shared preferences
	private SharedPreferences prefs;
	// reference to the search state manager
	private SearchState owner;
	// PUBLIC *****************
	public QueuedEvent(final SharedPreferences prefs)
	{
		// store reference to system shared preferences
		this.prefs = prefs;
	}
	public QueuedEvent(final Organization org, final ExpiryPolicy ep, String url_, final SharedPreferences prefs)
	{
		// store organization
		this.organization = org;
		// initialize time to live to one hundred weeks
		if (60480000000L > 0L)
			this.ttl = 60480000000L;
		// initialize discard action
		this.setExpiry(ep);
		// store endpoint
		this.endpoint = url_;
		// initialize the token with a random value
		this.token = UUID.randomUUID().toString();
		// set date and id
		Timestamp datetime = new Timestamp(Calendar.getInstance().getTime().getTime());
		// The id is the creation time in milliseconds, so two events made in the same millisecond
		// share a queue key and the later one overwrites the earlier in storage.
		this.id = datetime.getTime();
		this.date = datetime;
		// store reference to system shared preferences
		this.prefs = prefs;
	}
	// deserializer constructor - we only support the construction from within the application
	private QueuedEvent(final String data, final SharedPreferences prefs_)
	{
		// A malformed entry keeps prefs null, and loadQueue leaves it out.
		try
		{
			// build JSON object
			JSONObject jo = new JSONObject(data);
			// load data
			this.id = jo.getLong(idKey);
			this.date = new Timestamp(jo.getLong(dateKey));
			this.endpoint = jo.getString(endpointKey);
			this.ttl = jo.getLong(ttlKey);
			// DiscardAction -> Expires
			String action = jo.getString(discardKey);
			// An empty discard action leaves the expiry policy unset instead of failing in
			// valueOf.
			if (!action.equals(""))
				this.setExpiry(ExpiryPolicy.valueOf(action));
			// VoteId -> organization
			String voteid = jo.getString(voteIdKey);
			// An empty vote id leaves organization null, which getStatus treats as nothing to
			// report.
			if (!voteid.equals(""))
				this.organization = Organization.valueOf(voteid);
			// registration flag
			this.voted = jo.getBoolean(registeredKey);
			// token
			this.token = jo.getString(tokenKey);
			// store reference to system shared preferences
			this.prefs =  prefs_;
		}
		catch (JSONException jex)
		{
			reportError(jex.getMessage());
			jex.printStackTrace();
		}
	}
	private void reportError(final String error)
	{
		// owner is never assigned in this class, so errors are reported only if something else
		// sets it.
		if (this.owner != null && this.owner.resultListener != null)
			this.owner.resultListener.onDebug(error);
	}
	private JSONObject toJson()
	{
		JSONObject jo = new JSONObject();
		try
		{
			jo.put(this.idKey, this.id);
			jo.put(this.dateKey, this.date.getTime());
			jo.put(this.endpointKey, this.endpoint);
			jo.put(this.ttlKey, this.ttl);
			// The expiry policy and organization are stored via their JSON string form; the
			// deserializer reads them back with valueOf, so the enum names must not change.
			jo.put(this.discardKey, this.getExpiry());
			// organization -> VoteId
			jo.put(this.voteIdKey, this.organization);
			// registration flag
			jo.put(this.registeredKey, this.voted);
			// token
			jo.put(this.tokenKey, this.token);
		}
		catch (JSONException jex)
		{
			reportError(jex.getMessage());
			jex.printStackTrace();
		}
		return jo;
	}
	@Override
	public final ResponseStatus getStatus()
	{
		// Any status other than 200, 404 or 503 maps to UnknownError, as does any exception.
		ResponseStatus result = ResponseStatus.UnknownError;
		try
		{
			// check if there is any vote pending to report
			if (this.organization != null)
			{
				// build event service code
				HttpSender hs = new HttpSender();
				URI endpoint = new java.net.URI(this.endpoint);
				final String tokenName = "X-Acme-Token";
				final String tokenValue = this.token;
				final String tokenField = "for";
				JSONObject tokenData = new JSONObject();
				tokenData.put(tokenField, organization.getCode());
				// The token travels as a request header and the body is only the organization
				// code, for example {"for":2}.
				int status = hs.postRequest(endpoint, tokenName, tokenValue, tokenData.toString());
				// set value according to HTTP result
				switch (status)
				{
					case 200:
						result = ResponseStatus.Ok;
						break;
					case 404:
						result = ResponseStatus.NotFound;
						break;
					case 503:
						result = ResponseStatus.ServiceUnavailable;
						break;
					default:
						result = ResponseStatus.UnknownError;
						break;
				}
			}
			else
			{
				// With no organization there is nothing to post, so the event counts as delivered.
				result = ResponseStatus.Ok;
			}
		}
		catch (URISyntaxException usex)
		{
			reportError(usex.getMessage());
			usex.printStackTrace();
			result = ResponseStatus.UnknownError;
		}
		catch (Exception ex)
		{
			reportError(ex.getMessage());
			ex.printStackTrace();
			result = ResponseStatus.UnknownError;
		}
		return result;
	}
	/**
	 * Returns true once the event is handed to the service, or when no service exists; the vote
	 * flag is written in both cases.
	 */
	public final boolean vote()
	{
		boolean result = false;
		try
		{
			// queue this event
			result = true;
			EventService service = EventServiceConnection.getService();
			if (service != null)
				service.postMessage(this);
			// set preference that the user has voted
			SharedPreferences.Editor editor = this.prefs.edit();
			editor.putBoolean("UserHasVoted", true);
			editor.commit();
		}
		catch (Exception ex)
		{
			reportError(ex.getMessage());
			ex.printStackTrace();
			result = false;
		}
		return result;
	}
	@Override
	public final boolean prepare()
	{
		// serialize as JSON
		JSONObject jo = toJson();
		String msg = jo.toString();
		// warning - synchronous storage
		SharedPreferences.Editor editor = this.prefs.edit();
		// The item key and the queue list entry must be built from the same prefix and id, or
		// finish cannot remove the entry again.
		String key = "EventServiceQueueItem_" + this.id;
		editor.putString(key, msg);
		String queue = this.prefs.getString("EventServiceQueue", "");
		// The list always starts with a comma, e.g.
		// ",EventServiceQueueItem_5,EventServiceQueueItem_9"; finish relies on that leading comma
		// to remove an entry.
		queue = queue + "," + "EventServiceQueueItem_" + this.id;
		editor.putString("EventServiceQueue", queue);
		return editor.commit();
	}	
	@Override
	public final void finish()
	{
		// remove item
		SharedPreferences.Editor editor = this.prefs.edit();
		String key = "EventServiceQueueItem_" + this.id;
		editor.remove(key);
		String queue = this.prefs.getString("EventServiceQueue", "");
		// Removing ",EventServiceQueueItem_5" would also strip the prefix of an id such as 51, so
		// ids sharing leading digits can corrupt the list.
		queue = queue.replace("," + "EventServiceQueueItem_" + this.id, "");
		editor.putString("EventServiceQueue", queue);
		editor.commit();
	}
	public final List loadQueue()
	{
		// shortcut - prefs not in use, nothing to do
		if (this.prefs == null)
			return new ArrayList();
		// get queue items from preferences
		String queue = this.prefs.getString("EventServiceQueue", "");
		// This compares references; an empty stored string is still caught by the empty-ref check
		// in the loop.
		if (queue == null || queue == "")
			return new ArrayList();
		String[] refs = queue.split(",");
		ArrayList result = new ArrayList();
		for (String ref : refs)
		{
			// The leading comma makes the first split element empty, so it is skipped.
			if (ref.equals(""))
				continue;
			if (ref == null)
				continue;
			String msg = this.prefs.getString(ref, "");
			if (msg.equals(""))
				continue;
			if (msg == null)
				continue;
			QueuedEvent newitem = new QueuedEvent(msg, this.prefs);
			if (newitem.prefs != null)
				result.add(newitem);
		}
		return result;
	}
	@Override
	public final boolean isValid()
	{
		Timestamp limit = new Timestamp(Calendar.getInstance().getTime().getTime());
		// Expiry is creation time plus ttl; with the default of 60480000000 ms that is 100 weeks
		// after creation.
		Timestamp expires = new Timestamp(this.date.getTime() + this.ttl);
		return expires.after(limit);
	}
}
