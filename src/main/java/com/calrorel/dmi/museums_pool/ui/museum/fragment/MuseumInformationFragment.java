package com.calrorel.dmi.museums_pool.ui.museum.fragment;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.glomadrian.roadrunner.IndeterminateRoadRunner;
import com.calrorel.dmi.museums_pool.AppController;
import com.calrorel.dmi.museums_pool.R;
import com.calrorel.dmi.museums_pool.card.manager.CardTopColoredManager;
import com.calrorel.dmi.museums_pool.common.manager.DialogManager;
import com.calrorel.dmi.museums_pool.common.manager.PermissionManager;
import com.calrorel.dmi.museums_pool.webservice.museumspool.MuseumsPoolServiceGenerator;
import com.calrorel.dmi.museums_pool.webservice.museumspool.api.MuseumApi;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.MuseumResponse;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.BasicInformation;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Contact;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.museum.Museum;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.view.CardViewNative;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Information tab of the museum screen: the museum's profile (image, name, description and
 * contact details) in one top-coloured card, with a direction action to the museum and a share
 * action that sends the card as an image.
 */
public class MuseumInformationFragment extends Fragment {

    private Context mContext;
    private CardTopColoredManager mCardManager;
    private CardViewNative mCardView;

    /** Swipe refresh layout and loading indicator. */
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private IndeterminateRoadRunner mLoadingProgress;

    /**
     * Base URI for the museum service; it is only used when the user is checked in, otherwise the
     * default service is created.
     */
    private String mApiUri;
    private String mMuseumCode;

    /** API response object, kept to rebuild the card when the view is created again. */
    private MuseumResponse mApiResult;
    private Call<MuseumResponse> mCallApi;

    public MuseumInformationFragment() {
        // Required empty public constructor
    }

    /**
     * Return a new instance of fragment.
     *
     * @return the new instance of fragment.
     */
    public static MuseumInformationFragment newInstance(String title, String apiUri, String museumCode) {
        MuseumInformationFragment fragment = new MuseumInformationFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("api_uri", apiUri);
        args.putString("museum_code", museumCode);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Show the museum's profile in the card.
     */
    private void createCard(Museum museum) {
        BasicInformation basicInformation = museum.getBasicInformation();
        String address = museum.hasContact() ? museum.getContact().getAddress() : "";

        // actions of this card: direction (when the museum has a position) and share
        mCardManager.clear();
        if (museum.hasLocation() && museum.getLocation().getLatitude() != null
                && museum.getLocation().getLongitude() != null) {
            mCardManager.addDirectionAction(museum.getLocation().getLatitude(),
                    museum.getLocation().getLongitude(), basicInformation.getDisplayName());
        }
        mCardManager.addShareImageAction();

        mCardManager.addCard(basicInformation.getCode(), museum.getMainImage(),
                museum.getMainImageWidth(), museum.getMainImageHeight(), "",
                basicInformation.getDisplayName(), address, createContent(museum),
                mCardView, R.layout.supplemental_action_direction_share,
                (card, view) -> {
                    // the whole profile is already shown, a tap does nothing more
                });
    }

    /**
     * Description followed by the contact details that the museum has.
     */
    private CharSequence createContent(Museum museum) {
        StringBuilder content = new StringBuilder(museum.getBasicInformation().getDescription());
        if (museum.hasContact()) {
            Contact contact = museum.getContact();
            appendDetail(content, R.string.museum_info_address_label, contact.getAddress());
            appendDetail(content, R.string.museum_info_opening_time_label, contact.getOperatedTime());
            appendDetail(content, R.string.museum_info_price_label, contact.getPrice());
            appendDetail(content, R.string.museum_info_email_label, contact.getEmail());
            appendDetail(content, R.string.museum_info_website_label, contact.getWebsite());
        }
        return content;
    }

    private void appendDetail(StringBuilder content, int labelId, String value) {
        if (!value.isEmpty()) {
            if (content.length() > 0) content.append("\n\n");
            content.append(getString(labelId)).append(": ").append(value);
        }
    }

    /**
     * Initialize card view and controller.
     */
    private void initUiInstance(View view) {
        mCardView = view.findViewById(R.id.card_museum_information);

        // loading view
        mLoadingProgress = view.findViewById(R.id.progress_loading);

        // swipe layout
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_card_list_layout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        // sharing the card as an image needs the storage permission first
        mCardManager.setSupplementalActionClickListener(new CardTopColoredManager.OnSupplementalActionClickListener() {
            @Override
            public void onDirectionClick(Card card, View view) {
            }

            @Override
            public void onShareClick(Card card, View view) {
                PermissionManager.checkRuntimePermissionOnFragment((AppCompatActivity) getActivity(),
                        MuseumInformationFragment.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2030,
                        getString(R.string.dialog_share_permission_rationale),
                        () -> mCardManager.shareCard());
            }
        });
    }

    /**
     * Load the museum's profile from API.
     */
    private void loadData() {
        // call api service
        MuseumApi service;
        if (AppController.getInstance().isCheckedIn()) {
            service = MuseumsPoolServiceGenerator.createService(MuseumApi.class, mApiUri);
        } else {
            service = MuseumsPoolServiceGenerator.createService(MuseumApi.class);
        }

        mCallApi = service.getMuseumProfile(AppController.getInstance().getContentLanguage(), mMuseumCode, "2");
        mCallApi.enqueue(new Callback<MuseumResponse>() {
            @Override
            public void onResponse(Call<MuseumResponse> call, Response<MuseumResponse> response) {
                // off swipe layout indicator
                mSwipeRefreshLayout.setRefreshing(false);
                stopLoadingProgress();

                // check response and display result
                mApiResult = response.body();
                if (mApiResult != null) {
                    // It works
                    if (mApiResult.getStatus() == 1) {
                        if (mApiResult.getResult().hasMuseum()) {
                            createCard(mApiResult.getResult().getMuseum());
                        }
                    } else {
                        // Error is happened at API
                        DialogManager.showDialogApiLoadingError(mApiResult.getStatus(), mApiResult.getStatusDescription());
                    }
                }
            }

            @Override
            public void onFailure(Call<MuseumResponse> call, Throwable t) {
                // off swipe layout indicator
                mSwipeRefreshLayout.setRefreshing(false);

                // Error is happened if call are not canceled
                if (!mCallApi.isCanceled()) {
                    DialogManager.showDialogApiLoadingFailure(t.getMessage());
                }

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
            mLoadingProgress.start();
        }
    }

    /**
     * Stop loading indicator icon.
     */
    private void stopLoadingProgress() {
        if (mLoadingProgress != null) {
            try {
                mLoadingProgress.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mLoadingProgress.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = getContext();

        // initialize instance object
        mCardManager = new CardTopColoredManager(mContext);

        // API response object
        mApiResult = null;

        // clear view instance
        mLoadingProgress = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_museum_information, container, false);

        // get parameter from argument; a check-in overrides the arguments
        if (AppController.getInstance().isCheckedIn()) {
            mApiUri = AppController.getInstance().getMuseumApiUri();
            mMuseumCode = AppController.getInstance().getMuseumCode();
        } else if (getArguments() != null) {
            mApiUri = getArguments().getString("api_uri");
            mMuseumCode = getArguments().getString("museum_code");
        }

        // initial instance variable
        initUiInstance(view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // load data, or show the profile already loaded on the new view
        if (mApiResult != null && mApiResult.getStatus() == 1 && mApiResult.getResult().hasMuseum()) {
            createCard(mApiResult.getResult().getMuseum());
        } else {
            startLoadingProgress();
            loadData();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant of the storage permission asked for by the share action shares the card.
        PermissionManager.onRequestPermissionsResultOnFragment(requestCode,
                permissions,
                grantResults,
                (AppCompatActivity) getActivity(),
                2030,
                getString(R.string.write_external_storage_permission_denied),
                () -> mCardManager.shareCard());
    }

    @Override
    public void onPause() {
        super.onPause();

        // cancel running api
        if (mCallApi != null) mCallApi.cancel();
    }

    @Override
    public void onStop() {
        super.onStop();

        // stop loading progress
        stopLoadingProgress();
    }
}
