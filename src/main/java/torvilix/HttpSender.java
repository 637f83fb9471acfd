/*
 * Sends one HTTP POST with a single caller-chosen header and an optional JSON body, and returns
 * the response status code, or 0 when the request throws. When the shared SearchState has a
 * resultListener, the URL, header value, body, response text and status line go to its onDebug,
 * and failures go to its onError. Each call creates its own DefaultHttpClient and shuts its
 * connection manager down at the end, so no connections are kept between calls.
 */
package torvilix;

import java.net.URI;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;

import app.callbacks.ResultListener;
import app.config.SearchState;

// Description:	Network access layer used by the web service related methods
//
// Notes:
//  1. No connect or socket timeout is set; call from a background thread only.

public final class HttpSender
{
    // ---------------------------------------------------------------------------
    // Utilities
    // ---------------------------------------------------------------------------

    private SearchState app = SearchState.getInstance();

    // ---------------------------------------------------------------------------
    // Public member functions - Socialnetworking backend interface
    // TODO: Implement connectionTimeout and socketTimeout for DefaultHttpClient
    // ---------------------------------------------------------------------------

    public final int postRequest(URI url, String header, String headerValue, String request)
    {
        HttpResponse response;
        HttpEntity entity;
        // Stays 0 unless a status line is actually read, so callers can treat 0 as "no response".
        int responseStatus = 0;
        String result;

        // The listener is read once per call, so one set during a request is not used until the
        // next call.
        ResultListener listener = app.resultListener;

        if (listener != null) {
            listener.onDebug("httpRequest");
            listener.onDebug(url.toString());
            listener.onDebug(headerValue);
            listener.onDebug(request);
        }

        HttpClient httpClient = new DefaultHttpClient();
        try  {
            HttpPost httpPost = new HttpPost(url);
            httpPost.setHeader(header, headerValue);

            // An empty request string sends the POST with no body. A null request throws inside
            // the try and ends with a return of 0.
            if (!request.equals("")) {
                StringEntity requestEntity;
                requestEntity = new StringEntity(request);
                requestEntity.setContentType(new BasicHeader("Content-Type", "application/json"));
                httpPost.setEntity(requestEntity);
            }

            response = httpClient.execute(httpPost);
            entity = response.getEntity();

            if (entity != null)  {
                // Reading the entity consumes it; the text is only logged and is not returned to
                // the caller.
                result = EntityUtils.toString(entity);

                if (listener != null) {
                    listener.onDebug(result);
                }
            }

            StatusLine st = response.getStatusLine();
            responseStatus = st.getStatusCode();

            String reason = st.toString();

            if (listener != null) {
                listener.onDebug(reason);
                listener.onDebug(responseStatus + "");
            }
        }
        catch (Exception ex) {
            String reason = ex.getMessage();
            ex.printStackTrace();
            if (listener != null) {
                // Failures go to onError, while progress and results go to onDebug.
                listener.onError(reason);
            }
            // Any exception, such as a failed connection or an unsupported encoding, yields 0
            // instead of an HTTP code.
            responseStatus = 0;
        }
        finally {
            // Runs on success and on failure, releasing the client's connections either way.
            httpClient.getConnectionManager().shutdown();
        }

        return responseStatus;
    }
}
