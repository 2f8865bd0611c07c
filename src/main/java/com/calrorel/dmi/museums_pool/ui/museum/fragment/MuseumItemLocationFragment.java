/*
 * Shows an indoor floorplan for a museum, with a spinner to choose the floor and buttons to rotate
 * or reset the view. onViewCreated either calls loadData or reuses a kept response; loadData
 * fetches the map list from the museum API, and a successful answer goes to showMapList.
 * showMapList fills the spinner and hands the chosen Map to createFloorplan, or falls back to
 * displayEmptyMap when there are no maps. createFloorplan loads the image with Glide into the
 * MapView, then adds a mark layer of item locations once the MapView reports that loading is done.
 * onPause cancels a pending request, and onResume sends it again while mLoading is still set.
 */
package com.calrorel.dmi.museums_pool.ui.museum.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.calrorel.dmi.museums_pool.AppController;
import com.calrorel.dmi.museums_pool.R;
import com.calrorel.dmi.museums_pool.common.manager.DialogManager;
import com.calrorel.dmi.museums_pool.webservice.museumspool.MuseumsPoolServiceGenerator;
import com.calrorel.dmi.museums_pool.webservice.museumspool.api.MuseumApi;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.MapResponse;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.ItemLocation;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.map.Map;
import com.onlylemi.mapview.library.MapView;
import com.onlylemi.mapview.library.MapViewListener;
import com.onlylemi.mapview.library.layer.MapBaseLayer;
import com.onlylemi.mapview.library.layer.MarkLayer;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Indoor Map Fragment
 */
public class MuseumItemLocationFragment extends Fragment {

    private Context mContext;

    /**
     * Kept across view recreation once a response succeeded. When it is non-null, onViewCreated
     * rebuilds the spinner and floorplan from it and skips the network call.
     */
    private MapResponse mApiResult;
    /**
     * The request currently in flight. It is null until the first loadData, and onPause and
     * onResume read it to cancel and resend.
     */
    private Call<MapResponse> mCallApi;
    /** True from the request until its answer or failure, so a cancelled one can be asked again. */
    private boolean mLoading;
    /**
     * Assigned inside showMapList's condition, so it only changes when the response has maps. The
     * spinner position indexes into it.
     */
    private List<Map> mMapList;
    /**
     * Zoom recorded right after a floorplan finishes loading, and applied again by the reset
     * button.
     */
    private float mDefaultZoom;
    private MarkLayer mMarkLayer;

    // View Variable
    private String mApiUri;
    private NiceSpinner mSpinner;
    private FancyButton mRotateCcwButton;
    private FancyButton mResetButton;
    private FancyButton mRotateCwButton;
    private MapView mMapView;

    public MuseumItemLocationFragment() { /* required empty constructor */ }

    /**
     * Create Floorplan Map
     *
     * @param map map content
     */
    private void createFloorplan(final Map map) {

        // Before any map is loaded, the MapView has no mark layer to remove, so this step only
        // runs once a map is already shown.
        if (mMapView.isMapLoadFinish()) {
            //Remove mark layer
            List<MapBaseLayer> layerList = mMapView.getLayers();
            // The last layer is the mark layer that addLayer appended for the previous floor.
            // Dropping it keeps the old marks off the newly chosen floor.
            layerList.remove(layerList.size() - 1);
        }

        BitmapTypeRequest<String> glideRequest = Glide
                .with(mContext)
                .load(map.getUrl())
                .asBitmap();
        // ALL caches both the original download and the decoded result, so switching back to a
        // floor already seen can be served from disk.
        glideRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
        glideRequest.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                if (e != null) {
                    // A null exception gives no message to show, so the failure dialog appears
                    // only when Glide supplies one.
                    DialogManager.showDialogApiLoadingFailure(e.getMessage());
                }
            }

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                // Mark placement and centring have to wait for onMapLoadSuccess. Layers and map
                // dimensions are only ready after the MapView finishes loading the bitmap.
                mMapView.loadMap(resource);
                mMapView.setMapViewListener(new MapViewListener() {
                    @Override
                    public void onMapLoadSuccess() {
                        List<PointF> pointFList = new ArrayList<>();
                        final List<String> marksName = new ArrayList<>();
                        for (ItemLocation location : map.getItemLocations()) {
                            // intValue drops any fractional part of the coordinates. For example,
                            // a location at (12.7, 40.2) is marked at (12, 40).
                            pointFList.add(new PointF(location.getX().intValue(), location.getY().intValue()));
                            marksName.add(location.getName());
                        }

                        // pointFList and marksName are filled in the same loop, so index i in each
                        // refers to the same ItemLocation.
                        mMarkLayer = new MarkLayer(mMapView, pointFList, marksName);
                        mMarkLayer.setMarkIsClickListener(
                                new MarkLayer.MarkIsClickListener() {
                                    @Override
                                    public void markIsClick(int position) {
                                        // position is the index of the tapped mark, which is also
                                        // its name's index in marksName.
                                        Toast.makeText(mContext, marksName.get(position), Toast.LENGTH_SHORT).show();
                                    }
                                });

                        // The view centres on the middle of the bitmap. For example, an 800x600
                        // floorplan is centred on (400, 300).
                        mMapView.mapCenterWithPoint(mMapView.getMapWidth() / 2f, mMapView.getMapHeight() / 2f);
                        mMapView.addLayer(mMarkLayer);
                        // The zoom is read after centring and before any user gesture, so reset
                        // returns to the zoom the MapView chose on load.
                        mDefaultZoom = mMapView.getCurrentZoom();
                        mMapView.refresh();
                    }

                    @Override
                    public void onMapLoadFail() {
                        DialogManager.showDialogError(mContext.getString(R.string.dialog_error_title),
                                getString(R.string.dialog_failure_loading_indoor_map));
                    }
                });
            }
        });
    }

    /**
     * Display Empty Map
     */
    private void displayEmptyMap() {
        // A system property can override the placeholder image; otherwise the built-in default
        // location is used.
        String emptyMapUrl = System.getProperty("museumspool.floorplan_url", "https://www.exhibit-hub.example/portal/uploads/floorplan/floorplan_not_found.png");
        BitmapTypeRequest<String> glideRequest = Glide
                .with(mContext)
                .load(emptyMapUrl)
                .asBitmap();
        glideRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
        // The drawable given here reaches onLoadFailed as errorDrawable and is shown on the map
        // there.
        glideRequest.error(R.drawable.ic_vector_broken_image);
        glideRequest.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                if (e != null) {
                    DialogManager.showDialogApiLoadingFailure(e.getMessage());
                }
                // The target draws nothing by itself, so the error placeholder is put on the map.
                if (errorDrawable instanceof BitmapDrawable) {
                    mMapView.loadMap(((BitmapDrawable) errorDrawable).getBitmap());
                }
            }

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                mMapView.loadMap(resource);   // load map from bitmap
                mMapView.setMapViewListener(new MapViewListener() {
                    @Override
                    public void onMapLoadSuccess() {
                        // There are no marks or layers to add here; the placeholder is only
                        // centred.
                        mMapView.mapCenterWithPoint(mMapView.getMapWidth() / 2f, mMapView.getMapHeight() / 2f);
                        mMapView.refresh();
                    }

                    @Override
                    public void onMapLoadFail() {
                        DialogManager.showDialogError(mContext.getString(R.string.dialog_error_title),
                                getString(R.string.dialog_failure_loading_indoor_map));
                    }
                });
            }
        });
    }

    /**
     * Show Building Map List
     *
     * @param mapResponse map list response
     */
    private void showMapList(MapResponse mapResponse) {
        // Both an absent map list and an empty one lead to the placeholder. The || short-circuits,
        // so getMaps is only read when hasMaps is true.
        if (!mapResponse.getResult().hasMaps() || (mMapList = mapResponse.getResult().getMaps()).isEmpty()) {
            // With nothing to choose or rotate, the spinner and all three buttons are hidden.
            hideView();
            displayEmptyMap();
        } else {
            List<String> nameList = new LinkedList<>();
            for (Map map : mMapList) {
                nameList.add(map.getName());
            }
            showView();
            mSpinner.attachDataSource(nameList);
            mSpinner.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
                @Override
                public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                    createFloorplan(mMapList.get(position));
                }
            });
            // The first floor is drawn at once; the spinner listener only handles later
            // selections.
            createFloorplan(mMapList.get(0));
        }
    }

    //Hide view
    private void hideView() {
        mSpinner.setVisibility(View.GONE);
        mRotateCcwButton.setVisibility(View.GONE);
        mResetButton.setVisibility(View.GONE);
        mRotateCwButton.setVisibility(View.GONE);
    }

    //Show view
    private void showView() {
        mSpinner.setVisibility(View.VISIBLE);
        mRotateCcwButton.setVisibility(View.VISIBLE);
        mResetButton.setVisibility(View.VISIBLE);
        mRotateCwButton.setVisibility(View.VISIBLE);
    }

    /**
     * Initiate UI
     *
     * @param view content view
     */
    private void initUiInstance(View view) {

        mSpinner = view.findViewById(R.id.indoor_spinner);
        mRotateCcwButton = view.findViewById(R.id.indoor_rotate_ccw_button);
        mResetButton = view.findViewById(R.id.indoor_reset_button);
        mRotateCwButton = view.findViewById(R.id.indoor_rotate_cw_button);
        mMapView = view.findViewById(R.id.indoor_mapview);

        // Set Drawable
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mRotateCcwButton.setIconResource(mContext.getDrawable(R.drawable.ic_vector_rotate_left));
            mResetButton.setIconResource(mContext.getDrawable(R.drawable.ic_vector_restore));
            mRotateCwButton.setIconResource(mContext.getDrawable(R.drawable.ic_vector_rotate_right));
        } else {
            mRotateCcwButton.setIconResource(ContextCompat.getDrawable(mContext, R.drawable.ic_rotate_left));
            mResetButton.setIconResource(ContextCompat.getDrawable(mContext, R.drawable.ic_restore));
            mRotateCwButton.setIconResource(ContextCompat.getDrawable(mContext, R.drawable.ic_rotate_right));
        }


        // Set Button Listener
        mRotateCcwButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button is inert until a bitmap has finished loading into the MapView.
                if (mMapView.isMapLoadFinish()) {
                    // Each tap turns the map 10 degrees counter-clockwise: for example 0 becomes
                    // -10, then -20. The clockwise button adds 10 the same way.
                    mMapView.setCurrentRotateDegrees(mMapView.getCurrentRotateDegrees() - 10f);
                    mMapView.refresh();
                }
            }
        });
        mResetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMapView.isMapLoadFinish()) {
                    mMapView.setCurrentZoom(mDefaultZoom);
                    mMapView.setCurrentRotateDegrees(0f);
                    mMapView.refresh();
                }
            }
        });
        mRotateCwButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMapView.isMapLoadFinish()) {
                    mMapView.setCurrentRotateDegrees(mMapView.getCurrentRotateDegrees() + 10f);
                    mMapView.refresh();
                }
            }
        });
    }

    /**
     * Load data from api
     */
    private void loadData() {

        // A service is built for each call from mApiUri and the app's content language, so a
        // change in either is picked up on the next request.
        mCallApi = MuseumsPoolServiceGenerator
                .createService(MuseumApi.class, mApiUri)
                .getIndoorMap(AppController.getInstance().getContentLanguage());
        // The flag is set before enqueue, so a pause at any point after this sees the request as
        // pending.
        mLoading = true;

        mCallApi.enqueue(new Callback<MapResponse>() {
            @Override
            public void onResponse(Call<MapResponse> call, Response<MapResponse> response) {
                // Cleared for any response, successful or not, so onResume does not resend a
                // request that has already been answered.
                mLoading = false;
                mApiResult = response.body();

                // A null body, such as from an HTTP error, shows an error dialog with the HTTP code.
                if (mApiResult != null) {
                    // A status of 1 means success; any other status shows an error dialog with the
                    // server's description and is not kept, so a new view asks again.
                    if (mApiResult.getStatus() == 1) {
                        showMapList(mApiResult);
                    } else {
                        DialogManager.showDialogApiLoadingError(mApiResult.getStatus(), mApiResult.getStatusDescription());
                        mApiResult = null;
                    }
                } else {
                    DialogManager.showDialogApiLoadingError(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<MapResponse> call, Throwable t) {
                // A cancelled call leaves mLoading true and shows no dialog. onResume then sees
                // the flag and the cancelled call and sends the request again.
                if (!call.isCanceled()) {
                    mLoading = false;
                    DialogManager.showDialogApiLoadingFailure(t.getMessage());
                }
            }
        });
    }

    /**
     * Restore data
     */
    private void restoreData() {
        // Rebuilds the spinner and floorplan from the kept response without going to the network.
        showMapList(mApiResult);
    }

    /**
     * New instance
     *
     * @param apiUri      museum api uri (base)
     * @param museumCode  museum code
     * @param title       title
     * @return new instance
     */
    public static MuseumItemLocationFragment newInstance(String title, String apiUri, String museumCode) {
        // The arguments are stored in a Bundle, so they are available again when the fragment is
        // recreated.
        MuseumItemLocationFragment fragment = new MuseumItemLocationFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("api_uri", apiUri);
        args.putString("museum_code", museumCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        // Cleared only in onCreate, so a view recreated for the same instance still finds the kept
        // response in onViewCreated.
        mApiResult = null;   //  init globals
        mMapList = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View contentView = inflater.inflate(R.layout.fragment_item_location, container, false);

        // When the user is checked in, the API base comes from the app's check-in state; otherwise
        // it comes from the newInstance arguments.
        if (AppController.getInstance().isCheckedIn()) {
            AppController.getInstance().getMuseumName();
            mApiUri = AppController.getInstance().getMuseumApiUri();
            AppController.getInstance().getMuseumCode();
        } else if (getArguments() != null) {
            getArguments().getString("title");
            mApiUri = getArguments().getString("api_uri");
            getArguments().getString("museum_code");
        }
        initUiInstance(contentView);

        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //load data
        if (mApiResult == null) {
            loadData();
        } else {
            restoreData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // ask again for the map list that onPause cancelled before it was answered
        if (mLoading && mCallApi.isCanceled()) loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the request in flight so its callback does not reach views that may be gone;
        // onResume asks again. onFailure then sees that the call was cancelled.
        if (mCallApi != null) mCallApi.cancel();    //cancel
    }
}
