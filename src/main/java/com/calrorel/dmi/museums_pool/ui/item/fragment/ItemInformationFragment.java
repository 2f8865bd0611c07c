/*
 * Shows one item's media as a list of cards: it fetches the item over a Retrofit call and turns
 * the answer into image, audio, video, VR and PDF cards held by a CardListImageMediaManager.
 * Arguments from newInstance fill the request fields in onCreate. onViewCreated starts the first
 * load when no result is held, and a swipe refresh or an ItemDataEvent starts another; onResponse
 * hands a status-1 answer to createCards. mCallApi ties the fetch to the lifecycle: onPause
 * cancels it, a cancelled call leaves it set, and onResume then loads again. The card manager is
 * forwarded the lifecycle callbacks so its player starts, pauses and stops with the fragment.
 */
package com.calrorel.dmi.museums_pool.ui.item.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.glomadrian.roadrunner.IndeterminateRoadRunner;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calrorel.dmi.museums_pool.AppController;
import com.calrorel.dmi.museums_pool.R;
import com.calrorel.dmi.museums_pool.card.manager.CardListImageMediaManager;
import com.calrorel.dmi.museums_pool.common.manager.DialogManager;
import com.calrorel.dmi.museums_pool.ui.item.model.ItemDataEvent;
import com.calrorel.dmi.museums_pool.webservice.museumspool.MuseumsPoolServiceGenerator;
import com.calrorel.dmi.museums_pool.webservice.museumspool.api.ItemApi;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.ItemResponse;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Image;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Pdf;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Video;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Vr;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ItemInformationFragment extends Fragment {

    /**
     * Packs the six strings into the arguments bundle under fixed keys, which onCreate reads back
     * by the same keys; arguments are kept when the system recreates the fragment, while
     * constructor parameters would be lost.
     */
    public static ItemInformationFragment newInstance(String title, String apiUri, String itemCode, String language, String visitorId, String imageSize) {
        ItemInformationFragment fragment = new ItemInformationFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("api_uri", apiUri);
        args.putString("item_code", itemCode);
        args.putString("language", language);
        args.putString("visitor_id", visitorId);
        args.putString("image_size", imageSize);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Progress bar
     */
    private IndeterminateRoadRunner mLoadingProgress;
    /**
     * Request fields for the item lookup, first set from the arguments and replaced by each
     * ItemDataEvent before the next load.
     */
    private String mApiUri;
    private String mItemCode;
    private String mLanguage;
    private String mVisitorId;
    private String mImageSize;
    /**
     * Last parsed response body; null until a response arrives, and onViewCreated starts a load
     * only while it is still null.
     */
    private ItemResponse mApiResult;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private CardListImageMediaManager mCardListManager;
    /**
     * Holds the call in flight, or a call that was cancelled; it is nulled after any response and
     * after a failure that was not a cancel, which is how onResume tells an interrupted load from
     * a finished one.
     */
    private Call<ItemResponse> mCallApi;
    /**
     * Context taken in onCreate, used where getActivity may already return null, such as the title
     * fallback and the PDF click handler.
     */
    private Context mContext;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public ItemInformationFragment() {
    }

    /**
     * Adds cards in a fixed order: images, then videos, then VR links, then PDFs, after setting
     * the action bar title to the item's display name. Nothing happens when the result has no
     * item. For example, with three images of which one is main and the visitor not checked in,
     * only the main image yields a card.
     */
    private void createCards(ItemResponse apiResult) {
        if (apiResult.getResult().hasItem()) {
            // Falls back to the context stored in onCreate when the fragment is no longer
            // attached, so a late response can still set the title.
            AppCompatActivity activity = (AppCompatActivity) getActivity();
            if (activity == null) {
                activity = (AppCompatActivity) mContext;
            }

            if (activity != null) {
                activity.getSupportActionBar().setTitle(apiResult.getResult().getItem().getBasicInformation().getDisplayName());
            }
            //Check if it has image
            if (apiResult.getResult().getItem().hasImages()) {
                for (Image item : apiResult.getResult().getItem().getImages()) {
                    //If user is not checked in, only the main image is shown
                    if (AppController.getInstance().isCheckedIn() || item.getIsMain()) {
                        //if audio url is empty addImageCard else addAudioCard.
                        if (item.getAudioUrl().isEmpty()) {
                            mCardListManager.addImageCard(
                                    item.getImageUrl(),
                                    item.getImageUrl(),
                                    item.getWidth(),
                                    item.getHeight(),
                                    item.getDescription(),
                                    (card, view) -> {
                                        //show image
                                    });
                        } else {
                            mCardListManager.addAudioCard(
                                    item.getImageUrl(),
                                    item.getImageUrl(),
                                    item.getWidth(),
                                    item.getHeight(),
                                    item.getAudioUrl(),
                                    item.getDescription());
                        }
                    }
                }
            }

            //check if it has video
            if (apiResult.getResult().getItem().hasVideos()) {
                // Every video becomes a card whether or not the visitor is checked in, unlike
                // images.
                for (Video item : apiResult.getResult().getItem().getVideos()) {
                    mCardListManager.addVideoCard(
                            item.getVideoUrl(),
                            item.getSnapshotUrl(),
                            item.getWidth(),
                            item.getHeight(),
                            item.getVideoUrl(),
                            item.getDescription()
                    );
                }
            }

            //check if it has other media
            if (apiResult.getResult().getItem().hasOther()) {
                //check if it has Virtual Reality
                for (Vr vr : apiResult.getResult().getItem().getOther().getVrs()) {
                    // VR and PDF lists are read only when hasOther is true, and each entry adds
                    // exactly one card.
                    mCardListManager.addVrCard(
                            vr.getUrl(),
                            vr.getUrl(),
                            (card, view) -> {
                                //show VR
                            });
                }
                //check if it has pdf document
                for (Pdf pdf : apiResult.getResult().getItem().getOther().getPdfs()) {
                    mCardListManager.addDocumentCard(
                            pdf.getUrl(),
                            pdf.getDescription(),
                            (card, view) -> {
                                // A view intent typed as PDF, so the system offers the apps that
                                // open PDF documents.
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(Uri.parse(pdf.getUrl()), "application/pdf");
                                PackageManager pm = mContext.getPackageManager();
                                // startActivity throws ActivityNotFoundException when no activity
                                // matches, so the intent is started only if the query finds at
                                // least one.
                                List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);
                                boolean isIntentSafe = activities.size() > 0;
                                if (isIntentSafe) {
                                    startActivity(intent);
                                }
                            });
                }
            }
        }
    }

    /**
     * Binds the inflated view: sets a placeholder title until the item arrives, attaches the card
     * list to its recycler view, shows the activity's floating button, expands the app bar and
     * wires swipe-to-refresh. The host must be an AppCompatActivity whose layout has the fab,
     * coordinator and appbar views.
     */
    private void initUiInstance(View view) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("...");

        //RecyclerView manager initial
        mCardListManager.setRecyclerView(view, R.id.list_av_card_recyclerview);

        //ProgressBar RoadRunner initial
        mLoadingProgress = view.findViewById(R.id.progress_loading);

        //FAB initial
        FloatingActionButton fabButton = getActivity().findViewById(R.id.fab);
        // The QR scanner screen hides this button, so it is shown again here.
        if (!fabButton.isShown()) {
            fabButton.show();
        }
        CoordinatorLayout coordinatorLayout = getActivity().findViewById(R.id.coordinator);
        AppBarLayout appBarLayout = getActivity().findViewById(R.id.appbar);
        /*show cover collapsing toolbar layout
          * otherwise when user reload list title wouldn't show
          */
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();
        if (behavior != null) {

            // A fling with a negative vertical velocity, marked as consumed, moves the app bar
            // toward its expanded state.
            behavior.onNestedFling(coordinatorLayout, appBarLayout, null, 0, -1000, true);
        }
        //SwipeRefreshLayout initial
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_av_card_list_layout);
        mSwipeRefreshLayout.setOnRefreshListener(
                () -> {
                    // Shows progress first, then resets the card player so nothing keeps playing
                    // from cards that the reload is about to clear.
                    startLoadingProgress();
                    if (mCardListManager != null) {
                        mCardListManager.resetPlayer();
                    }
                    loadData();
                }
        );

    }

    /**
     * Clears the current cards and starts an asynchronous fetch. The result is handled on the
     * callback; mCallApi refers to the newest call until it is answered.
     */
    private void loadData() {
        // Cards are cleared before the request, so the list stays empty until onResponse rebuilds
        // it.
        if (mCardListManager != null) {
            mCardListManager.clear();
        }
        // Create an instance of our Item API interface.
        ItemApi api;
        // A checked-in visitor uses a service built on mApiUri; otherwise the generator's default
        // service is used.
        if (AppController.getInstance().isCheckedIn()) {
            api = MuseumsPoolServiceGenerator.createService(ItemApi.class, mApiUri);
        } else {
            api = MuseumsPoolServiceGenerator.createService(ItemApi.class);
        }

        // Create a call instance for looking up item detail. A call still running is cancelled
        // first, so its answer adds no cards of another load.
        if (mCallApi != null) {
            mCallApi.cancel();
        }
        mCallApi = api.getItem(mItemCode, mLanguage, mVisitorId, mImageSize);
        // Retrofit delivers these callbacks on the Android main thread, so they update views
        // directly.
        mCallApi.enqueue(new Callback<ItemResponse>() {
            @Override
            public void onFailure(Call<ItemResponse> call, Throwable t) {
                mSwipeRefreshLayout.setRefreshing(false);
                // A cancelled call, from onPause or a newer loadData, keeps mCallApi set and shows
                // nothing; any other failure clears mCallApi, shows a notice naming the museum
                // SSID and checks the visitor out.
                if (!call.isCanceled()) {
                    mCallApi = null;
                    DialogManager.showDialogNotice(getString(R.string.dialog_failure_loading_item_content_prefix) + AppController.getInstance().getMuseumSsid() + getString(R.string.dialog_failure_loading_item_content_postfix));
                    AppController.getInstance().checkOut();
                }
                stopLoadingProgress();
            }

            @Override
            public void onResponse(Call<ItemResponse> call, Response<ItemResponse> response) {
                // Any response, even one without a body, ends the load, so onResume will not retry
                // it.
                mCallApi = null;
                mSwipeRefreshLayout.setRefreshing(false);
                stopLoadingProgress();
                mApiResult = response.body();
                // A null body, as with an HTTP error status, adds no cards and shows no dialog;
                // status 1 counts as success and any other status is shown with its description.
                if (mApiResult != null) {
                    if (mApiResult.getStatus() == 1) {
                        //set UI
                        createCards(mApiResult);
                    } else {
                        //Dialog API Error Message Dialog show
                        DialogManager.showDialogApiLoadingError(mApiResult.getStatus(), mApiResult.getStatusDescription());
                    }
                }
            }
        });
    }

    /**
     * Both progress helpers do nothing until initUiInstance has found the view.
     */
    private void startLoadingProgress() {
        if (mLoadingProgress != null) {
            mLoadingProgress.setVisibility(View.VISIBLE);
            mLoadingProgress.start();
        }

    }

    private void stopLoadingProgress() {
        if (mLoadingProgress != null) {
            try {
                // Errors from stop are printed rather than thrown, so the bar is still hidden
                // afterwards.
                mLoadingProgress.stop();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            mLoadingProgress.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //Pass the result on to the card list manager
        if (mCardListManager != null) {
            // Every activity result delivered to this fragment also reaches the card manager.
            mCardListManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("title");
            mApiUri = getArguments().getString("api_uri");
            mItemCode = getArguments().getString("item_code");
            mLanguage = getArguments().getString("language");
            mVisitorId = getArguments().getString("visitor_id");
            mImageSize = getArguments().getString("image_size");
        }

        //get context
        mContext = getContext();

        //CardListManager Initial
        mCardListManager = new CardListImageMediaManager(mContext);

        // Cleared so that onViewCreated starts a load for this instance and the progress helpers
        // stay inert until the view is bound.
        mApiResult = null;
        mLoadingProgress = null;

        // Asks the host activity to rebuild its options menu for this screen.
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_item_information, container, false);
        initUiInstance(rootView);

        //notify current fragment is this.
        AppController.getInstance().setVisibleFragment(ItemInformationFragment.class.getSimpleName());

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //stop player
        if (mCardListManager != null) {
            // Lets the card manager release its player when the fragment is destroyed.
            mCardListManager.onDestroy();
        }
    }

    /**
     * Received on the main thread only while registered, between onStart and onStop; replaces
     * every request field and reloads, cancelling any load still running.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemDataEvent(ItemDataEvent event) {
        event.getTitle();
        mApiUri = event.getApiUri();
        mItemCode = event.getItemCode();
        mLanguage = event.getLanguage();
        mVisitorId = event.getVisitorId();
        mImageSize = event.getImageSize();
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mCardListManager != null) {
            mCardListManager.onPause();
        }
        //Cancel webservice call
        if (mCallApi != null) {
            // Cancelling here stops a response from arriving after the fragment has left the
            // screen. onFailure then sees that the call was cancelled and shows no dialog, and
            // onResume loads again. mCallApi is null once answered.
            mCallApi.cancel();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        //Resume MediaPlayer
        if (mCardListManager != null) {
            mCardListManager.onResume();
        }
        // A load that onPause cancelled before its answer starts again.
        if (mCallApi != null && mCallApi.isCanceled()) {
            startLoadingProgress();
            loadData();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mCardListManager != null) {
            mCardListManager.onStart();
        }
        // Registered here and unregistered in onStop, so item events reach the fragment only while
        // it is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mCardListManager != null) {
            mCardListManager.onStop();
        }
        // Hides progress on leaving the screen; a load cancelled in onPause shows progress again
        // when onResume restarts it.
        stopLoadingProgress();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mApiResult == null) {
            loadData();
        }
    }
}
