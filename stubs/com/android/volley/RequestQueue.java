// Stand-in for volley's RequestQueue (com.android.volley, not served): runs each request on a small
// thread pool through the HttpStack, parses the answer there and delivers the result or the error
// on the main thread, dropping requests cancelled on the way.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.toolbox.HttpStack;
import com.ralnoza.client.network.volley.RequestTag;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class RequestQueue {

    public interface RequestFilter {
        boolean apply(Request<?> request);
    }

    private static final int THREAD_POOL_SIZE = 4;

    private final Cache cache;
    private final HttpStack stack;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<Request<?>> currentRequests = new HashSet<>();
    private ExecutorService executor;

    public RequestQueue(Cache cache, HttpStack stack) {
        this.cache = cache;
        this.stack = stack;
    }

    public synchronized void start() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(THREAD_POOL_SIZE, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "volley-network");
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
    }

    public Cache getCache() {
        return cache;
    }

    public <T> Request<T> add(final Request<T> request) {
        synchronized (currentRequests) {
            currentRequests.add(request);
        }
        start();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                perform(request);
            }
        });
        return request;
    }

    public void cancelAll(RequestFilter filter) {
        synchronized (currentRequests) {
            for (Request<?> request : currentRequests) {
                if (filter.apply(request)) {
                    request.cancel();
                }
            }
        }
    }

    public void cancelAll(final Object tag) {
        if (tag == null) {
            throw new IllegalArgumentException("Cannot cancelAll with a null tag");
        }
        cancelAll(new RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return request.getTag() == tag;
            }
        });
    }

    private <T> void perform(final Request<T> request) {
        if (request.isCanceled()) {
            finish(request);
            return;
        }
        Response<T> response;
        try {
            NetworkResponse networkResponse;
            Cache.Entry entry = request.shouldCache() ? cache.get(request.getUrl()) : null;
            if (entry != null && !entry.isExpired()) {
                networkResponse = new NetworkResponse(200, entry.data, entry.responseHeaders);
            } else {
                networkResponse = fetch(request);
            }
            if (networkResponse.statusCode < 200 || networkResponse.statusCode > 299) {
                throw new VolleyError(networkResponse);
            }
            response = request.parseNetworkResponse(networkResponse);
            if (response.isSuccess() && request.shouldCache() && response.cacheEntry != null) {
                cache.put(request.getUrl(), response.cacheEntry);
            }
        } catch (VolleyError e) {
            response = Response.error(e, tagOf(request));
        } catch (IOException | RuntimeException e) {
            response = Response.error(new VolleyError(e), tagOf(request));
        }
        final Response<T> result = response;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!request.isCanceled()) {
                    if (result.isSuccess()) {
                        request.deliverResponse(result.result);
                    } else {
                        request.deliverError(result.error);
                    }
                }
                finish(request);
            }
        });
    }

    private static RequestTag tagOf(Request<?> request) {
        Object tag = request.getTag();
        return tag instanceof RequestTag ? (RequestTag) tag : null;
    }

    /** One call of the stack, tried once more on a timeout. */
    private NetworkResponse fetch(Request<?> request) throws IOException, VolleyError {
        while (true) {
            try {
                HttpResponse httpResponse = stack.performRequest(request, Collections.<String, String>emptyMap());
                HttpEntity entity = httpResponse.getEntity();
                byte[] data = entity == null ? new byte[0] : EntityUtils.toByteArray(entity);
                Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                for (Header header : httpResponse.getAllHeaders()) {
                    headers.put(header.getName(), header.getValue());
                }
                return new NetworkResponse(httpResponse.getStatusLine().getStatusCode(), data, headers);
            } catch (SocketTimeoutException e) {
                if (!request.retryAfterTimeout()) {
                    throw new VolleyError(e);
                }
            }
        }
    }

    private void finish(Request<?> request) {
        synchronized (currentRequests) {
            currentRequests.remove(request);
        }
    }
}
