/* Stand-in for the Baidu map SDK (not served by any registry): only the members the app calls. */
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/** Keeps the map status, the overlays and the my-location data; tells the listener when the target moves. */
public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f);
    private OnMapStatusChangeListener listener;
    private MyLocationData myLocationData;

    public MapStatus getMapStatus() {
        return status;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public void setMapStatus(MapStatusUpdate update) {
        status = update.applyTo(status);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        final MapStatus old = status;
        status = update.applyTo(status);
        if (listener != null && !status.target.equals(old.target)) {
            final MapStatus moved = status;
            listener.onMapStatusChangeStart(old);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onMapStatusChange(moved);
                    listener.onMapStatusChangeFinish(moved);
                }
            });
        }
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The map type is ignored in this stub, which draws nothing. The Baidu SDK switches the
     * displayed map type.
     */
    public void setMapType(int mapType) {
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
    }

    /**
     * Ignored here. In the Baidu SDK this turns the my-location layer on or off.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.build();
        overlays.add(overlay);
        return overlay;
    }

    public void clear() {
        overlays.clear();
    }
}
