package com.calrorel.dmi.museums_pool.ui.museum.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calrorel.dmi.museums_pool.AppController;
import com.calrorel.dmi.museums_pool.R;
import com.calrorel.dmi.museums_pool.ui.museum.adapter.NavigateListRecyclerViewAdapter;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.plan.Plan;

import im.delight.android.webview.AdvancedWebView;
import jp.wasabeef.recyclerview.animators.SlideInLeftAnimator;
import org.parceler.Parcels;

public class RecommendItemNavigateFragment extends Fragment {

    private AdvancedWebView mWebViewNavigate;
    private RecyclerView mRvNavigate;
    private String mTitle;

    private LinearLayoutManager mLayoutManager;
    private NavigateListRecyclerViewAdapter mAdapter;
    private Plan mPlan;

    private AppBarLayout mAppBar;

    // default constructor of fragment.
    public RecommendItemNavigateFragment() {
    }

    /**
     * Create and initiate assigned value of new instance of fragment.
     */
    public static RecommendItemNavigateFragment newInstance(String title, String apiUri, String museumCode, Plan plan) {
        RecommendItemNavigateFragment fragment = new RecommendItemNavigateFragment();

        // prepare arguments for the fragment.
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("api_uri", apiUri);
        args.putString("museum_code", museumCode);
        // The plan is wrapped before it is stored as a parcelable; onCreateView unwraps it with
        // the matching call.
        args.putParcelable("plan", Parcels.wrap(plan));

        // set arguments to the fragment.
        fragment.setArguments(args);
        // return instance to the caller.
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // direct the callback to the webview instance itself.
        mWebViewNavigate.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // notify the fragment has menu contribution.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // initialize fragment view.
        View rootView = inflater.inflate(R.layout.fragment_recommend_plan_navigator, container, false);

        // Both stay empty when the user is not checked in and the fragment has no arguments;
        // neither value is read again in this method.
        String apiUrl = "";
        String museumCode = "";
        if (AppController.getInstance().isCheckedIn()) {
            // check if user has checked in then use system value.
            apiUrl = AppController.getInstance().getMuseumApiUri();
            museumCode = AppController.getInstance().getMuseumCode();
        } else {
            // otherwise, use values passed as fragment arguments.
            if (getArguments() != null) {
                apiUrl = getArguments().getString("api_uri");
                museumCode = getArguments().getString("museum_code");
            }
        }
        // Unlike the branch above, this read has no null check on getArguments(), so the fragment
        // must be created through newInstance.
        mTitle = getArguments().getString("title");
        // Reverses the wrapping applied to the plan in newInstance, so both sides must change
        // together; mPlan is null when no plan was passed, and onViewCreated then skips
        // createNavigate.
        mPlan = Parcels.unwrap(getArguments().getParcelable("plan"));

        // initialize instance and set proper values.
        initUiInstance(rootView);

        // set current fragment name to indicate last back stack fragment for valid screen capture.
        AppController.getInstance().setVisibleFragment(RecommendItemNavigateFragment.class.getSimpleName());

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // release the webview instance.
        if (mWebViewNavigate != null)
            mWebViewNavigate.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Re-expands the activity's shared app bar when this view goes away, so the next screen
        // does not open with it collapsed.
        if (mAppBar != null)
            mAppBar.setExpanded(true);

        // release the webview instance of this view; a view made again has its own.
        if (mWebViewNavigate != null) {
            mWebViewNavigate.onDestroy();
            mWebViewNavigate = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // pause webview instance.
        if (mWebViewNavigate != null)
            mWebViewNavigate.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // resume webview instance.
        if (mWebViewNavigate != null)
            mWebViewNavigate.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Resetting both to null forces createNavigate to build a fresh adapter and layout manager
        // for the new view, since a recreated view has a new RecyclerView with none attached.
        mAdapter = null;
        mLayoutManager = null;

        if (mPlan != null)
            createNavigate(mPlan);
    }

    private void initUiInstance(View parentView) {
        // ---- Set proper data to actionbar component.
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(mTitle);

        // ---- Set proper data to navigator component.
        // find child views from inflated view.
        RelativeLayout layoutNavigate = parentView.findViewById(R.id.layout_plan_navigate);

        // find child webview from inflated view.
        mWebViewNavigate = parentView.findViewById(R.id.webview_plan_navigate);

        mRvNavigate = parentView.findViewById(R.id.recyclerview_plan_navigate);

        // ---- Show the floating action button if it is hidden.
        CoordinatorLayout coordinatorLayout = getActivity().findViewById(R.id.coordinator);
        mAppBar = getActivity().findViewById(R.id.appbar);

        FloatingActionButton fab = getActivity().findViewById(R.id.fab);
        // The activity's shared floating button is shown again because the plan list screen hides
        // it.
        if (!fab.isShown())
            fab.show();
    }

    private void createNavigate(Plan data) {
        // load plan url into webview.
        if (mWebViewNavigate != null) {
            mWebViewNavigate.getSettings().setUseWideViewPort(true);
            mWebViewNavigate.getSettings().setLoadWithOverviewMode(true);

            // getUrl() is not null-checked, so a plan without a URL throws here; an empty URL
            // leaves the webview blank.
            String urlNavigate = data.getUrl();
            if (!urlNavigate.isEmpty())
                mWebViewNavigate.loadUrl(urlNavigate);
        }

        // bind array data from plan data to recyclerview.
        if (mRvNavigate != null) {
            // The adapter is built only once per view, so later calls with a different plan do not
            // replace the list shown.
            if (mAdapter == null) {
                mAdapter = new NavigateListRecyclerViewAdapter(data.getRecommends());
                mRvNavigate.setAdapter(mAdapter);
            }

            if (mLayoutManager == null) {
                mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                mLayoutManager.scrollToPosition(0);
                mRvNavigate.setLayoutManager(mLayoutManager);
            }

            // The item animator is set on every call, unlike the adapter and layout manager, which
            // are set only once.
            mRvNavigate.setItemAnimator(new SlideInLeftAnimator());
        }
    }
}
