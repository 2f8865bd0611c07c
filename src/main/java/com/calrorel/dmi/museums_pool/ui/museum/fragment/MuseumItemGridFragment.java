package com.calrorel.dmi.museums_pool.ui.museum.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.glomadrian.roadrunner.IndeterminateRoadRunner;
import com.calrorel.dmi.museums_pool.AppController;
import com.calrorel.dmi.museums_pool.R;
import com.calrorel.dmi.museums_pool.card.manager.CardGridSimpleManager;
import com.calrorel.dmi.museums_pool.card.view.RatingHeaderInnerCard;
import com.calrorel.dmi.museums_pool.common.manager.DialogManager;
import com.calrorel.dmi.museums_pool.common.manager.SimpleFragmentManager;
import com.calrorel.dmi.museums_pool.ui.item.fragment.ItemInformationFragment;
import com.calrorel.dmi.museums_pool.webservice.museumspool.MuseumsPoolServiceGenerator;
import com.calrorel.dmi.museums_pool.webservice.museumspool.api.ItemApi;
import com.calrorel.dmi.museums_pool.webservice.museumspool.api.StatisticApi;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.ItemResponseWithPage;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.BasicInformation;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.item.Item;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.statistic.ItemRateResponse;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;
import it.gmariotti.cardslib.library.internal.base.BaseCard;

import java.text.DecimalFormat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Grid of item cards for one museum, loaded page by page from the item API. When the user is
 * checked in, the museum comes from the app controller and the fragment arguments are not read.
 */
public class MuseumItemGridFragment extends Fragment {

    private Context mContext;
    private CardGridSimpleManager mCardListManager;

    /** Swipe refresh layout and loading indicator. */
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private IndeterminateRoadRunner mLoadingProgress;

    /**
     * Base URI for the item service; it is only used when the user is checked in, otherwise the
     * default service is created.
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

    /**
     * Android recreates fragments through this no-argument constructor, so all input must go
     * through the arguments set in newInstance.
     */
    public MuseumItemGridFragment() {
        // Required empty public constructor
    }

    /**
     * Return a new instance of fragment.
     *
     * @return the new instance of fragment.
     */
    public static MuseumItemGridFragment newInstance(String title, String apiUri, String museumCode) {
        // The keys "title", "api_uri" and "museum_code" must match the keys read back in
        // onCreateView.
        MuseumItemGridFragment fragment = new MuseumItemGridFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("api_uri", apiUri);
        args.putString("museum_code", museumCode);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Set user rating and refresh view after completely.
     */
    private void callSetRatingApi(final String itemCode, float rating) {
        // The rating is sent as a string built from the float, so a rating of 4 goes out as "4.0".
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
                        // Only a status of 1 counts as success; any other status shows an error
                        // dialog and leaves the card unchanged. A null body is ignored silently.
                        updateCard(itemCode, mApiRateResult);

                    } else {
                        // Error is happened at API
                        DialogManager.showDialogApiLoadingError(mApiRateResult.getStatus(), mApiRateResult.getStatusDescription());
                    }
                }
            }

            // onPause cancels this call, which also ends up here, so the isCanceled check keeps a
            // cancelled request from showing a failure dialog.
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
        // With an empty page no cards are added, but paging state was already updated by
        // successLoadingApi before this call.
        if (apiResult.getResultWithPage().hasItems()) {
            for (Item item : apiResult.getResultWithPage().getItems()) {
                final BasicInformation basicInformation = item.getBasicInformation();
                // Captured as final so the click listener below can pass it to the item page after
                // the loop moves on.
                final String displayName = basicInformation.getDisplayName();

                // The card id is the item code, which is what updateCard later looks up and what
                // the click handler passes on as the item id.
                mCardListManager.add(basicInformation.getCode(), item.getMainImage(),
                        item.getMainImageWidth(), item.getMainImageHeight(),
                        "", basicInformation.getDisplayName(),
                        item.getRateInformation().getRate(), item.getRateInformation().getCount(),
                        "", R.menu.item_card,
                        null,
                        new CardHeader.OnClickCardHeaderPopupMenuListener() {
                            @Override
                            public void onMenuItemClick(BaseCard card, MenuItem menuItem) {
                                if (menuItem.getItemId() == R.id.action_rating) {
                                    DialogManager.showRatingDialog(basicInformation.getCode(), basicInformation.getDisplayName(),
                                            new DialogManager.OnRatingConfirmListener() {
                                                @Override
                                                public void onRatingConfirm(String code, float rating) {
                                                    // A rating below 1 means no star was chosen, so a
                                                    // notice is shown and nothing is sent.
                                                    if (rating < 1) {
                                                        DialogManager.showDialogNotice(getString(R.string.dialog_notice_rating));
                                                    } else {
                                                        callSetRatingApi(code, rating);
                                                    }
                                                }
                                            });
                                }
                            }
                        },
                        new CardGridSimpleManager.OnCardClickListener() {
                            @Override
                            public void onCardClick(Card card, View view) {
                                // The last two boolean arguments are passed as true and false;
                                // their meaning is defined in SimpleFragmentManager.
                                AppController.getInstance().performClick();

                                SimpleFragmentManager.changeFragment(
                                        (AppCompatActivity) getActivity(),
                                        ItemInformationFragment.newInstance(displayName,
                                                item.getConfig().getServerPath(), card.getId(),
                                                AppController.getInstance().getContentLanguage(),
                                                AppController.getInstance().getUserId(), "2"), true, false);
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
        mCardListManager.setGridView(view, R.id.list_card_staggeredgridview,
                new StaggeredGridLayoutManager(mContext.getResources().getInteger(R.integer.grid_column),
                        StaggeredGridLayoutManager.VERTICAL), 10);

        // loading view
        mLoadingProgress = view.findViewById(R.id.progress_loading);

        // swipe layout
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_card_list_layout);
        // A refresh throws away every card and the paging state, then loads page one again with
        // isLoadMore set to false.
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
                new CardGridSimpleManager.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // This guard stops a new page request while the manager is outside its
                        // loading range, for example after the last page or after onPause called
                        // setItemLoaded.
                        if (mCardListManager.isLoadingRange()) {
                            mCardListManager.addLoadingSection();
                            loadData(true);
                        }
                    }
                }
        );
    }

    /**
     * Load data from API.
     */
    private void loadData(final boolean isLoadMore) {
        // call api service
        ItemApi service;
        // When checked in, the service uses the museum's own API URI; otherwise it uses the
        // default endpoint.
        if (AppController.getInstance().isCheckedIn()) {
            service = MuseumsPoolServiceGenerator.createService(ItemApi.class, mApiUri);
        } else {
            service = MuseumsPoolServiceGenerator.createService(ItemApi.class);
        }

        // The page size is 10 here and must match the threshold of 10 given to setGridView, or
        // paging will drift. The page number comes from the card manager.
        mCallItemApi = service.getItems(mMuseumCode, AppController.getInstance().getContentLanguage(), "[]",
                String.valueOf(mCardListManager.getLoadingPage()), String.valueOf(10), "2");
        mLoadingItems = true;
        mCallItemApi.enqueue(new Callback<ItemResponseWithPage>() {
            // The refresh spinner and the loading indicator are both stopped before the body is
            // checked, so they clear even when the body is null.
            @Override
            public void onResponse(Call<ItemResponseWithPage> call, Response<ItemResponseWithPage> response) {
                // off swipe layout indicator
                mSwipeRefreshLayout.setRefreshing(false);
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

            // failLoadingApi runs even for a cancelled call, so paging state resets after onPause
            // as well.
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
            // start() starts the indicator animation; stop() in stopLoadingProgress stops it.
            mLoadingProgress.start();
        }
    }

    /**
     * Stop loading indicator icon.
     */
    private void stopLoadingProgress() {
        if (mLoadingProgress != null) {
            // The stop call can throw if the animation never started, for example when onStop runs
            // before any load. Catching it here keeps the indicator hidden either way.
            try {
                mLoadingProgress.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mLoadingProgress.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Update rating score and number of ratings in the card.
     *
     * @param code is item code that want to update rating score in the card.
     */
    private void updateCard(String code, ItemRateResponse apiResult) {
        // The card is found by item code; a refresh during the rating call may have removed it,
        // and the refreshed card brings the new rating itself.
        Card card = mCardListManager.getCard(code);
        if (card == null) return;
        RatingHeaderInnerCard ratingCard = (RatingHeaderInnerCard) card.getCardHeader();
        // The average is shown with one decimal, so 3.666 becomes "3.7". The count is shown as a
        // plain integer string.
        ratingCard.setRating(new DecimalFormat("0.0").format(apiResult.getAverage()), String.valueOf(apiResult.getCount()));
        card.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mContext is set once here and reused by the card manager and by initUiInstance.
        mContext = getContext();

        // initialize instance object
        mCardListManager = new CardGridSimpleManager(mContext);

        // API response object
        mApiItemResult = null;

        // clear view instance
        mLoadingProgress = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_card_staggered_grid, container, false);

        // get parameter from argument
        if (AppController.getInstance().isCheckedIn()) {
            // The museum name and the title argument are read here but never used.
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
        // Both calls are cancelled so that no callback touches the views after the fragment is
        // paused.
        if (mCallRateApi != null) mCallRateApi.cancel();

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
    public void onStop() {
        super.onStop();

        // stop loading progress
        stopLoadingProgress();
    }

    /**
     * The first load starts only after the view and the card manager's grid exist, because
     * loadData touches the swipe layout in its callbacks.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // load data
        loadData(false);
    }
}
