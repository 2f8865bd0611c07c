package com.calrorel.dmi.museums_pool.ui.museum.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.glomadrian.roadrunner.IndeterminateRoadRunner;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calrorel.dmi.museums_pool.AppController;
import com.calrorel.dmi.museums_pool.R;
import com.calrorel.dmi.museums_pool.common.manager.DialogManager;
import com.calrorel.dmi.museums_pool.common.manager.SimpleFragmentManager;
import com.calrorel.dmi.museums_pool.ui.museum.adapter.PlanListRecyclerViewAdapter;
import com.calrorel.dmi.museums_pool.webservice.museumspool.MuseumsPoolServiceGenerator;
import com.calrorel.dmi.museums_pool.webservice.museumspool.api.PlanApi;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.PlanResponse;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.plan.Plan;

import im.delight.android.webview.AdvancedWebView;
import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecommendItemPlanFragment extends Fragment {

    private String mApiUri;
    private String mMuseumCode;
    private String mDuration;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RelativeLayout mRlPlan;
    private AdvancedWebView mWebViewPlan;
    private RecyclerView mRvPlan;

    private Call<PlanResponse> mCallPlanApi;
    private PlanResponse mApiPlanResult;
    /** True from the request until its answer or failure, so a cancelled one can be asked again. */
    private boolean mLoadingPlans;

    private RecyclerView.ItemDecoration mItemDecoration;
    private LinearLayoutManager mLayoutManager;
    private PlanListRecyclerViewAdapter mAdapter;

    private IndeterminateRoadRunner mLoadingProgress;

    // default constructor of fragment.
    public RecommendItemPlanFragment() {
    }

    /**
     * Create and initiate assigned value of new instance of fragment.
     *
     * @param apiUri     - Museum api uri.
     * @param museumCode - Museum code.
     * @param duration   - Plan duration.
     * @return A new instance of fragment.
     */
    public static RecommendItemPlanFragment newInstance(String apiUri, String museumCode, String duration) {
        RecommendItemPlanFragment fragment = new RecommendItemPlanFragment();

        // prepare arguments for the fragment.
        Bundle args = new Bundle();
        args.putString("api_uri", apiUri);
        args.putString("museum_code", museumCode);
        args.putString("duration", duration);

        // set arguments to the fragment.
        fragment.setArguments(args);
        // return instance to the caller.
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // direct the callback to the webview instance itself.
        mWebViewPlan.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // notify the fragment has menu contribution.
        setHasOptionsMenu(true);

        mApiPlanResult = null;
        mLoadingProgress = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initialize fragment view.
        View rootView = inflater.inflate(R.layout.fragment_recommend_plan_list, container, false);

        // The checked-in values take priority over the arguments, and they are copied into fields
        // that loadData uses for the request.
        if (AppController.getInstance().isCheckedIn()) {
            // check if user has checked in then use system value.
            mApiUri = AppController.getInstance().getMuseumApiUri();
            mMuseumCode = AppController.getInstance().getMuseumCode();
        } else {
            // otherwise, use values passed as fragment arguments.
            if (getArguments() != null) {
                mApiUri = getArguments().getString("api_uri");
                mMuseumCode = getArguments().getString("museum_code");
            }
        }
        // Read without a null check on getArguments(), so a fragment not built through newInstance
        // throws here.
        mDuration = getArguments().getString("duration");

        // initialize instance and set proper values.
        initUiInstance(rootView);

        // return new inflated view.
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // release the webview instance.
        if (mWebViewPlan != null)
            mWebViewPlan.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // release the webview instance of this view; a view made again has its own.
        if (mWebViewPlan != null) {
            mWebViewPlan.onDestroy();
            mWebViewPlan = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cancels a request still in flight, so its callbacks do not touch views after the
        // fragment is paused; onFailure then sees isCanceled() and shows no dialog, and onResume
        // asks again.
        if (mCallPlanApi != null)
            mCallPlanApi.cancel();

        // pause webview instance.
        if (mWebViewPlan != null)
            mWebViewPlan.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // resume webview instance.
        if (mWebViewPlan != null)
            mWebViewPlan.onResume();

        // ask again for the plans that onPause cancelled before they were answered.
        if (mLoadingPlans && mCallPlanApi.isCanceled())
            loadData();
    }

    @Override
    public void onStop() {
        super.onStop();

        // stop loading indicator.
        stopLoadingProgress();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Cleared so that createPlan attaches a new adapter, layout manager and decoration to the
        // RecyclerView of the newly created view.
        mAdapter = null;
        mLayoutManager = null;
        mItemDecoration = null;

        loadData();
    }

    private void initUiInstance(View parentView) {

        // ---- Find child views from inflated view.
        mRlPlan = parentView.findViewById(R.id.layout_plan_list);

        // find child webview from inflated view.
        mWebViewPlan = parentView.findViewById(R.id.webview_plan_list);

        mRvPlan = parentView.findViewById(R.id.recyclerview_plan_list);
        mLoadingProgress = parentView.findViewById(R.id.progress_loading);

        // ---- Hide the floating action button.
        FloatingActionButton fab = getActivity().findViewById(R.id.fab);
        fab.hide();

        // hide plan list page.
        hidePlanListView();

        // Setup Swipe-to-Refresh on layout.
        mSwipeRefreshLayout = parentView.findViewById(R.id.swipe_refresh_plan_recommend_layout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // start loading indicator.
                startLoadingProgress();
                // reload data from api.
                loadData();
            }
        });
    }

    // show plan list content.
    private void showPlanListView() {
        if (mRlPlan != null)
            mRlPlan.setVisibility(View.VISIBLE);
    }

    // hide plan list content.
    private void hidePlanListView() {
        if (mRlPlan != null)
            mRlPlan.setVisibility(View.INVISIBLE);
    }

    /**
     * The service is built from mApiUri, which can be null or empty when the user is not checked
     * in and no arguments were given; the request is only made in the checked-in branch.
     */
    private void loadData() {

        // create retrofit api service.
        PlanApi planApi = MuseumsPoolServiceGenerator.createService(PlanApi.class, mApiUri);

        // plans are only requested for checked in users.
        if (AppController.getInstance().isCheckedIn()) {
            // call the api to fetch data from server.
            mCallPlanApi = planApi.getPlans(mMuseumCode,
                    AppController.getInstance().getContentLanguage(),
                    mDuration, AppController.getInstance().getUserId(),
                    "s");
            mLoadingPlans = true;

            // enqueue request.
            mCallPlanApi.enqueue(new Callback<PlanResponse>() {

                @Override
                public void onFailure(Call<PlanResponse> call, Throwable t) {
                    // hide swipe-to-refresh circle progress component.
                    mSwipeRefreshLayout.setRefreshing(false);

                    // A cancelled call also reaches onFailure; the dialog is skipped for it so
                    // leaving the screen does not show an error.
                    if (!call.isCanceled()) {
                        mLoadingPlans = false;
                        // show api failure notice to the user.
                        DialogManager.showDialogApiLoadingFailure(t.getMessage());
                    }

                    // stop loading progress circle component.
                    stopLoadingProgress();
                }

                @Override
                public void onResponse(Call<PlanResponse> call, Response<PlanResponse> response) {
                    // hide swipe-to-refresh circle progress component.
                    mSwipeRefreshLayout.setRefreshing(false);
                    // stop loading progress circle component.
                    stopLoadingProgress();
                    // show planlist container.
                    showPlanListView();
                    mLoadingPlans = false;

                    // get response object.
                    mApiPlanResult = response.body();
                    // A null body, for example on an HTTP error, is shown with its HTTP code; the
                    // list is still made visible but stays empty.
                    if (mApiPlanResult != null) {
                        // A status of 1 means success; any other status is shown to the user with
                        // its description, and nothing is drawn.
                        if (mApiPlanResult.getStatus() == 1) {
                            // a new adapter takes the plans of this response.
                            mAdapter = null;
                            createPlan(mApiPlanResult);
                        } else {
                            // show notice dialog.
                            DialogManager.showDialogApiLoadingError(
                                    mApiPlanResult.getStatus(),
                                    mApiPlanResult.getStatusDescription());
                        }
                    } else {
                        // show notice dialog.
                        DialogManager.showDialogApiLoadingError(response.code(), response.message());
                    }
                }
            });
        } else {
            // hide swipe-to-refresh circle progress component.
            mSwipeRefreshLayout.setRefreshing(false);

            // notify the user that check in is required.
            if (mCallPlanApi != null) {
                // The notice appears only after an earlier call exists and was not cancelled, so
                // the first load by a user who is not checked in shows no dialog.
                if (!mCallPlanApi.isCanceled()) {
                    DialogManager.showDialogNotice(getString(R.string.dialog_plan_not_checked_in_notice));
                }
            }

            // stop loading progress circle component.
            stopLoadingProgress();
        }
    }

    private void createPlan(PlanResponse data) {
        // getResult() is not null-checked; a successful status with no result throws here.
        if (data.getResult().hasPlans()) {
            // prepare data with array type.
            final List<Plan> planList = data.getResult().getPlans();

            // load the first plan's url into webview.
            if (mWebViewPlan != null) {
                mWebViewPlan.getSettings().setUseWideViewPort(true);
                mWebViewPlan.getSettings().setLoadWithOverviewMode(true);

                // Only the first plan is shown at first; tapping a list item loads another one.
                if (!planList.isEmpty())
                    mWebViewPlan.loadUrl(planList.get(0).getUrl());
            }

            // bind array data from plan data to recyclerview.
            if (mRvPlan != null) {

                // planList is captured when the adapter is built; each response builds a new one,
                // so click positions index the list shown.
                if (mAdapter == null) {
                    mAdapter = new PlanListRecyclerViewAdapter(planList);

                    mAdapter.setOnItemClickListener(new PlanListRecyclerViewAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            if (mWebViewPlan != null) {
                                // on click item, load the clicked plan's url into webview.
                                if (!planList.isEmpty())
                                    mWebViewPlan.loadUrl(planList.get(position).getUrl());
                            }
                        }
                    });

                    mAdapter.setOnStartButtonClickListener(new PlanListRecyclerViewAdapter.OnStartButtonClickListener() {
                        @Override
                        public void onStartButtonClick(View view, int position) {
                            // on click start button, then start planning.
                            Plan planData = planList.get(position);

                            // Builds a title such as prefix + "Tour A (" + 60 + unit + ")" from
                            // the string resources and the plan's trip time.
                            String plannameFull = getString(R.string.fragment_recommend_plan_name_prefix) + planData.getName() + " (" + planData.getTripTime() + getString(R.string.fragment_recommend_plan_duration_unit) + ")";
                            AppController.getInstance().performClick();

                            // go to navigate plan page.
                            SimpleFragmentManager.changeFragment((AppCompatActivity) getActivity(), RecommendItemNavigateFragment.newInstance(plannameFull, mApiUri, mMuseumCode, planData), true, false);
                        }
                    });

                    mRvPlan.setAdapter(mAdapter);
                }

                if (mLayoutManager == null) {
                    mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                    mLayoutManager.scrollToPosition(0);
                    mRvPlan.setLayoutManager(mLayoutManager);
                }

                // The decoration is added only once per view, because adding it again on every
                // refresh would stack the dividers.
                if (mItemDecoration == null) {
                    mItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
                    mRvPlan.addItemDecoration(mItemDecoration);

                    mRvPlan.setItemAnimator(new SlideInUpAnimator());
                }
            }
        }
    }

    // call this method to show this component.
    private void startLoadingProgress() {
        // Does nothing before initUiInstance has set the indicator, so calling it early is
        // harmless.
        if (mLoadingProgress != null) {
            // hide the whole planlist container.
            hidePlanListView();

            // show this component.
            mLoadingProgress.setVisibility(View.VISIBLE);

            // start animation.
            mLoadingProgress.start();
        }
    }

    // call this method to hide this component.
    private void stopLoadingProgress() {
        if (mLoadingProgress != null) {
            // Exceptions from stopping the animation are caught so the indicator is still hidden;
            // this also runs from onStop and from API callbacks.
            try {
                // stop animation before release.
                mLoadingProgress.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // hide this component.
            mLoadingProgress.setVisibility(View.INVISIBLE);
        }
    }
}
