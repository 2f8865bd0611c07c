/*
 * Shows museums on a map as markers, with an info window per museum and directions from the user's
 * location when the window is tapped. Every lifecycle callback is forwarded to the MapView. Once
 * the map is ready, initMap sets up the controls, camera limits and default position, then
 * requests nearby museums and adds one marker per result, tagged with its Museum. mCallApi is
 * cancelled in onPause and, because a cancelled call is left set, reissued in onResume.
 */
package com.calrorel.dmi.museums_pool.ui.home.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.calrorel.dmi.museums_pool.AppController;
import com.calrorel.dmi.museums_pool.R;
import com.calrorel.dmi.museums_pool.common.Utils;
import com.calrorel.dmi.museums_pool.common.manager.DialogManager;
import com.calrorel.dmi.museums_pool.ui.home.adapter.MuseumMarkerInfoWindowAdapter;
import com.calrorel.dmi.museums_pool.webservice.museumspool.MuseumsPoolServiceGenerator;
import com.calrorel.dmi.museums_pool.webservice.museumspool.api.MuseumApi;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.MuseumResponse;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.museum.Museum;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeMuseumMapFragment extends Fragment {

    private Context mContext;
    private MapView mMapView;
    /**
     * Null until onMapReady runs. The request in getMuseumsNearby starts only after it is set, so
     * the response handler can add markers.
     */
    private GoogleMap mMap;
    private CameraPosition mDefaultPosition;
    private Call<MuseumResponse> mCallApi;
    /**
     * Set only by enableMyLocation when a location permission is held. If it is null, an
     * info-window tap does nothing.
     */
    private Location mLocation;

    public HomeMuseumMapFragment() {

    }

    public static HomeMuseumMapFragment newInstance(String title) {
        HomeMuseumMapFragment fragment = new HomeMuseumMapFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    private void initUiInstance(View view) {

    }

    /**
     * Requests nearby museums and adds a marker for each. A null body is ignored with no dialog. A
     * non-1 status shows the server's error. A result without museums adds no markers.
     */
    private void getMuseumsNearby() {
        MuseumApi service;
        if (AppController.getInstance().isOfflineMuseum()) {
            service = MuseumsPoolServiceGenerator.createService(MuseumApi.class, AppController.getInstance().getMuseumApiUri());
        } else {
            service = MuseumsPoolServiceGenerator.createService(MuseumApi.class);
        }

        // Nearby query around a fixed latitude/longitude
        mCallApi = service.getMuseumsNearby(AppController.getInstance().getContentLanguage(), "13.752880", "100.493979", "3000", "[]", "2");
        mCallApi.enqueue(new Callback<MuseumResponse>() {
            @Override
            public void onResponse(Call<MuseumResponse> call, Response<MuseumResponse> response) {
                mCallApi = null;
                MuseumResponse apiResponse = response.body();
                if (apiResponse != null) {
                    if (apiResponse.getStatus() == 1) {
                        if (apiResponse.getResult().hasMuseums()) {
                            List<Museum> museums = apiResponse.getResult().getMuseums();
                            int icon = R.drawable.ic_marker_museum;
                            // From Lollipop on, the vector marker drawable is used; older versions
                            // use the other drawable.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                icon = R.drawable.ic_vector_marker_museum;
                            }
                            for (Museum museum : museums) {
                                // Each marker's snippet shows the operating time and price labels,
                                // each followed by its value on an indented line. An empty value
                                // is shown as "-". The Museum is set as the tag, so the info
                                // window click can read its coordinates.
                                mMap.addMarker(new MarkerOptions()
                                        .position(new LatLng(museum.getLocation().getLatitude(),
                                                museum.getLocation().getLongitude()))
                                        .icon(Utils.getBitmapDescriptor(mContext, icon))
                                        .title(museum.getBasicInformation().getDisplayName())
                                        .snippet(String.format("%s:\n\t%s\n\n%s:\n\t%s",
                                                mContext.getString(R.string.snippet_museum_operated_time_marker),
                                                (museum.getContact().getOperatedTime().isEmpty()) ? "-" : museum.getContact().getOperatedTime(),
                                                mContext.getString(R.string.snippet_museum_price_marker),
                                                (museum.getContact().getPrice().isEmpty()) ? "-" : museum.getContact().getPrice())
                                        )
                                )
                                        .setTag(museum);
                            }
                        }
                    } else {
                        DialogManager.showDialogApiLoadingError(apiResponse.getStatus(), apiResponse.getStatusDescription());
                    }
                }
            }

            @Override
            public void onFailure(Call<MuseumResponse> call, Throwable t) {
                // A cancel from onPause shows no dialog and leaves mCallApi set, so onResume can
                // see that the call was cancelled and ask again.
                if (!call.isCanceled()) {
                    mCallApi = null;
                    DialogManager.showDialogApiLoadingFailure(t.getMessage());
                }
            }

        });
    }

    private void initMap() {
        mMap.getUiSettings().setMyLocationButtonEnabled(true);
        mMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.getUiSettings().setCompassEnabled(true);
        mMap.getUiSettings().setMapToolbarEnabled(true);

        // The minimum zoom equals the default camera zoom of 4.5, so the user cannot zoom out past
        // the starting view.
        mMap.setMinZoomPreference(4.5f);

        // Finds the view with id 1, goes to its parent, and takes the layout params of the child
        // with id 4 there. Those params are re-anchored from the top to the bottom of the map.
        RelativeLayout.LayoutParams allBtnLocation = (RelativeLayout.LayoutParams) ((View) mMapView.findViewById(Integer.parseInt("1")).getParent())
                .findViewById(Integer.parseInt("4"))
                .getLayoutParams();

        allBtnLocation.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        allBtnLocation.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        // The right margin places the view near the horizontal centre. For example, with a
        // 1080-pixel screen and 48 dp equal to 144 pixels, it is 540 − 144 = 396 pixels.
        allBtnLocation.setMargins(0,
                0,
                (Utils.getScreenWidthInPixel(mContext)/2 - Utils.convertDpToPixel(mContext, 48)),
                Utils.convertDpToPixel(mContext, 16));

        enableMyLocation();

        // The camera target is kept inside these bounds. The default target is their centre, which
        // is about latitude (−9.6 + 27.615573) / 2 ≈ 9.0078 and longitude (87.660385 + 130.4) / 2
        // ≈ 109.0302.
        LatLngBounds bounds = new LatLngBounds(new LatLng(-9.600000, 87.660385), new LatLng(27.615573, 130.400000));
        mMap.setLatLngBoundsForCameraTarget(bounds);

        CameraPosition.Builder cameraPositionBuilder = new CameraPosition.Builder();
        cameraPositionBuilder.target(bounds.getCenter());
        cameraPositionBuilder.bearing(0f);
        cameraPositionBuilder.zoom(4.5f);
        mDefaultPosition = cameraPositionBuilder.build();
        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(mDefaultPosition));

        mMap.setInfoWindowAdapter(new MuseumMarkerInfoWindowAdapter(mContext));
        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                Museum museum = (Museum)marker.getTag();
                if (museum != null) {
                    // Directions open only when the marker carries a Museum and a user location
                    // was stored by enableMyLocation.
                    if (mLocation != null) {
                        Utils.googleMapDirection(mContext, mLocation.getLatitude(), mLocation.getLongitude(), museum.getLocation().getLatitude(), museum.getLocation().getLongitude());
                    }
                }
            }
        });
        getMuseumsNearby();
    }

    private void enableMyLocation() {
        // Either fine or coarse location permission is enough. Without one, the my-location layer
        // stays off and mLocation stays null.
        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            if (mMap != null) {
                mMap.setMyLocationEnabled(true);
                mLocation = AppController.getInstance().getLocation();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String title = getArguments().getString("title");
        }
        mContext = getContext();
        mLocation = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_museum_map, container, false);
        initUiInstance(view);
        mMapView = view.findViewById(R.id.museum_map_view);
        // The callback runs later, once the map is ready. Map setup and the museum request wait
        // for it.
        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mMap = googleMap;
                initMap();
                enableMyLocation();
            }
        });
        // The MapView needs its own onCreate with the saved state; the other lifecycle callbacks
        // below are forwarded the same way.
        mMapView.onCreate(savedInstanceState);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each forwarding call is guarded because mMapView exists only after onCreateView has run.
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mMapView != null) {
            mMapView.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
        // A request that onPause cancelled before its answer is made again.
        if (mCallApi != null && mCallApi.isCanceled()) {
            getMuseumsNearby();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
        // The pending museum request is cancelled when the fragment pauses (mCallApi is null once
        // answered).
        if (mCallApi != null) {
            mCallApi.cancel();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mMapView != null) {
            mMapView.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mMapView != null) {
            mMapView.onLowMemory();
        }
    }

}
