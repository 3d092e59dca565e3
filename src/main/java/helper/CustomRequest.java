/*
 * Volley request type used for every POST on these screens. The caller's map is sent as the form
 * body, and the reply bytes are decoded with the charset named in the headers and parsed as one
 * JSON object. The parsed object goes to the given listener, while decode or parse failures go to
 * the error listener as a ParseError.
 */
package helper;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * A request whose params go as the form body and whose reply is read as a JSONObject.
 */
public class CustomRequest extends Request<JSONObject> {

    private final Map<String, String> params;
    private final Response.Listener<JSONObject> listener;

    public CustomRequest(int method, String url, Map<String, String> params,
                         Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.params = params;
        this.listener = responseListener;
    }

    @Override
    protected Map<String, String> getParams() {
        // Volley form-encodes this map as the POST body; an empty map sends no fields.
        return params;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, with Volley's default when none is
            // named.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            // Sends undecodable bytes, or JSON that is not an object, to the error listener.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        // Volley calls this on the main thread, so listeners may update views.
        listener.onResponse(response);
    }
}
