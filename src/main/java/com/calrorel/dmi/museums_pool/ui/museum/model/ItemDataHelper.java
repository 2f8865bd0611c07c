/*
 * Keeps a static, in-memory cache of a museum's items and answers searches against it.
 * loadItemSuggestions fills the cache from the item web service. Each loaded item becomes both an
 * ItemSuggestion (code and lower-cased name) for the search box and an ItemWrapper (code, name,
 * server path). The search methods read only this cache, so before a successful load findItem and
 * findItems stay silent and findSuggestions reports an empty list. getHistory sets history flags
 * on the shared suggestion objects, and findSuggestions clears them again.
 */
package com.calrorel.dmi.museums_pool.ui.museum.model;

import android.content.Context;
import android.widget.Filter;

import com.calrorel.dmi.museums_pool.AppController;
import com.calrorel.dmi.museums_pool.webservice.museumspool.MuseumsPoolServiceGenerator;
import com.calrorel.dmi.museums_pool.webservice.museumspool.api.ItemApi;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.ItemResponseWithPage;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.item.Item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ItemDataHelper {

    /**
     * Wrappers from the last successful load, in reply order. loadItemSuggestions replaces the
     * list as a whole rather than editing it.
     */
    private static List<ItemWrapper> mItemWrappers = new ArrayList<>();
    /**
     * Suggestions from the same load, index for index with mItemWrappers. Their history flags are
     * shared state: getHistory sets them and resetSuggestionsHistory clears them.
     */
    private static List<ItemSuggestion> mItemSuggestions = new ArrayList<>();

    /**
     * Matches the query as a case-insensitive substring of each item name on the Filter worker
     * thread. Results are published on the thread that created the Filter.
     */
    public static void findItem(Context context, String query, final OnFindItemsListener listener) {
        if (!mItemWrappers.isEmpty())
            new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    final List<ItemWrapper> itemList = new ArrayList<>();

                    if (constraint != null && constraint.length() != 0) {

                        for (ItemWrapper itemWrapper : mItemWrappers) {
                            if (itemWrapper.getItemName().toUpperCase().contains(constraint.toString().toUpperCase()))
                                itemList.add(itemWrapper);
                        }
                    }

                    FilterResults results = new FilterResults();
                    results.values = itemList;
                    results.count = itemList.size();

                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    if (listener != null) {
                        // The listener is called only for exactly one match. With items "Blue
                        // Vase" and "Vase II", the query "vase" matches both and gets no callback,
                        // while "blue v" yields a one-element list.
                        if (results.count == 1)
                            listener.onResults((List<ItemWrapper>) results.values);
                    }
                }
            }.filter(query);
    }

    /**
     * Compares the whole query with each item code exactly and case-sensitively, on the caller's
     * thread. Every match is reported, so a duplicate code gives several wrappers and an unknown
     * code an empty list. A null or empty query, or an empty cache, gives no callback.
     */
    public static void findItems(Context context, String query, final OnFindItemsListener listener) {
        if (!mItemWrappers.isEmpty()) {
            final List<ItemWrapper> result = new ArrayList<>();

            if (query != null && !query.isEmpty()) {
                for (ItemWrapper itemWrapper : mItemWrappers) {
                    if (itemWrapper.getItemCode().equals(query))
                        result.add(itemWrapper);
                }

                if (listener != null)
                    listener.onResults(result);
            }
        }
    }


    /**
     * A negative limit means no cap, and a limit of zero gives no matches. History flags are
     * cleared first, so results from here never sort as history.
     */
    public static void findSuggestions(Context context, String query, final int limit, final OnFindSuggestionListener listener) {
        // Matching runs on the Filter worker thread over whatever list mItemSuggestions held when
        // the loop began. A reload swaps in a new list rather than changing this one.
        new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The flags live on the cached objects themselves, so this also changes what
                // getIsHistory returns for any suggestion handed out earlier.
                resetSuggestionsHistory();

                final List<ItemSuggestion> suggestionList = new ArrayList<>();

                if (constraint != null && constraint.length() != 0 && limit != 0) {

                    for (ItemSuggestion itemSuggestion : mItemSuggestions) {
                        if (itemSuggestion.getBody().toUpperCase().contains(constraint.toString().toUpperCase())) {
                            suggestionList.add(itemSuggestion);

                            // With limit 3 and five matching names, the loop stops once the third
                            // is added, keeping the first three in cache order.
                            if (limit >= 0 && suggestionList.size() == limit) {
                                break;
                            }
                        }
                    }
                }

                FilterResults results = new FilterResults();

                // sort by history first
                Collections.sort(suggestionList, new Comparator<ItemSuggestion>() {
                    @Override
                    public int compare(ItemSuggestion o1, ItemSuggestion o2) {
                        // All flags were just cleared, so this returns 0 for every pair and the
                        // stable sort keeps cache order.
                        return o1.getIsHistory() ? -1 : 0;
                    }
                });

                results.values = suggestionList;
                results.count = suggestionList.size();

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Called with an empty list too, which is what a null or empty query, a zero limit
                // or an empty cache produce.
                if (listener != null)
                    listener.onResults((List<ItemSuggestion>) results.values);
            }
        }.filter(query);
    }

    /**
     * Returns the first count cached suggestions and sets their history flag on the shared
     * objects. The size is checked only after each add, so a count of 0 or below never matches and
     * the whole cache comes back. A count of 2 with five cached returns the first two.
     */
    public static List<ItemSuggestion> getHistory(Context context, int count) {
        List<ItemSuggestion> suggestionList = new ArrayList<>();

        for (int i = 0; i < mItemSuggestions.size(); i++) {
            final ItemSuggestion suggestion = mItemSuggestions.get(i);
            suggestion.setIsHistory(true);

            suggestionList.add(suggestion);
            if (suggestionList.size() == count) {
                break;
            }
        }

        return suggestionList;
    }

    /**
     * Hands out the cache list itself. A reload assigns a new list, so a caller holding this one
     * keeps the items from before the reload.
     */
    public static List<ItemSuggestion> getItemSuggestions() {
        return mItemSuggestions;
    }

    /**
     * Fetches the museum's items asynchronously through Retrofit. A reply with status 1 and items
     * rebuilds both caches before onSuccess is called. A reply without a body, any other status,
     * or a transport error calls onFailure and leaves the caches unchanged.
     */
    public static void loadItemSuggestions(String museumCode, String userToken, final OnLoadSuggestionListener listener) {
        final ItemApi api;
        // A checked-in user gets a service built with the user token; otherwise the service is
        // built without one.
        if (AppController.getInstance().isCheckedIn()) {
            api = MuseumsPoolServiceGenerator.createService(ItemApi.class, userToken);
        }  else {
            api = MuseumsPoolServiceGenerator.createService(ItemApi.class);
        }

        //get user language, for retrieving items
        Call<ItemResponseWithPage> call = api.getItems(museumCode,AppController.getInstance().getContentLanguage(), "[]", "1", "1000",  "2");

        call.enqueue(new Callback<ItemResponseWithPage>() {
            @Override
            public void onResponse(Call<ItemResponseWithPage> call, Response<ItemResponseWithPage> response) {
                ItemResponseWithPage itemResponseWithPage = response.body();

                if (itemResponseWithPage != null) {
                    if (itemResponseWithPage.getStatus() == 1) {
                        if (itemResponseWithPage.getResultWithPage().hasItems()) {
                            // Both caches are rebuilt together from the same loop, so suggestion i
                            // and wrapper i always describe the same item. They are filled as new
                            // lists and then put in place, so a filter running on its worker thread
                            // keeps reading the lists it began with. A reply without items keeps
                            // the old cache, which is reported.
                            List<ItemSuggestion> itemSuggestions = new ArrayList<>();
                            List<ItemWrapper> itemWrappers = new ArrayList<>();

                            for (Item item : itemResponseWithPage.getResultWithPage().getItems()) {
                                itemSuggestions.add(new ItemSuggestion(item.getBasicInformation().getCode(), item.getBasicInformation().getDisplayName()));
                                ItemWrapper itemWrapper = new ItemWrapper();
                                itemWrapper.setItemCode(item.getBasicInformation().getCode());
                                itemWrapper.setItemName(item.getBasicInformation().getDisplayName());
                                itemWrapper.setServerPath(item.getConfig().getServerPath());
                                itemWrappers.add(itemWrapper);
                            }
                            mItemSuggestions = itemSuggestions;
                            mItemWrappers = itemWrappers;
                        }

                        if (listener != null) {
                            listener.onSuccess(mItemSuggestions, mItemWrappers);
                        }
                    } else {
                        if (listener != null)
                            listener.onFailure();
                    }
                } else if (listener != null) {
                    // HTTP error
                    listener.onFailure();
                }
            }

            @Override
            public void onFailure(Call<ItemResponseWithPage> call, Throwable t) {
                // Retrofit calls this for transport failures and for replies that cannot be
                // converted. The caches stay as they were.
                if (listener != null)
                    listener.onFailure();
            }
        });
    }

    /**
     * Clears the flag in place on every cached suggestion. findSuggestions calls this from its
     * worker thread before matching.
     */
    public static void resetSuggestionsHistory() {
        for (ItemSuggestion suggestion : mItemSuggestions) {
            suggestion.setIsHistory(false);
        }
    }

    public interface OnFindSuggestionListener {
        void onResults(List<ItemSuggestion> results);
    }

    /**
     * findItem delivers exactly one wrapper here; findItems delivers any number, including none.
     */
    public interface OnFindItemsListener {
        void onResults(List<ItemWrapper> results);
    }

    /**
     * onSuccess gets both caches, aligned by index. onFailure carries no detail on the cause.
     */
    public interface OnLoadSuggestionListener {
        void onSuccess(List<ItemSuggestion> results, List<ItemWrapper> items);

        void onFailure();
    }
}
