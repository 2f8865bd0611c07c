/*
 * Robolectric tests of the floating search in MainActivity and of MuseumDataHelper and
 * ItemDataHelper behind it. Before each test, setUp resets AppController, starts the backend,
 * builds the activity and idles the main looper so work posted during setup has run. The UI tests
 * open search from the toolbar menu, set text in the search bar and read the suggestion rows in
 * on-screen order through rows and shown. Choosing a row must open the matching museum page, or
 * the item page when a museum is checked in. The other tests call the helpers directly to check
 * case-insensitive matching, result limits, exact code lookup, single-name lookup and failure
 * reporting on HTTP errors.
 */
package com.calrorel.dmi.museums_pool.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;
import com.calrorel.dmi.museums_pool.AppController;
import com.calrorel.dmi.museums_pool.R;
import com.calrorel.dmi.museums_pool.TestApp;
import com.calrorel.dmi.museums_pool.common.manager.SimpleFragmentManager;
import com.calrorel.dmi.museums_pool.ui.home.activity.MainActivity;
import com.calrorel.dmi.museums_pool.ui.home.model.MuseumDataHelper;
import com.calrorel.dmi.museums_pool.ui.home.model.MuseumSuggestion;
import com.calrorel.dmi.museums_pool.ui.home.model.MuseumWrapper;
import com.calrorel.dmi.museums_pool.ui.item.fragment.ItemInformationFragment;
import com.calrorel.dmi.museums_pool.ui.museum.fragment.MuseumFragment;
import com.calrorel.dmi.museums_pool.ui.museum.model.ItemDataHelper;
import com.calrorel.dmi.museums_pool.ui.museum.model.ItemSuggestion;
import com.calrorel.dmi.museums_pool.ui.museum.model.ItemWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private MainActivity activity;
    /**
     * Base URL of the backend; a museum's API URI is this plus m/ and the museum code, as asserted
     * below.
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        TestApp.resetAppController();
        base = TestApp.startBackend();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The suggestion rows shown, top first. */
    private List<View> rows() {
        // The search view's list is a support-library RecyclerView, not the androidx one, hence
        // the fully qualified type.
        android.support.v7.widget.RecyclerView list = activity.findViewById(com.arlib.floatingsearchview.R.id.suggestions_list);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        // Child order is not relied on: rows are sorted by their top edge so index 0 is the row
        // shown highest.
        rows.sort((a, b) -> a.getTop() - b.getTop());
        return rows;
    }

    private List<String> shown() {
        List<String> names = new ArrayList<>();
        // The body text view of each row holds the suggestion text, which is lower case in every
        // assertion here.
        for (View row : rows()) names.add(((TextView) row.findViewById(com.arlib.floatingsearchview.R.id.body)).getText().toString());
        return names;
    }

    /** The Search action of the toolbar's options menu. */
    private void openSearch() {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
    }

    private void type(String text) {
        ((EditText) activity.findViewById(com.arlib.floatingsearchview.R.id.search_bar_text)).setText(text);
    }

    @Test
    public void partOfAMuseumNameSuggestsItsMuseumsAndChoosingOneOpensIt() throws Exception {
        openSearch();
        FloatingSearchView search = activity.findViewById(R.id.floating_search_view);
        assertEquals(View.VISIBLE, search.getVisibility());
        // Empty: the history, here all the loaded museums.
        TestApp.waitFor(() -> shown().size() == 4);
        assertEquals(new HashSet<>(Arrays.asList("rangsit museum of art", "river heritage museum",
                "old town science hall", "harbour museum")), new HashSet<>(shown()));

        // Upper-case input still matches; of the four names, only the three containing "museum"
        // stay, in the order asserted next.
        type("MUSEUM");
        TestApp.waitFor(() -> shown().size() == 3);
        assertEquals(Arrays.asList("rangsit museum of art", "river heritage museum", "harbour museum"), shown());

        // Row 1 is river heritage museum, which the assertions below tie to code 0002.
        rows().get(1).performClick();
        TestApp.waitFor(() -> SimpleFragmentManager.getVisibleFragment(activity) instanceof MuseumFragment);
        Fragment museum = SimpleFragmentManager.getVisibleFragment(activity);
        assertEquals("0002", museum.getArguments().getString("museum_code"));
        assertEquals(base + "m/0002/", museum.getArguments().getString("api_uri"));
        assertEquals("River Heritage Museum", activity.getSupportActionBar().getTitle().toString());
        // Choosing a suggestion also hides the search view.
        assertEquals(View.GONE, search.getVisibility());

        // Reopened, it starts from an empty query again, and shows above the app bar
        openSearch();
        assertEquals("", search.getQuery());
        // getZ adds elevation and translationZ, and the search view's value must exceed the app
        // bar's for it to draw on top.
        assertTrue(search.getZ() > activity.findViewById(R.id.appbar).getZ());
    }

    @Test
    public void insideACheckedInMuseumTheSearchFindsItsItemsAndOpensTheItemPage() throws Exception {
        // Checking in to museum 0001 through AppController turns the search from museums to that
        // museum's items.
        AppController.getInstance().setCheckedInInfo("Rangsit Museum of Art", "0001", base + "m/0001/", "museum-0001");
        openSearch();
        // With the empty query four rows show first; "jar" then narrows them to the one item,
        // celadon jar.
        TestApp.waitFor(() -> shown().size() == 4);
        type("jar");
        TestApp.waitFor(() -> shown().equals(Arrays.asList("celadon jar")));

        rows().get(0).performClick();
        TestApp.waitFor(() -> SimpleFragmentManager.getVisibleFragment(activity) instanceof ItemInformationFragment);
        Fragment item = SimpleFragmentManager.getVisibleFragment(activity);
        // The item code begins with the museum code 0001, and the item page is given that museum's
        // API URI.
        assertEquals("0001000002", item.getArguments().getString("item_code"));
        assertEquals(base + "m/0001/", item.getArguments().getString("api_uri"));
    }

    @Test
    public void helpersFilterByCaseLimitExactCodeAndASingleNameMatch() throws Exception {
        List<Object> loaded = new ArrayList<>();
        // The museums are loaded and waited for before any lookup, so the lookups below run over
        // the loaded data.
        MuseumDataHelper.loadMuseumSuggestions(new MuseumDataHelper.OnLoadSuggestionListener() {
            public void onSuccess(List<MuseumSuggestion> suggestions, List<MuseumWrapper> wrappers) { loaded.add(wrappers); }
            public void onFailure() { }
        });
        TestApp.waitFor(() -> !loaded.isEmpty());
        // History flags of an earlier empty query do not reorder a search.
        assertEquals(2, MuseumDataHelper.getHistory(activity, 2).size());
        List<List<String>> found = new ArrayList<>();
        // Callbacks may arrive in any order, so results are checked with contains and not by
        // index: limit 2 cuts the three matches to two, -1 gives all three, and an empty query
        // gives none.
        MuseumDataHelper.findSuggestions(activity, "MuSeUm", 2, list -> found.add(bodies(list)));
        MuseumDataHelper.findSuggestions(activity, "museum", -1, list -> found.add(bodies(list)));
        MuseumDataHelper.findSuggestions(activity, "", 5, list -> found.add(bodies(list)));
        TestApp.waitFor(() -> found.size() == 3);
        assertTrue(found.contains(Arrays.asList("rangsit museum of art", "river heritage museum")));
        assertTrue(found.contains(Arrays.asList("rangsit museum of art", "river heritage museum", "harbour museum")));
        assertTrue(found.contains(new ArrayList<String>()));

        // A code matches exactly; a name only when it matches one museum alone.
        List<String> museums = new ArrayList<>();
        // 000 is a prefix of every code, yet it matches none, so the count is 0; 0002 matches
        // exactly and gives that museum's server path.
        MuseumDataHelper.findMuseums(activity, "000", w -> museums.add("code 000: " + w.size()));
        MuseumDataHelper.findMuseums(activity, "0002", w -> museums.add(w.get(0).getServerPath()));
        // "museum" matches three names, so findMuseum never calls back; "HERITAGE" matches only
        // one and yields code 0002.
        MuseumDataHelper.findMuseum(activity, "museum", w -> museums.add("several"));
        MuseumDataHelper.findMuseum(activity, "HERITAGE", w -> museums.add(w.get(0).getMuseumCode()));
        // The "several" callback has no event to wait for, so the wait also lets 500 ms pass,
        // giving a late call time to show up.
        long until = System.currentTimeMillis() + 500;
        TestApp.waitFor(() -> museums.contains("0002") && System.currentTimeMillis() > until);
        // Three entries in call order and no "several" prove that the ambiguous name got no
        // answer.
        assertEquals(Arrays.asList("code 000: 0", base + "m/0002/", "0002"), museums);
    }

    @Test
    public void anHttpErrorWhileLoadingTheMuseumsOrTheItemsIsReportedAsAFailure() throws Exception {
        // The none/ path answers with an HTTP error, which loadMuseumSuggestions must report
        // through onFailure.
        TestApp.apiAt(base + "none/");
        List<String> answers = new ArrayList<>();
        MuseumDataHelper.loadMuseumSuggestions(new MuseumDataHelper.OnLoadSuggestionListener() {
            public void onSuccess(List<MuseumSuggestion> suggestions, List<MuseumWrapper> wrappers) { answers.add("success"); }
            public void onFailure() { answers.add("failure"); }
        });
        // equals, not contains, checks that onFailure fired exactly once and onSuccess never did.
        TestApp.waitFor(() -> answers.equals(Arrays.asList("failure")));

        String server = TestApp.httpErrorServer();
        // The HTTP-error server is used both as the checked-in museum's API URI and as the server
        // given to the item load.
        AppController.getInstance().setCheckedInInfo("Rangsit Museum of Art", "0001", server, "museum-0001");
        ItemDataHelper.loadItemSuggestions("0001", server, new ItemDataHelper.OnLoadSuggestionListener() {
            public void onSuccess(List<ItemSuggestion> results, List<ItemWrapper> items) { answers.add("success"); }
            public void onFailure() { answers.add("failure"); }
        });
        TestApp.waitFor(() -> answers.equals(Arrays.asList("failure", "failure")));
    }

    private static List<String> bodies(List<? extends SearchSuggestion> suggestions) {
        // Suggestions are reduced to their body text so that result lists compare as plain
        // strings.
        List<String> bodies = new ArrayList<>();
        for (SearchSuggestion suggestion : suggestions) bodies.add(suggestion.getBody());
        return bodies;
    }
}
