/*
 * Shares one Volley queue and image loader across the app through a lazily created instance.
 * addToRequestQueue records each request before queueing it, and cancelRequest removes it from its
 * list and cancels it. A key stays in the map even after its list becomes empty.
 */
package app.request;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.collection.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds one RequestQueue and ImageLoader per process, plus every added request grouped under
 * req.getCacheKey().
 */
public class VolleySingleton {
    /**
     * Created on the first getInstance call; any later context argument is ignored.
     */
    private static VolleySingleton instance;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;
    /**
     * getRequestQueue builds the queue from this context's application context.
     */
    private static Context appContext;
    /**
     * Requests with the same cache key share one list.
     */
    private Map<String, List<Request>> requestsByTag = new HashMap<>();

    private VolleySingleton(Context context) {
        appContext = context;
        // The queue must exist before getImageLoader runs, because the image loader is built on
        // requestQueue.
        requestQueue = getRequestQueue();
        imageLoader = getImageLoader();
    }

    public static synchronized VolleySingleton getInstance(Context context) {
        if (instance == null) {
            instance = new VolleySingleton(context);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> req) {

        if (!requestsByTag.containsKey(req.getCacheKey())) {
            requestsByTag.put(req.getCacheKey(), new ArrayList<Request>());
        }
        requestsByTag.get(req.getCacheKey()).add(req);

        getRequestQueue().add(req);
    }

    public ImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
                private final LruCache<String, Bitmap> cache
                    = new LruCache<>(60);

                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }

        return imageLoader;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(appContext.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Removes the entry from the map and cancels the request, so its callbacks no longer fire.
     */
    public void cancelRequest(Request request) {
        if (requestsByTag.containsKey(request.getCacheKey())) {
            requestsByTag.get(request.getCacheKey()).remove(request);
        }
        // The request is cancelled even if it was never recorded in the map.
        request.cancel();
    }
}
