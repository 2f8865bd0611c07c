/*
 * Loads museums page by page from the museum web service and shows them as cards in an endless,
 * pull-to-refresh list. The card manager holds the list, the paging state and the loading row.
 * This fragment builds the request from it and feeds results back through successLoadingApi,
 * failLoadingApi and createCards. mCallApi is shared by loadData, onPause and onResume: it is
 * non-null while a request is pending, and it stays set after a cancel, which is how onResume
 * spots a first page that was interrupted. Tapping a card opens a MuseumFragment for that museum.
 */
package com.calrorel.dmi.museums_pool.ui.home.fragment;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.glomadrian.roadrunner.IndeterminateRoadRunner;
import com.calrorel.dmi.museums_pool.AppController;
import com.calrorel.dmi.museums_pool.R;
import com.calrorel.dmi.museums_pool.card.manager.CardListTopColoredManager;
import com.calrorel.dmi.museums_pool.common.manager.DialogManager;
import com.calrorel.dmi.museums_pool.common.manager.PermissionManager;
import com.calrorel.dmi.museums_pool.common.manager.SimpleFragmentManager;
import com.calrorel.dmi.museums_pool.ui.home.activity.MainActivity;
import com.calrorel.dmi.museums_pool.ui.museum.fragment.MuseumFragment;
import com.calrorel.dmi.museums_pool.webservice.museumspool.MuseumsPoolServiceGenerator;
import com.calrorel.dmi.museums_pool.webservice.museumspool.api.MuseumApi;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.MuseumResponseWithPage;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.BasicInformation;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.museum.Museum;

import it.gmariotti.cardslib.library.internal.Card;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeMuseumListFragment extends Fragment {

    private Context mContext;
    private CardListTopColoredManager mCardListManager;
    private IndeterminateRoadRunner mLoadingProgress;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Pending museum request, or null once an answer arrives. A cancelled call is not cleared, so
     * its isCanceled flag stays readable.
     */
    private Call<MuseumResponseWithPage> mCallApi;
    /**
     * Body of the most recent response, which may be null. It is kept only until the next response
     * replaces it.
     */
    private MuseumResponseWithPage mApiResult;
    private Activity mActivity;

    public HomeMuseumListFragment() {

    }

    public static HomeMuseumListFragment newInstance(String title) {
        HomeMuseumListFragment fragment = new HomeMuseumListFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * isSwipeRightMovement is false for a first page or a refresh and true for a load-more. It is
     * passed unchanged to successLoadingApi, so the card manager can tell how to place the new
     * page.
     */
    private void loadData(boolean isSwipeRightMovement) {
        MuseumApi service;
        // An offline museum uses a service bound to the URI held by AppController; otherwise the
        // generator's default endpoint is used.
        if (AppController.getInstance().isOfflineMuseum()) {
            service = MuseumsPoolServiceGenerator.createService(MuseumApi.class, AppController.getInstance().getMuseumApiUri());
        } else {
            service = MuseumsPoolServiceGenerator.createService(MuseumApi.class);
        }
        String includeFields = "[]";
        Location location = AppController.getInstance().getLocation();
        // The page size of 5 matches the value given to setRecyclerView, and the two should stay
        // equal. The page number comes from the card manager, so paging state lives there.
        // A call still running (a pull to refresh during a load) is cancelled first, so its late
        // answer adds no cards to the reset list.
        if (mCallApi != null) {
            mCallApi.cancel();
        }
        mCallApi = service.getMuseums(AppController.getInstance().getContentLanguage(), includeFields, String.valueOf(mCardListManager.getLoadingPage()), String.valueOf(5), "2", String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()), "1000");
        mCallApi.enqueue(new Callback<MuseumResponseWithPage>() {
            @Override
            public void onResponse(@NonNull Call<MuseumResponseWithPage> call, @NonNull Response<MuseumResponseWithPage> response) {
                // The refresh spinner and progress stop on every response, even one with a null
                // body. A null body ends the load with no cards and no dialog, as a failed load.
                mCallApi = null;
                mSwipeRefreshLayout.setRefreshing(false);
                stopLoadingProgress();
                mApiResult = response.body();
                if (mApiResult != null) {
                    if (mApiResult.getStatus() == 1) {
                        // The card manager is told the item count before any cards are added, so
                        // its paging state covers this page when createCards appends to the list.
                        mCardListManager.successLoadingApi(isSwipeRightMovement, mApiResult.getResultWithPage().getNumberOfItems());
                        createCards(mApiResult);
                    } else {
                        // A non-1 status shows the server's status code and description, then ends
                        // the load as failed.
                        DialogManager.showDialogApiLoadingError(mApiResult.getStatus(), mApiResult.getStatusDescription());
                        mCardListManager.failLoadingApi();
                    }
                } else {
                    mCardListManager.failLoadingApi();
                }
            }

            @Override
            public void onFailure(@NonNull Call<MuseumResponseWithPage> call, @NonNull Throwable t) {
                mSwipeRefreshLayout.setRefreshing(false);
                // A cancel from onPause or from a newer loadData also lands here. In that case no
                // dialog is shown and mCallApi keeps the cancelled call, which onResume checks.
                // Every failure still ends the load and stops the progress.
                if (!call.isCanceled()) {
                    mCallApi = null;
                    DialogManager.showDialogApiLoadingFailure(t.getMessage());
                }
                mCardListManager.failLoadingApi();
                stopLoadingProgress();
            }
        });
    }

    /**
     * Appends one card per museum in the page. A page without museums adds nothing, although
     * successLoadingApi has already run for it.
     */
    private void createCards(MuseumResponseWithPage apiResult) {
        if (apiResult.getResultWithPage().hasMuseums()) {
            mCardListManager.setSupplementalActionLayoutId(R.layout.supplemental_action_direction);
            for (final Museum museum : apiResult.getResultWithPage().getMuseums()) {
                // Actions are cleared before each card, so each card carries only the direction
                // action for its own coordinates and name, not those of earlier museums.
                mCardListManager.clearAction();
                mCardListManager.addDirectionAction(museum.getLocation().getLatitude(), museum.getLocation().getLongitude(), museum.getBasicInformation().getDisplayName());

                BasicInformation basicInformation = museum.getBasicInformation();
                // Kept as final locals so the click listener captures this museum's values rather
                // than those of the loop's last item.
                final String displayName = basicInformation.getDisplayName();
                final String serverPath = museum.getConfig().getServerPath();
                mCardListManager.add(
                        basicInformation.getCode(),
                        museum.getMainImage(),
                        museum.getMainImageWidth(),
                        museum.getMainImageHeight(),
                        "",
                        basicInformation.getDisplayName(),
                        "",
                        "",
                        "",
                        "",
                        new CardListTopColoredManager.OnCardClickListener() {
                            @Override
                            public void onCardClick(Card card, View view) {
                                // A tap shows the museum name, runs AppController's click
                                // handling, and then swaps in a MuseumFragment built from the
                                // name, the server path and the tapped card's id.
                                Toast.makeText(mContext, displayName, Toast.LENGTH_SHORT).show();
                                AppController.getInstance().performClick();
                                Fragment fragment = MuseumFragment.newInstance(displayName, serverPath, card.getId());
                                SimpleFragmentManager.changeFragment((AppCompatActivity) getActivity(), fragment, true, false);
                            }
                        });
            }
        }
    }

    /**
     * Wires the card manager to this view's recycler with a page size of 5, and connects the
     * progress view, pull-to-refresh and load-more. It runs on each onCreateView, so a recreated
     * view is wired again.
     */
    private void initUiInstance(View view) {

        mCardListManager.setRecyclerView(view, R.id.list_card_recyclerview, new LinearLayoutManager(mContext), 5);
        mLoadingProgress = view.findViewById(R.id.progress_loading);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_card_list_layout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh empties the list and resets endless paging before loading, so the new
                // request asks for the first page. When the host is MainActivity, it also asks
                // that activity to update the location.
                if (mCardListManager != null) {
                    mCardListManager.clear();
                    mCardListManager.resetEndlessState();
                    if (mActivity instanceof MainActivity) {
                        ((MainActivity) mActivity).updateLocationAfterPermissionGranted();
                    }
                    startLoadingProgress();
                    loadData(false);
                }
            }
        });

        mCardListManager.setOnLoadMoreListener(new CardListTopColoredManager.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more fires only while the manager reports a loading range. A loading row is
                // added first, then the next page is requested with isSwipeRightMovement set to
                // true.
                if (mCardListManager.isLoadingRange()) {
                    mCardListManager.addLoadingSection();
                    loadData(true);
                }
            }
        });

        mCardListManager.setSupplementalActionClickListener(new CardListTopColoredManager.OnSupplementalActionClickListener() {
            @Override
            public void onRatingClick(Card card, View view) {

            }

            @Override
            public void onDirectionClick(Card card, View view) {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String title = getArguments().getString("title");
        }

        // Context, activity and the card manager are taken once per fragment instance. The manager
        // therefore keeps its cards and paging across view recreation.
        mContext = getContext();
        mCardListManager = new CardListTopColoredManager(mContext);
        mApiResult = null;
        mLoadingProgress = null;
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_card_list, container, false);
        initUiInstance(view);
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are handed to PermissionManager with request code 2030 and the
        // storage-denied message. Only a grant triggers shareCard on the card manager.
        PermissionManager.onRequestPermissionsResultOnFragment(requestCode,
                permissions,
                grantResults,
                (AppCompatActivity) getActivity(),
                2030,
                getString(R.string.write_external_storage_permission_denied),
                new PermissionManager.onPermissionCompletedListener() {
                    @Override
                    public void onGrantedPermission() {
                        mCardListManager.shareCard();
                    }
                });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first page is requested once the view exists, because loadData touches the swipe
        // layout and the card manager's recycler in its callbacks.
        loadData(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A first page that onPause cancelled before its answer is asked for again; a cancelled
        // load-more gave its loading row back and loads again on the next scroll.
        if (mCallApi != null && mCallApi.isCanceled() && mCardListManager.getLoadingPage() == 1) {
            startLoadingProgress();
            loadData(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The in-flight request is cancelled here (mCallApi is null once answered), and
        // setItemLoaded runs whether or not a load was active.
        if (mCallApi != null) {
            mCallApi.cancel();
        }
        if (mCardListManager != null) {
            mCardListManager.setItemLoaded();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only the progress animation stops here. The request itself is cancelled in onPause.
        stopLoadingProgress();
    }

    private void startLoadingProgress() {
        // Both helpers do nothing until initUiInstance has found the progress view.
        if (mLoadingProgress != null) {
            mLoadingProgress.setVisibility(View.VISIBLE);
            mLoadingProgress.start();
        }
    }

    private void stopLoadingProgress() {
        if (mLoadingProgress != null) {
            // An exception from stop is printed and ignored, so the view is still hidden
            // afterwards.
            try {
                mLoadingProgress.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mLoadingProgress.setVisibility(View.INVISIBLE);
        }
    }
}
