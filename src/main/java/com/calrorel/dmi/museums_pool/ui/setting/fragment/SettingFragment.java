package com.calrorel.dmi.museums_pool.ui.setting.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.akexorcist.localizationactivity.LocalizationActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calrorel.dmi.museums_pool.AppController;
import com.calrorel.dmi.museums_pool.R;
import com.calrorel.dmi.museums_pool.common.manager.DialogManager;
import com.calrorel.dmi.museums_pool.webservice.museumspool.MuseumsPoolServiceGenerator;
import com.calrorel.dmi.museums_pool.webservice.museumspool.api.MuseumApi;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.LanguageResponse;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.language.Language;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lets the user pick an app language and a content language; choices are written straight to
 * AppController and applied when the view is destroyed.
 */
public class SettingFragment extends Fragment {
    // Define variable for saving the given parameter
    private String mTitle;

    // Define variables for saving data
    private List<String> mAppLanguageCodeList;
    private List<String> mAppLanguageDescriptionList;
    private List<String> mContentLanguageCodeList;
    private List<String> mContentLanguageDescriptionList;
    private String mPresetAppLanguage;
    private String mPresetContentLanguage;

    // Use context for displaying toast
    private Context mContext;

    // Use for keep the information of backend server
    private Call<LanguageResponse> mCallApi;
    private LanguageResponse mApiResult;

    // Define UI instances
    private MaterialSpinner mAppLanguageSpinner;
    private MaterialSpinner mContentLanguageSpinner;
    private ArrayAdapter<String> mAppAdapter;
    private ArrayAdapter<String> mContentAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    public SettingFragment() {
        // Required empty public constructor
    }

    private void createAppLanguageSpinner() {
        // convert resource string array to string list
        mAppLanguageCodeList = Arrays.asList(getResources().getStringArray(R.array.list_country_code));
        mAppLanguageDescriptionList = Arrays.asList(getResources().getStringArray(R.array.list_country_description));
        // Arrays.asList over a resource array never yields null; an empty array skips building the
        // spinner entirely.
        if (mAppLanguageCodeList != null && !mAppLanguageCodeList.isEmpty()) {
            // Setup ArrayAdapter, make spinner menu using description string and display
            mAppAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, mAppLanguageDescriptionList);
            mAppAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mAppLanguageSpinner.setAdapter(mAppAdapter);
            // Called with four zeros before the preset selection is applied below.
            mAppLanguageSpinner.setPaddingSafe(0, 0, 0, 0);

            // Show last preset if it was set
            if (!mPresetAppLanguage.isEmpty()) {
                // Find position of target language
                int pos = mAppLanguageCodeList.indexOf(mPresetAppLanguage);
                // The selection index is shifted by one because MaterialSpinner places its hint at
                // position zero, so list index 0 is spinner position 1.
                if (pos >= 0) mAppLanguageSpinner.setSelection(pos + 1);
            }
            // If never set, so setup default language to English
            else {
                // Find position of target language
                int pos = mAppLanguageCodeList.indexOf("en");
                // English is stored as the default only when "en" exists in the resource list;
                // otherwise the preset stays empty.
                if (pos >= 0) {
                    mAppLanguageSpinner.setSelection(pos + 1);
                    AppController.getInstance().setAppLanguage(mPresetAppLanguage = "en");
                }
            }

            // The listener is attached after the initial setSelection so the preset, not a
            // callback, decides the starting value.
            mAppLanguageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // store the chosen language code, or empty when the position is negative
                    AppController.getInstance().setAppLanguage(
                            (position >= 0) ?
                                    mAppLanguageCodeList.get(position) : ""
                    );
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // do nothing yet
                }
            });
        }

    }

    private void createContentLanguageSpinner(LanguageResponse data) {
        // The content list comes from the server, so this spinner depends on a successful language
        // call.
        if (data.getResult().hasLanguages()) {
            List<Language> languages = data.getResult().getLanguages();

            if (languages != null && !languages.isEmpty()) {
                // Codes and descriptions are appended in the same order, keeping index i of both
                // lists for the same language.
                for (Language language : languages) {
                    // collect code and description string
                    mContentLanguageCodeList.add(language.getCode());
                    mContentLanguageDescriptionList.add(language.getName());
                }

                // Setup ArrayAdapter, make spinner menu using description string and display
                mContentAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, mContentLanguageDescriptionList);
                mContentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                mContentLanguageSpinner.setAdapter(mContentAdapter);
                mContentLanguageSpinner.setPaddingSafe(0, 0, 0, 0);

                // Show last preset if it was set
                if (!mPresetContentLanguage.isEmpty()) {
                    // Find position of target language
                    int pos = mContentLanguageCodeList.indexOf(mPresetContentLanguage);
                    // Same one-position hint offset as the app spinner: code index 2 maps to
                    // spinner position 3.
                    if (pos >= 0) mContentLanguageSpinner.setSelection(pos + 1);
                }
                // If never set, so setup default language to English
                else {
                    // Find position of target language
                    int pos = mContentLanguageCodeList.indexOf("en-US");
                    // The content default is "en-US", not "en"; it is stored only if the server
                    // returned that code.
                    if (pos >= 0) {
                        mContentLanguageSpinner.setSelection(pos + 1);
                        AppController.getInstance().setContentLanguage(mPresetContentLanguage = "en-US");
                    }
                }

                // Position from the spinner is used as a direct code index here, unlike the +1
                // used when selecting.
                mContentLanguageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // store the chosen language code, or empty when the position is negative
                        AppController.getInstance().setContentLanguage(
                                (position >= 0) ?
                                        mContentLanguageCodeList.get(position) : ""
                        );
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        // do nothing yet
                    }
                });
            }
        }
    }

    private void initUiInstance(View v) {
        // Setup UI
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(mTitle);
        FloatingActionButton fab = getActivity().findViewById(R.id.fab);
        fab.hide();

        // The pull to refresh give user possibility to update the UI content manually
        mSwipeRefreshLayout = v.findViewById(R.id.swipe_refresh_card_list_layout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Both content lists are emptied before reloading so a refresh does not append a
                // second copy of every language.
                if (mContentLanguageCodeList != null && mContentLanguageDescriptionList != null) {
                    // Clear before load new data
                    mContentLanguageCodeList.clear();
                    mContentLanguageDescriptionList.clear();
                }

                // load all data again
                loadData();
            }
        });

        // Define UI instances
        mAppLanguageSpinner = v.findViewById(R.id.spinner_app_language);
        mContentLanguageSpinner = v.findViewById(R.id.spinner_content_language);
    }

    /**
     * Fetches languages for museum code "0001" with option "1"; both spinners are built only when
     * status is 1.
     */
    private void loadData() {
        // call API for getting language; a call still running (a pull to refresh during a load) is
        // cancelled first, so its answer does not add the languages a second time
        if (mCallApi != null) mCallApi.cancel();
        mCallApi = MuseumsPoolServiceGenerator
                .createService(MuseumApi.class)
                .getLanguage(
                        "0001",
                        "1"
                );
        mCallApi.enqueue(new Callback<LanguageResponse>() {
            @Override
            public void onFailure(Call<LanguageResponse> call, Throwable t) {
                // Stop refresh animation
                mSwipeRefreshLayout.setRefreshing(false);
                // if it's not cancel operation, so we have try to load again manual
                if (!call.isCanceled()) {
                    mCallApi = null;
                    DialogManager.showDialogApiLoadingFailure(t.getMessage());
                }
            }

            @Override
            public void onResponse(Call<LanguageResponse> call, Response<LanguageResponse> response) {
                // Stop refresh animation
                mSwipeRefreshLayout.setRefreshing(false);
                mCallApi = null;

                // save result
                mApiResult = response.body();

                // A null body, such as from a non-2xx response, is ignored silently with no
                // dialog.
                if (mApiResult != null) {
                    if (mApiResult.getStatus() == 1) {
                        createAppLanguageSpinner();
                        createContentLanguageSpinner(mApiResult);
                    } else {
                        DialogManager.showDialogApiLoadingError(
                                mApiResult.getStatus(),
                                mApiResult.getStatusDescription()
                        );
                    }
                }
            }
        });
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param title detail title.
     * @return A new instance of fragment SettingFragment.
     */
    public static SettingFragment newInstance(String title) {
        // The title travels in the arguments bundle so it survives fragment recreation.
        SettingFragment fragment = new SettingFragment();
        Bundle b = new Bundle();
        b.putString("title", title);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTitle = getArguments().getString("title");
        }

        // Get context
        mContext = getContext();

        // Init list for collecting app language code and description
        mAppLanguageCodeList = new ArrayList<>();
        mAppLanguageDescriptionList = new ArrayList<>();

        // Init list for collecting content language code and description
        mContentLanguageCodeList = new ArrayList<>();
        mContentLanguageDescriptionList = new ArrayList<>();

        // Get the preset or null for setup the spinner
        mPresetAppLanguage = AppController.getInstance().getAppLanguage();
        mPresetContentLanguage = AppController.getInstance().getContentLanguage();

        // reset api result
        mApiResult = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_setting, container, false);

        initUiInstance(v);

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // inform user the app language was change
        if (!mPresetAppLanguage.isEmpty() && !mPresetContentLanguage.isEmpty()) {
            // app language has been change
            if (!mPresetAppLanguage.equals(AppController.getInstance().getAppLanguage())) {
                // Tell user that language of this page was change, and then relaunch activity with new language
                Toast.makeText(mContext, getString(R.string.toast_setting_language_change), Toast.LENGTH_SHORT).show();
                ((LocalizationActivity) getActivity()).setLanguage(AppController.getInstance().getAppLanguage());
            } else if (!mPresetContentLanguage.equals(AppController.getInstance().getContentLanguage())) {
                // Tell user that language of this page was change, and then recreate this activity with new language
                Toast.makeText(mContext, getString(R.string.toast_setting_language_change), Toast.LENGTH_SHORT).show();
                // The activity is restarted with its own intent and no animation, so it reloads
                // content in the new language.
                Intent intent = getActivity().getIntent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                getActivity().finish();
                startActivity(intent);
            }
        }
    }

    @Override
    public void onPause() {
        // The pending language call is cancelled so its callback does not touch views after
        // leaving the screen.
        super.onPause();
        // cancel calling api (mCallApi is null once answered)
        if (mCallApi != null) mCallApi.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A language call that onPause cancelled before its answer is made again
        if (mCallApi != null && mCallApi.isCanceled()) loadData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Loading starts after the view exists because the callbacks use the swipe layout and
        // spinners.
        loadData();
    }
}
