/*
 * Sends Volley requests that carry the stored member's session as a Cookie header and parse the
 * JSON body with Gson into entityClass. The constructors pick GET or POST and store the form
 * params that getParams returns. getHeaders builds the cookie through getCookie, and
 * parseNetworkResponse turns the body into T. deliverResponse passes the result first to the
 * static commonListener set by initCommonResponse and then to the request's own listener. The
 * nested builder gathers the same arguments and either builds a request or adds one straight to
 * the queue from QueueManager.
 */
package com.teldenor.yidi.httputils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;
import com.teldenor.yidi.model.MemberInfo;
import com.solvero.mobile.util.SPUtils;
import com.solvero.mobile.util.StringUtil;
import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.Map;

public class RequestWithCookieJsonResponse<T> extends Request<T> {
    private final Listener<T> mListener;
    /**
     * Shared by every request whatever its T; once set through initCommonResponse, it sees each
     * successful result before the per-request listener.
     */
    private static Listener commonListener;
    private Map<String, String> map;
    private Gson gson;

    public static void initCommonResponse(Listener listener) {
        commonListener = listener;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley sends these as the form body of a POST; the constructors that take no params
        // leave this null.
        return map;
    }

    private Class<T> entityClass;

    private RequestWithCookieJsonResponse(int method, String url, Listener<T> listener,
                                          ErrorListener errorListener) {
        super(method, url, errorListener);
        // Reads T from the generic superclass: an anonymous subclass such as new
        // RequestWithCookieJsonResponse<MemberInfo>(...) {} gives MemberInfo.class. When the
        // argument is a type variable the cast throws and the exception is swallowed, so
        // entityClass stays null until a constructor that takes a Class sets it.
        ParameterizedType t = (ParameterizedType) getClass().getGenericSuperclass();
        try {
            entityClass = (Class<T>) t.getActualTypeArguments()[0];
        } catch (Exception e) {
        }
        mListener = listener;
        gson = new Gson();
    }

    public RequestWithCookieJsonResponse(String url, Map<String, String> params,
                                         Listener<T> listener, ErrorListener errorListener) {
        this(Request.Method.POST, url, listener, errorListener);
        this.map = params;
    }

    public RequestWithCookieJsonResponse(String url, Listener<T> listener,
                                         ErrorListener errorListener) {
        this(Request.Method.GET, url, listener, errorListener);
    }

    @Deprecated
    public RequestWithCookieJsonResponse(String url, Map<String, String> params, Class<T> clazz,
                                         Listener<T> listener, ErrorListener errorListener) {
        // A null params map selects GET, and any map, even an empty one, selects POST.
        this(params == null ? Method.GET : Method.POST, url, listener, errorListener);
        entityClass = clazz;
        this.map = params;
    }

    @Deprecated
    public RequestWithCookieJsonResponse(int method, String url, Class<T> clazz, Listener<T> listener,
                                         ErrorListener errorListener) {
        this(method, url, listener, errorListener);
        entityClass = clazz;
    }

    @Deprecated
    public RequestWithCookieJsonResponse(String url, Class<T> clazz, Listener<T> listener,
                                         ErrorListener errorListener) {
        this(Request.Method.GET, url, listener, errorListener);
        entityClass = clazz;
    }

    public static String getCookie() {
        String rv;
        try {
            MemberInfo mi = SPUtils.get(MemberInfo.class);
            if (mi != null) {
                // Prefers the member id and falls back to driver_id; for example, id null,
                // driver_id "42" and session_id "s1" give "m_id=42;session_id=s1".
                rv = String.format("m_id=%s;session_id=%s", mi.id == null ? mi.driver_id : mi.id, mi.session_id);
            } else
                rv = null;
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while reading the stored member gives null, the same result as when no
            // member is stored.
            return null;
        }
        return rv;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> hM = new HashMap<String, String>();
        try {
            // getCookie runs twice here and reads the stored member each time; a null or empty
            // cookie leaves the header map empty.
            if (!StringUtil.isStringEmpty(getCookie())) {
                hM.put("Cookie", getCookie());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hM;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes the bytes with the platform default charset and trims surrounding whitespace
            // before Gson parses them; any failure, including a malformed body, becomes a
            // ParseError that Volley hands to the error listener.
            String jsonString = new String(response.data);
            return Response.success(gson.fromJson(jsonString.trim(), entityClass),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            e.printStackTrace();
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        try {
            // The common listener runs first; if it throws, the exception is printed and the
            // request's own listener is not called.
            if (commonListener != null) {
                commonListener.onResponse(response);
            }
            mListener.onResponse(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // builder
    public static class RequestWithCookieJsonResponseBuilder<T> {

        String url;
        Response.Listener<T> listener;
        Response.ErrorListener errorListener;
        Class<T> clazz;
        Map<String, String> params;

        public RequestWithCookieJsonResponseBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestWithCookieJsonResponseBuilder listener(Listener<T> listener) {
            this.listener = listener;
            return this;
        }

        public RequestWithCookieJsonResponseBuilder errorListener(ErrorListener er) {
            this.errorListener = er;
            return this;
        }

        public RequestWithCookieJsonResponseBuilder clazz(Class<T> clazz) {
            this.clazz = clazz;
            return this;
        }

        public RequestWithCookieJsonResponseBuilder params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        /**
         * Chooses GET when no params were set and POST otherwise, and passes clazz so the entity
         * type does not depend on reflection.
         */
        public RequestWithCookieJsonResponse build() {
            return new RequestWithCookieJsonResponse(
                    params == null ? Request.Method.GET : Method.POST, url, clazz, listener, errorListener);
        }

        /**
         * Builds the request through the constructor that also stores params for getParams, and
         * queues it at once without returning it.
         */
        public void exec() {
            QueueManager.getRequestQueue().add(
                    new RequestWithCookieJsonResponse(url, params, clazz, listener, errorListener));
        }
    }

}
