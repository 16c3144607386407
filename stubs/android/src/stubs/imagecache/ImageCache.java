/* Stand-in for the image cache library the app was built with: fetches, caches and shows pictures by URL. */
package stubs.imagecache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageCache {
    private final Map<String, Bitmap> cache = new ConcurrentHashMap<String, Bitmap>();
    private final ExecutorService pool = Executors.newFixedThreadPool(2);
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Shows the cached picture at once, or fetches it off the main thread; true when it was cached. */
    public boolean get(final String url, final View view) {
        if (TextUtils.isEmpty(url)) return false;
        Bitmap cached = cache.get(url);
        if (cached != null) {
            show(view, cached);
            return true;
        }
        onGetNotInCache(url, view);
        pool.execute(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap == null) return;
                    cache.put(url, bitmap);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            show(view, bitmap);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return false;
    }

    /** Called before a picture that is not cached is fetched. */
    protected void onGetNotInCache(String url, View view) {
    }

    private void show(View view, Bitmap bitmap) {
        if (view instanceof ImageView) ((ImageView) view).setImageBitmap(bitmap);
    }
}
