/*
 * Keeps a static, in-memory cache of museums fetched from the museums web service and answers
 * searches against it. loadMuseumSuggestions must succeed first, because it fills two parallel
 * lists: suggestions for the search box, and wrappers carrying code, name and server path. The
 * find methods and getHistory read only these lists, and findMuseums and findMuseum return
 * silently while the wrapper list is empty. Text searches go through android.widget.Filter, so
 * matching runs on a worker thread and results are published back through the filter's handler.
 * The history flag on the shared suggestion objects is set by getHistory and cleared before each
 * suggestion search.
 */
package com.calrorel.dmi.museums_pool.ui.home.model;

import android.content.Context;
import android.location.Location;
import android.widget.Filter;

import androidx.annotation.NonNull;

import com.calrorel.dmi.museums_pool.AppController;
import com.calrorel.dmi.museums_pool.webservice.museumspool.MuseumsPoolServiceGenerator;
import com.calrorel.dmi.museums_pool.webservice.museumspool.api.MuseumApi;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.MuseumResponseWithPage;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.museum.Museum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * It has only static members, and being abstract it cannot be instantiated directly.
 */
public abstract class MuseumDataHelper {
    /**
     * Suggestion i and wrapper i describe the same museum; loadMuseumSuggestions replaces both
     * lists in the same step.
     */
    private static List<MuseumSuggestion> mMuseumSuggestions = new ArrayList<>();
    private static List<MuseumWrapper> mMuseumWrappers = new ArrayList<>();

    /**
     * Load museum suggestions
     *
     * @param listener callback
     */
    public static void loadMuseumSuggestions(final OnLoadSuggestionListener listener) {

        MuseumApi museumService;
        // In offline mode the service is built against the museum API URI held by AppController;
        // otherwise the generator's default address is used.
        if (AppController.getInstance().isOfflineMuseum()) {
            museumService = MuseumsPoolServiceGenerator.createService(MuseumApi.class, AppController.getInstance().getMuseumApiUri());
        } else {
            museumService = MuseumsPoolServiceGenerator.createService(MuseumApi.class);
        }
        // A location must already be known, because its latitude and longitude are read directly
        // into the request.
        Location location = AppController.getInstance().getLocation();

        // Every argument, numbers included, is passed to the API as a string.
        Call<MuseumResponseWithPage> call = museumService.getMuseums(AppController.getInstance().getContentLanguage(), "[]",
                String.valueOf(1), String.valueOf(1000), String.valueOf(2),
                String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()), String.valueOf(3000));
        // The request runs asynchronously, so this method returns before either callback fires.
        call.enqueue(new Callback<MuseumResponseWithPage>() {
            @Override
            public void onResponse(@NonNull Call<MuseumResponseWithPage> call, @NonNull Response<MuseumResponseWithPage> response) {
                MuseumResponseWithPage museums = response.body();
                // A missing body, as from an HTTP error, is reported as a failure.
                if (museums == null) {
                    if (listener != null) {
                        listener.onFailure();
                    }
                    return;
                }

                // Only status 1 counts as success; any other status is reported as a failure.
                if (museums.getStatus() == 1) {
                    // When the status is 1 but no museums come back, the old lists are kept and
                    // reported.
                    if (museums.getResultWithPage().hasMuseums()) {

                        // Both lists are rebuilt together so each suggestion lines up with the
                        // wrapper at the same index. They are filled as new lists and then put in
                        // place, so a filter running on its worker thread keeps reading the lists
                        // it began with.
                        List<MuseumSuggestion> museumSuggestions = new ArrayList<>();
                        List<MuseumWrapper> museumWrappers = new ArrayList<>();

                        for (Museum museum : museums.getResultWithPage().getMuseums()) {
                            // MuseumSuggestion lowercases the display name, while the wrapper
                            // keeps it as received.
                            museumSuggestions.add(new MuseumSuggestion(museum.getBasicInformation().getCode(), museum.getBasicInformation().getDisplayName()));

                            MuseumWrapper museumWrapper = new MuseumWrapper();
                            museumWrapper.setMuseumCode(museum.getBasicInformation().getCode());
                            museumWrapper.setMuseumName(museum.getBasicInformation().getDisplayName());
                            museumWrapper.setServerPath(museum.getConfig().getServerPath());

                            museumWrappers.add(museumWrapper);
                        }
                        mMuseumSuggestions = museumSuggestions;
                        mMuseumWrappers = museumWrappers;
                    }

                    if (listener != null) {
                        // The listener receives the cached lists themselves, not copies, so any
                        // change it makes shows up in later searches.
                        listener.onSuccess(mMuseumSuggestions, mMuseumWrappers);
                    }
                } else {
                    if (listener != null) {
                        listener.onFailure();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<MuseumResponseWithPage> call, @NonNull Throwable t) {
                if (listener != null) {
                    listener.onFailure();
                }
            }
        });

    }

    /**
     * Find suggestions of all museums
     *
     * @param query    filter by museum display name
     * @param limit    limit number of museums by query
     * @param listener callback
     */
    public static void findSuggestions(final Context context, final String query, final int limit, final OnFindSuggestionListener listener) {
        // A new Filter is created on each call, so separate queries do not cancel each other.
        final Filter filter = new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Clears the history flag on every cached suggestion, so items marked by
                // getHistory no longer sort first.
                resetSuggestionsHistory();
                List<MuseumSuggestion> results = new ArrayList<>();

                // A null or empty query yields an empty result rather than every museum.
                if (charSequence != null && charSequence.length() != 0) {
                    for (MuseumSuggestion suggestion : mMuseumSuggestions) {
                        // Matching is a case-insensitive substring test. For example, the query
                        // "Art" becomes "ART" and matches the body "modern art museum" once that
                        // body is uppercased.
                        if (suggestion.getBody().toUpperCase().contains(charSequence.toString().toUpperCase())) {
                            results.add(suggestion);
                            // A negative limit means no cap. A limit of 0 also never stops the
                            // loop, because the size is at least 1 after each add. A limit of 3
                            // stops at the third match.
                            if (limit >= 0 && results.size() == limit) {
                                break;
                            }
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                // After the reset above every flag is false, so each comparison returns 0 and the
                // stable sort keeps the cache order.
                Collections.sort(results, new Comparator<MuseumSuggestion>() {
                    @Override
                    public int compare(MuseumSuggestion o1, MuseumSuggestion o2) {
                        if (o1.getIsHistory()) {
                            return -1;
                        }
                        return 0;
                    }
                });
                filterResults.values = results;
                filterResults.count = results.size();
                return filterResults;

            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults results) {
                if (listener != null) {
                    // The cast holds because values is always the ArrayList built in
                    // performFiltering.
                    listener.onResults((List<MuseumSuggestion>) results.values);
                }
            }
        };
        filter.filter(query);
    }

    public static List<MuseumSuggestion> getMuseumSuggestions() {
        return mMuseumSuggestions;
    }

    /**
     * Find museums by museum code
     *
     * @param context  activity context
     * @param code     museum code
     * @param listener callback
     */
    public static void findMuseums(final Context context, final String code, final OnFindMuseumsListener listener) {
        // With nothing cached, the listener is not called at all.
        if (mMuseumWrappers.isEmpty()) {
            return;
        }

        List<MuseumWrapper> museumResults = new ArrayList<>();
        // A null or empty code also skips the callback. Any other code reports a list, which is
        // empty when nothing matches.
        if (code != null && !code.isEmpty()) {
            for (MuseumWrapper wrapper : mMuseumWrappers) {
                // The comparison is exact and case-sensitive, and every wrapper with that code is
                // returned.
                if (wrapper.getMuseumCode().equals(code)) {
                    museumResults.add(wrapper);
                }
            }

            if (listener != null) {
                listener.onResults(museumResults);
            }
        }
    }

    /**
     * Find museums by museum display name (reported only when exactly one matches)
     *
     * @param name     filter by museum display name
     * @param listener callback
     */
    public static void findMuseum(Context context, final String name, final OnFindMuseumsListener listener) {
        // With nothing cached, no filtering starts and the listener is never called.
        if (mMuseumWrappers.isEmpty()) {
            return;
        }

        final Filter filter = new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                List<MuseumWrapper> results = new ArrayList<>();
                if (charSequence != null && charSequence.length() != 0) {
                    for (MuseumWrapper museumWrapper : mMuseumWrappers) {
                        // The wrapper keeps the original display name, so both sides are
                        // uppercased before the comparison.
                        String museumName = museumWrapper.getMuseumName().toUpperCase();

                        if (museumName.contains(charSequence.toString().toUpperCase())) {
                            results.add(museumWrapper);
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = results;
                filterResults.count = results.size();
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Only a single match is reported. For example, "art" matching both "Art Gallery"
                // and "Modern Art" gives a count of 2, so no callback is made.
                if (listener != null && filterResults.count == 1) {
                    listener.onResults((List<MuseumWrapper>) filterResults.values);
                }
            }
        };
        filter.filter(name);
    }

    /**
     * The flags are set by getHistory and read by the sort in findSuggestions.
     */
    public static void resetSuggestionsHistory() {
        for (MuseumSuggestion suggestion : mMuseumSuggestions) {
            suggestion.setIsHistory(false);
        }
    }

    /**
     * Marks the first limit suggestions in cache order as history and returns them. For example, a
     * limit of 2 with 5 cached gives the first two. A limit of 0 or less never matches the size
     * after an add, so every suggestion is returned.
     */
    public static List<MuseumSuggestion> getHistory(Context context, int limit) {
        List<MuseumSuggestion> history = new ArrayList<>();
        int pos = 0;
        while (pos < mMuseumSuggestions.size()) {
            MuseumSuggestion item = mMuseumSuggestions.get(pos);
            item.setIsHistory(true);
            history.add(item);

            if (history.size() == limit) {
                break;
            }
            pos++;
        }
        return history;
    }

    /**
     * Success carries both parallel lists, index-aligned.
     */
    public interface OnLoadSuggestionListener {
        void onSuccess(List<MuseumSuggestion> suggestions, List<MuseumWrapper> wrappers);

        void onFailure();

    }

    public interface OnFindSuggestionListener {
        void onResults(List<MuseumSuggestion> suggestions);
    }

    public interface OnFindMuseumsListener {
        void onResults(List<MuseumWrapper> wrappers);
    }
}
