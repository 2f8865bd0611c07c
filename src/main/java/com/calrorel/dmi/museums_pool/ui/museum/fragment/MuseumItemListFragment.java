package com.calrorel.dmi.museums_pool.ui.museum.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.glomadrian.roadrunner.IndeterminateRoadRunner;
import com.calrorel.dmi.museums_pool.AppController;
import com.calrorel.dmi.museums_pool.R;
import com.calrorel.dmi.museums_pool.card.manager.CardListTopColoredManager;
import com.calrorel.dmi.museums_pool.card.view.TopColoredMaterialLargeImageCard;
import com.calrorel.dmi.museums_pool.common.manager.DialogManager;
import com.calrorel.dmi.museums_pool.webservice.museumspool.MuseumsPoolServiceGenerator;
import com.calrorel.dmi.museums_pool.webservice.museumspool.api.ItemApi;
import com.calrorel.dmi.museums_pool.webservice.museumspool.api.StatisticApi;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.ItemResponseWithPage;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.BasicInformation;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.item.Item;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.statistic.ItemRateResponse;

import it.gmariotti.cardslib.library.internal.Card;

import java.text.DecimalFormat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Single-column list of large item cards for one museum, loaded page by page. The rating and
 * comment buttons sit in a supplemental action layout.
 */
public class MuseumItemListFragment extends Fragment {

    private Context mContext;
    private CardListTopColoredManager mCardListManager;

    /** Swipe refresh layout and loading indicator. */
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private IndeterminateRoadRunner mLoadingProgress;

    /**
     * Base URI for the item service; it is only used when the user is checked in.
     */
    private String mApiUri;
    private String mMuseumCode;

    /** API response object. */
    private ItemResponseWithPage mApiItemResult;
    private ItemRateResponse mApiRateResult;

    /** API call objects. */
    private Call<ItemResponseWithPage> mCallItemApi;
    private Call<ItemRateResponse> mCallRateApi;

    /** True from a page request until its answer or failure, so a cancelled one can be asked again. */
    private boolean mLoadingItems;

    public MuseumItemListFragment() {
        // Required empty public constructor
    }

    /**
     * Return a new instance of fragment.
     *
     * @return the new instance of fragment.
     */
    public static MuseumItemListFragment newInstance(String title, String apiUri, String museumCode) {
        // The keys here must match those read in onCreateView.
        MuseumItemListFragment fragment = new MuseumItemListFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("api_uri", apiUri);
        args.putString("museum_code", museumCode);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Set user rating and refresh rating area on card after completely.
     */
    private void callSetRatingApi(final String itemCode, float rating) {
        // The rating float goes out as its string form, so 5 is sent as "5.0".
        mCallRateApi = MuseumsPoolServiceGenerator.createService(StatisticApi.class)
                .setItemRate(AppController.getInstance().getUserId(), itemCode, String.valueOf(rating));
        mCallRateApi.enqueue(new Callback<ItemRateResponse>() {
            @Override
            public void onResponse(Call<ItemRateResponse> call, Response<ItemRateResponse> response) {
                // get response information
                mApiRateResult = response.body();
                // check response and display result
                if (mApiRateResult != null) {
                    // It works
                    if (mApiRateResult.getStatus() == 1) {
                        // Only a status of 1 updates the card; any other status shows an error
                        // dialog. A null body does nothing.
                        updateCard(itemCode, mApiRateResult);

                    } else {
                        // Error is happened at API
                        DialogManager.showDialogApiLoadingError(mApiRateResult.getStatus(), mApiRateResult.getStatusDescription());
                    }
                }
            }

            @Override
            public void onFailure(Call<ItemRateResponse> call, Throwable t) {
                // Error is happened if call are not canceled
                if (!mCallRateApi.isCanceled()) {
                    DialogManager.showDialogApiLoadingFailure(t.getMessage());
                }
            }
        });
    }

    /**
     * Update view from response result.
     *
     * @param apiResult is response result from API.
     */
    private void createCards(final ItemResponseWithPage apiResult) {
        if (apiResult.getResultWithPage().hasItems()) {
            // setup supplemental layout
            mCardListManager.setSupplementalActionLayoutId(R.layout.supplemental_action_rating_comment);

            for (Item item : apiResult.getResultWithPage().getItems()) {
                // show only rating action
                mCardListManager.clearAction();
                mCardListManager.addRatingAction();

                // displayed variable
                final BasicInformation basicInformation = item.getBasicInformation();
                // Captured as final for the click listener. A non-empty map name is required
                // before the location toast is shown.
                final String mapName = basicInformation.getMapName();

                // add card to display
                mCardListManager.add(basicInformation.getCode(), item.getMainImage(),
                        item.getMainImageWidth(), item.getMainImageHeight(),
                        "", basicInformation.getDisplayName(),
                        "", item.getRateInformation().getRate(), item.getRateInformation().getCount(),
                        basicInformation.getDescription(),
                        new CardListTopColoredManager.OnCardClickListener() {
                            @Override
                            public void onCardClick(Card card, View view) {
                                // The location toast is shown only when the user is checked in and
                                // the item has a map name; getMapName must not return null, or
                                // isEmpty will throw.
                                if (AppController.getInstance().isCheckedIn() && !mapName.isEmpty()) {
                                    Toast.makeText(mContext,
                                            getString(R.string.toast_item_location_label) + mapName, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        }
    }

    /**
     * Initialize card list and controller.
     */
    private void initUiInstance(View view) {
        // card list view
        mCardListManager.setRecyclerView(view, R.id.list_card_recyclerview,
                new LinearLayoutManager(mContext), 5);

        // loading view
        mLoadingProgress = view.findViewById(R.id.progress_loading);

        // swipe layout
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_card_list_layout);
        // A refresh clears the cards and the endless state, then reloads page one.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // clear before refresh data
                if (mCardListManager != null) {
                    // a request still running would add its cards to the refreshed list
                    if (mCallItemApi != null) mCallItemApi.cancel();
                    mCardListManager.clear();
                    mCardListManager.resetEndlessState();
                    startLoadingProgress();
                    loadData(false);
                }
            }
        });

        // load more listener
        // callback when user scrolls to last of list
        mCardListManager.setOnLoadMoreListener(
                new CardListTopColoredManager.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // No request is made outside the loading range, for example after
                        // setItemLoaded in onPause.
                        if (mCardListManager.isLoadingRange()) {
                            mCardListManager.addLoadingSection();
                            loadData(true);
                        }
                    }
                }
        );

        // rating button click listener
        mCardListManager.setSupplementalActionClickListener(new CardListTopColoredManager.OnSupplementalActionClickListener() {
            // The direction action is not added to these cards, so this handler is left empty.
            @Override
            public void onDirectionClick(Card card, View view) {
            }

            @Override
            public void onRatingClick(Card card, View view) {
                // The cast assumes every card the manager creates is a
                // TopColoredMaterialLargeImageCard. The card id is the item code.
                final TopColoredMaterialLargeImageCard ratingCard = (TopColoredMaterialLargeImageCard) card;
                DialogManager.showRatingDialog(ratingCard.getId(), ratingCard.getTitleOverColor().toString(),
                        new DialogManager.OnRatingConfirmListener() {
                            @Override
                            public void onRatingConfirm(String code, float rating) {
                                // A rating below 1 counts as no selection, so nothing is sent.
                                if (rating < 1) {
                                    DialogManager.showDialogNotice(getString(R.string.dialog_notice_rating));
                                } else {
                                    callSetRatingApi(code, rating);
                                }
                            }
                        });
            }
        });
    }

    /**
     * Load data from API.
     */
    private void loadData(final boolean isLoadMore) {
        // call api service
        ItemApi service;
        if (AppController.getInstance().isCheckedIn()) {
            // When checked in, the museum-specific URI is used; otherwise the default endpoint.
            service = MuseumsPoolServiceGenerator.createService(ItemApi.class, mApiUri);
        } else {
            service = MuseumsPoolServiceGenerator.createService(ItemApi.class);
        }

        // The page size is 5 and the page number comes from the card manager.
        mCallItemApi = service.getItems(mMuseumCode, AppController.getInstance().getContentLanguage(), "[]",
                String.valueOf(mCardListManager.getLoadingPage()), String.valueOf(5), "2");
        mLoadingItems = true;
        mCallItemApi.enqueue(new Callback<ItemResponseWithPage>() {
            @Override
            public void onResponse(Call<ItemResponseWithPage> call, Response<ItemResponseWithPage> response) {
                // off swipe layout indicator
                mSwipeRefreshLayout.setRefreshing(false);
                // Indicators are cleared first, so they stop even when the body is null.
                stopLoadingProgress();
                mLoadingItems = false;

                // check response and display result
                mApiItemResult = response.body();
                if (mApiItemResult != null) {
                    // It works
                    if (mApiItemResult.getStatus() == 1) {
                        // prepare paging information
                        mCardListManager.successLoadingApi(isLoadMore, mApiItemResult.getResultWithPage().getNumberOfItems());
                        // create list item from API
                        createCards(mApiItemResult);
                    } else {
                        // Error is happened at API
                        DialogManager.showDialogApiLoadingError(mApiItemResult.getStatus(), mApiItemResult.getStatusDescription());
                        mCardListManager.failLoadingApi();
                    }
                } else {
                    // HTTP error
                    DialogManager.showDialogApiLoadingError(response.code(), response.message());
                    mCardListManager.failLoadingApi();
                }
            }

            @Override
            public void onFailure(Call<ItemResponseWithPage> call, Throwable t) {
                // off swipe layout indicator
                mSwipeRefreshLayout.setRefreshing(false);

                // Error is happened if call are not canceled
                if (!call.isCanceled()) {
                    mLoadingItems = false;
                    DialogManager.showDialogApiLoadingFailure(t.getMessage());
                }

                // display error layout on bottom of list
                mCardListManager.failLoadingApi();

                // off indicator loading
                stopLoadingProgress();
            }
        });
    }

    /**
     * Start loading indicator icon.
     */
    private void startLoadingProgress() {
        if (mLoadingProgress != null) {
            mLoadingProgress.setVisibility(View.VISIBLE);
            // start() starts the indicator animation and stop() stops it.
            mLoadingProgress.start();
        }
    }

    /**
     * Stop loading indicator icon.
     */
    private void stopLoadingProgress() {
        if (mLoadingProgress != null) {
            // Stopping an animation that never started may throw, so the exception is caught and
            // the indicator is still hidden.
            try {
                mLoadingProgress.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mLoadingProgress.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Update rating score in the card.
     *
     * @param code is item code that want to update rating score in the card.
     */
    private void updateCard(String code, ItemRateResponse apiResult) {
        // The card is looked up by item code; the cast relies on the manager's card type. A
        // refresh during the rating call may have removed it, and the refreshed card brings the
        // new rating itself.
        TopColoredMaterialLargeImageCard card = (TopColoredMaterialLargeImageCard) mCardListManager.getCard(code);
        if (card == null) return;
        // The average is formatted to one decimal, so 4.25 becomes "4.2" under DecimalFormat's
        // default half-even rounding.
        card.setRatingOverColor(new DecimalFormat("0.0").format(apiResult.getAverage()));
        card.setRatingCountOverColor(String.valueOf(apiResult.getCount()));
        card.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = getContext();

        // initialize instance object
        mCardListManager = new CardListTopColoredManager(mContext);

        // API response object
        mApiItemResult = null;

        // clear view instance
        mLoadingProgress = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_card_list, container, false);

        // get parameter from argument
        if (AppController.getInstance().isCheckedIn()) {
            // The museum name and the title argument are read but not stored.
            AppController.getInstance().getMuseumName();
            mApiUri = AppController.getInstance().getMuseumApiUri();
            mMuseumCode =  AppController.getInstance().getMuseumCode();

        } else if (getArguments() != null) {
            getArguments().getString("title");
            mApiUri = getArguments().getString("api_uri");
            mMuseumCode = getArguments().getString("museum_code");
        }

        // initial instace variable
        initUiInstance(view);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

        // cancel running api
        if (mCallItemApi != null) mCallItemApi.cancel();

        // disable auto loading for help
        if (mCardListManager != null) mCardListManager.setItemLoaded();
    }

    @Override
    public void onResume() {
        super.onResume();

        // ask again for a first page that onPause cancelled; a cancelled next page is asked for
        // again by the next scroll
        if (mLoadingItems && mCallItemApi.isCanceled() && mCardListManager.getLoadingPage() == 1) loadData(false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();

        // stop loading progress
        stopLoadingProgress();
    }

    /**
     * Loading starts once the view exists, because the callbacks use the swipe layout.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // load data
        loadData(false);
    }
}
