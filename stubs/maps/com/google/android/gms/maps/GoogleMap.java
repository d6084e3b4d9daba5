/* Stand-in for the Google Maps SDK (the served jar cannot initialise without Play services): a map
 * that keeps its markers, camera, settings and listeners, and draws on a plain view, with no tiles:
 * the markers' icons on a blank ground, placed by the Web Mercator projection of the camera (world
 * 256 dp wide at zoom 0). A tap on a marker goes to the marker click listener (if none consumes it,
 * the camera centres on the marker, as in the SDK; info windows are not drawn); a tap elsewhere goes
 * to the map click listener.
 * Camera moves take effect at once (no animation) and are reported to the camera change listener.
 * There is no my-location layer: the app keeps it off, so no location change is reported. */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class GoogleMap {

    static final double TILE_SIZE_DP = 256;
    private static final int GROUND_COLOR = Color.rgb(0xEC, 0xE8, 0xDF);
    private static final int DEFAULT_PIN_COLOR = Color.rgb(0xEA, 0x43, 0x35);
    private static final float DEFAULT_PIN_RADIUS_DP = 8;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final MapView view;
    private final float density;
    private final UiSettings uiSettings = new UiSettings();
    /** In the order added, so later markers are drawn over, and tapped before, earlier ones. */
    private final Map<Marker, MarkerOptions> markers = new LinkedHashMap<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CameraPosition camera = new CameraPosition.Builder()
            .target(new LatLng(0, 0)).zoom(CameraUpdate.MIN_ZOOM).build();
    private boolean myLocationEnabled;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private OnCameraChangeListener cameraChangeListener;
    private OnMyLocationChangeListener myLocationChangeListener;
    private InfoWindowAdapter infoWindowAdapter;

    GoogleMap(Context context) {
        view = new MapView(context);
        density = context.getResources().getDisplayMetrics().density;
    }

    View getView() {
        return view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker[] added = new Marker[1];
        added[0] = new Marker(options, new Runnable() {
            @Override
            public void run() {
                if (markers.remove(added[0]) != null) {
                    view.invalidate();
                }
            }
        });
        markers.put(added[0], options);
        view.invalidate();
        return added[0];
    }

    public void clear() {
        markers.clear();
        view.invalidate();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        setCamera(update.apply(camera, view.getWidth(), view.getHeight(), density));
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    private void setCamera(CameraPosition position) {
        camera = position;
        view.invalidate();
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /** Web Mercator y of a latitude, 0 (north edge) to 1 (south edge) of the world. */
    static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private double worldSize() {
        return TILE_SIZE_DP * density * Math.pow(2, camera.zoom);
    }

    /** Screen x, y (pixels in the map view) of a position. */
    private float[] toScreen(LatLng position) {
        double world = worldSize();
        double x = (position.longitude - camera.target.longitude) / 360d * world;
        double y = (mercatorY(position.latitude) - mercatorY(camera.target.latitude)) * world;
        return new float[]{(float) (x + view.getWidth() / 2d), (float) (y + view.getHeight() / 2d)};
    }

    private LatLng fromScreen(float screenX, float screenY) {
        double world = worldSize();
        double longitude = camera.target.longitude + (screenX - view.getWidth() / 2d) / world * 360d;
        double y = mercatorY(camera.target.latitude) + (screenY - view.getHeight() / 2d) / world;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new LatLng(latitude, longitude);
    }

    /**
     * The marker's image and where it is drawn: the icon's bottom centre on the position; the
     * default pin (no icon) is a circle standing on it.
     */
    private float[] markerBox(MarkerOptions options) {
        float[] point = toScreen(options.getPosition());
        Bitmap icon = options.getIcon() != null ? options.getIcon().getBitmap(view.getResources()) : null;
        float width = icon != null ? icon.getWidth() : 2 * DEFAULT_PIN_RADIUS_DP * density;
        float height = icon != null ? icon.getHeight() : 2 * DEFAULT_PIN_RADIUS_DP * density;
        return new float[]{point[0] - width / 2, point[1] - height, point[0] + width / 2, point[1]};
    }

    private void drawMap(Canvas canvas) {
        canvas.drawColor(GROUND_COLOR);
        for (MarkerOptions options : markers.values()) {
            float[] box = markerBox(options);
            if (options.getIcon() != null) {
                canvas.drawBitmap(options.getIcon().getBitmap(view.getResources()), box[0], box[1], paint);
            } else {
                paint.setColor(DEFAULT_PIN_COLOR);
                canvas.drawCircle((box[0] + box[2]) / 2, (box[1] + box[3]) / 2, (box[2] - box[0]) / 2, paint);
            }
        }
    }

    private void onTap(float x, float y) {
        List<Map.Entry<Marker, MarkerOptions>> entries = new ArrayList<>(markers.entrySet());
        for (int i = entries.size() - 1; i >= 0; i--) {
            float[] box = markerBox(entries.get(i).getValue());
            if (x >= box[0] && x <= box[2] && y >= box[1] && y <= box[3]) {
                Marker marker = entries.get(i).getKey();
                if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                    setCamera(new CameraPosition.Builder().target(marker.getPosition()).zoom(camera.zoom).build());
                }
                return;
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(fromScreen(x, y));
        }
    }

    /** The map's plain view: draws the markers and turns touches into taps. */
    private final class MapView extends View {

        private final GestureDetector gestures;

        MapView(Context context) {
            super(context);
            gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    onTap(e.getX(), e.getY());
                    return true;
                }
            });
        }

        @Override
        protected void onDraw(Canvas canvas) {
            drawMap(canvas);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            gestures.onTouchEvent(event);
            return true;
        }
    }
}
