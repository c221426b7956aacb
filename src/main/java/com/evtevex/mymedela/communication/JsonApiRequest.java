/*
 * Wraps Volley's Request for JSON APIs. The constructors choose GET with no body, or POST with
 * optional headers and body. getBody serializes the body with one shared Gson, and
 * parseNetworkResponse strips a JSONP wrapper before parsing into responseClass. Parsing runs on a
 * Volley worker thread, and deliverResponse passes the result to the listener on the queue's
 * delivery thread.
 */
package com.evtevex.mymedela.communication;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.nio.charset.Charset;
import java.util.Map;

/**
 * Request whose body (if any) is the given object as JSON and whose reply is parsed into the given
 * class. CAS replies are JSONP (callback(json)); the wrapper is dropped before parsing.
 */
public class JsonApiRequest<T> extends Request<T> {

    /**
     * Gson instances are thread-safe, so one instance serves all requests and threads.
     */
    private static final Gson GSON = new Gson();

    private final Class<T> responseClass;
    /**
     * Null means Volley's default headers, which is an empty map.
     */
    private final Map<String, String> headers;
    private final Object body;
    private final Response.Listener<T> listener;

    public JsonApiRequest(String url, Class<T> responseClass, Response.Listener<T> listener,
            Response.ErrorListener errorListener) {
        // A null body makes getBody return null, so nothing is sent.
        this(Method.GET, url, responseClass, null, null, listener, errorListener);
    }

    public JsonApiRequest(String url, Class<T> responseClass, Map<String, String> headers, Object body,
            Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(Method.POST, url, responseClass, headers, body, listener, errorListener);
    }

    public JsonApiRequest(int method, String url, Class<T> responseClass, Map<String, String> headers, Object body,
            Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.responseClass = responseClass;
        this.headers = headers;
        this.body = body;
        this.listener = listener;
        // Replies are never cached, so each request reaches the server.
        setShouldCache(false);
    }

    @Override
    public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        // Example: a map {a=1} is sent as the UTF-8 bytes of {"a":1}.
        return body == null ? null : GSON.toJson(body).getBytes(Charset.forName("UTF-8"));
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // Uses the charset from Content-Type, or UTF-8 when none is given. Trimming keeps a
            // trailing newline from defeating the endsWith check.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8")).trim();
            int open = json.indexOf('(');
            // Example: cb({"x":1}) starts with neither brace, has '(' at index 2 and ends with
            // ')', so {"x":1} is parsed. Text starting with { or [ is left alone.
            if (!json.startsWith("{") && !json.startsWith("[") && open >= 0 && json.endsWith(")")) {
                json = json.substring(open + 1, json.length() - 1);
            }
            // A JSON null reply parses to null, which is still delivered as a success.
            T parsed = GSON.fromJson(json, responseClass);
            return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        } catch (java.io.UnsupportedEncodingException | JsonParseException e) {
            // A bad charset or bad JSON becomes a ParseError for the error listener instead of an
            // exception.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // Called without a null check, so listener must be set.
        listener.onResponse(response);
    }
}
