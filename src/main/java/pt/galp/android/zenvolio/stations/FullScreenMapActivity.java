/*
 * Shows a full-screen map centred on a single station. The coordinates arrive as intent extras and
 * are stored in fields. The map loads asynchronously, and once onMapReady runs it turns off the
 * built-in controls, places the station marker and jumps the camera there. Each resume also
 * reports the screen name and the instance id to the analytics helpers in GalpApplication.
 */
package pt.galp.android.zenvolio.stations;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.iid.InstanceID;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import pt.galp.android.zenvolio.GalpApplication;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.utils.UserUtils;

public class FullScreenMapActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * These are the extras keys that a caller must put in the intent, as doubles, to position the
     * map.
     */
    public static final String STATION_LATITUDE = "latitude";
    public static final String STATION_LONGITUDE = "longitude";

    /**
     * Both fields stay 0.0 when the intent has no extras, which puts the marker and camera at
     * latitude 0, longitude 0.
     */
    private double latitude;
    private double longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_map);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map_full_screen);

        // onMapReady reads the latitude and longitude fields, so they must already hold the extras
        // by the time that callback runs.
        mapFragment.getMapAsync(this);

        if (getIntent().getExtras() != null) {
            // Bundle.getDouble returns 0.0 for a missing key, so an intent that has extras but
            // lacks one key still yields a coordinate of zero.
            latitude = getIntent().getExtras().getDouble(STATION_LATITUDE);
            longitude = getIntent().getExtras().getDouble(STATION_LONGITUDE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every resume, not only on creation, so coming back to the screen reports it
        // again.
        GalpApplication.sendScreenName(this, getString(R.string.screen_name_maps_activity));

        GalpApplication.isLoggedIn();
        if (UserUtils.isLoggedIn()) {
            GalpApplication.sendClientId(InstanceID.getInstance(this).getId());
        } else {
            GalpApplication.sendClientId(InstanceID.getInstance(this).getId());
        }
    }

    /**
     * Map ready event.
     *
     * @param googleMap google map ref.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The zoom buttons, map toolbar and compass are turned off before the content is added,
        // leaving only the marker and the map itself.
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.getUiSettings().setCompassEnabled(false);

        setMapContent(googleMap, latitude, longitude);
    }

    /**
     * Change map content.
     *
     * @param googleMap google map ref.
     */
    private void setMapContent(GoogleMap googleMap, double latitude, double longitude) {

        if ("pt".equals("pt")) {
            googleMap.addMarker(new MarkerOptions()
                    .position(new LatLng(latitude, longitude))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_listaposto)));
        } else {
            googleMap.addMarker(new MarkerOptions()
                    .position(new LatLng(latitude, longitude))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.posto_es)));
        }
        // moveCamera jumps without animation to zoom level 15, centred on the same point as the
        // marker.
        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                .target(new LatLng(latitude, longitude))
                .zoom(15)
                .build()));
    }
}
