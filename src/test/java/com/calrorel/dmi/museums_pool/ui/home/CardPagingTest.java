/*
 * Checks endless paging of the card managers against a real inflated RecyclerView in a bare
 * AppCompatActivity. The first test runs the home list's load-more rule through a full cycle.
 * successLoadingApi sets the total, a scroll to the end calls the listener, and the listener adds
 * a loading row that a later success or failure removes. clear with resetEndlessState then starts
 * over at page 1. The fields manager, list and loads are shared by the first test with the helpers
 * addCards and scrollToEnd, which lay out through the main looper. The other tests check that a
 * failed grid load drops its loading row and how a missing rate or count is shown.
 */
package com.calrorel.dmi.museums_pool.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrorel.dmi.museums_pool.R;
import com.calrorel.dmi.museums_pool.card.manager.CardGridSimpleManager;
import com.calrorel.dmi.museums_pool.card.manager.CardListTopColoredManager;
import com.calrorel.dmi.museums_pool.common.adapter.recyclerview.EndlessCardArrayRecyclerViewAdapter;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.RateInformation;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardPagingTest {

    /**
     * Set by each test before the helpers use them; loads counts how many times the listener added
     * a loading row.
     */
    private CardListTopColoredManager manager;
    private RecyclerView list;
    private int loads;

    @Test
    public void pagesFromTotalOneLoadPerBatchLoadingRowDropped() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View view = LayoutInflater.from(activity).inflate(R.layout.fragment_card_list, null);
        activity.setContentView(view);
        manager = new CardListTopColoredManager(activity);
        // The home list's load-more rule: a loading row and a load while pages are left
        manager.setOnLoadMoreListener(() -> {
            // Only while more pages remain is a row added and counted, so a scroll after the last
            // page leaves loads unchanged.
            if (manager.isLoadingRange()) {
                manager.addLoadingSection();
                loads++;
            }
        });
        manager.setRecyclerView(view, R.id.list_card_recyclerview, new LinearLayoutManager(activity), 5);
        list = view.findViewById(R.id.list_card_recyclerview);
        EndlessCardArrayRecyclerViewAdapter adapter = (EndlessCardArrayRecyclerViewAdapter) list.getAdapter();

        // First page of a total of 12: 3 pages of 5, the next to fetch is page 2
        manager.successLoadingApi(false, 12);
        addCards(5);
        // After the first page of three, the next page to fetch is 2.
        assertEquals(2, manager.getLoadingPage());
        scrollToEnd();
        // The first scroll to the end runs the listener while pages remain, so loads becomes 1.
        assertEquals(1, loads);
        // Scrolling again while that batch loads asks for nothing more
        scrollToEnd();
        assertEquals(1, loads);
        // Six rows: five cards plus the loading row, which holds no card, so getItem(5) returns
        // null.
        assertEquals(6, adapter.getItemCount());
        assertNull(adapter.getItem(5));
        // A card not loaded yet is looked up past the loading row and not found
        assertNull(manager.getCard("card5"));

        // A failed load takes its loading row away; the next scroll loads again with one row
        manager.failLoadingApi();
        // Failure removes the loading row, back to the five cards.
        assertEquals(5, adapter.getItemCount());
        scrollToEnd();
        assertEquals(2, loads);
        // Six again, not seven: there is a single loading row, not a second stacked on the first.
        assertEquals(6, adapter.getItemCount());

        // Page 2 arrives: the loading row goes and its cards follow the first page's
        manager.successLoadingApi(true, 12);
        addCards(5);
        // 5 + 5 = 10 rows, with card5 at position 5 where the loading row was.
        assertEquals(10, adapter.getItemCount());
        assertEquals("card5", adapter.getItem(5).getId());
        scrollToEnd();
        // Page 3 is still left, so this scroll adds one more load.
        assertEquals(3, loads);

        // The last page: its loading row goes and no page is left to load
        manager.successLoadingApi(true, 12);
        addCards(2);
        // 10 + 2 = 12 rows with no loading row; all three pages are in, so the scroll below adds
        // no load.
        assertEquals(12, adapter.getItemCount());
        assertFalse(manager.isLoadingRange());
        scrollToEnd();
        assertEquals(3, loads);
        assertEquals("card11", adapter.getItem(11).getId());

        // Pulling down starts again at page 1 with no pages known
        manager.clear();
        manager.resetEndlessState();
        assertEquals(1, manager.getLoadingPage());
        // With no total known after the reset, no load is in range until the next
        // successLoadingApi.
        assertFalse(manager.isLoadingRange());
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void itemGridFailedLoadMoreDropsItsLoadingRow() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View view = LayoutInflater.from(activity).inflate(R.layout.fragment_card_staggered_grid, null);
        activity.setContentView(view);
        CardGridSimpleManager grid = new CardGridSimpleManager(activity);
        grid.setGridView(view, R.id.list_card_staggeredgridview, new LinearLayoutManager(activity), 10);
        RecyclerView.Adapter<?> adapter = ((RecyclerView) view.findViewById(R.id.list_card_staggeredgridview)).getAdapter();
        grid.add("card0", "", 0, 0, "", "Item 0", "", "", "", R.menu.item_card, null, null, (card, v) -> { });
        // One card plus a loading row makes two rows; the failure must leave only the card.
        grid.addLoadingSection();
        grid.failLoadingApi();
        assertEquals(1, adapter.getItemCount());
    }

    @Test
    public void aRateWithoutACountShowsTheRatingAloneAndNoRateHidesTheRow() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View view = LayoutInflater.from(activity).inflate(R.layout.fragment_card_list, null);
        activity.setContentView(view);
        manager = new CardListTopColoredManager(activity);
        manager.setRecyclerView(view, R.id.list_card_recyclerview, new LinearLayoutManager(activity), 5);
        list = view.findViewById(R.id.list_card_recyclerview);

        // An item's rate_info as the item list passes it on, once without count_rate, once without rate
        Gson gson = new Gson();
        // Each JSON lacks one field, so Gson leaves it unset, and the manager receives whatever
        // the getter returns for the missing field.
        RateInformation noCount = gson.fromJson("{\"rate\": 4.5}", RateInformation.class);
        RateInformation noRate = gson.fromJson("{\"count_rate\": 3}", RateInformation.class);
        manager.add("card0", "", 0, 0, "", "Item 0", "", noCount.getRate(), noCount.getCount(), "", (card, v) -> { });
        manager.add("card1", "", 0, 0, "", "Item 1", "", noRate.getRate(), noRate.getCount(), "", (card, v) -> { });
        // Lets the RecyclerView lay out its rows before findViewByPosition looks them up.
        shadowOf(Looper.getMainLooper()).idle();

        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("4.5", ((TextView) first.findViewById(R.id.rating_title)).getText().toString());
        assertEquals("", ((TextView) first.findViewById(R.id.rating_count)).getText().toString());
        assertEquals(View.GONE, list.getLayoutManager().findViewByPosition(1).findViewById(R.id.rating_container).getVisibility());
    }

    private void addCards(int count) {
        // Ids continue from the adapter's current count, so they match positions only with no
        // loading row present, as after each successLoadingApi here.
        int first = list.getAdapter().getItemCount();
        for (int i = first; i < first + count; i++) {
            manager.add("card" + i, "", 0, 0, "", "Museum " + i, "", "", "", "", (card, v) -> { });
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void scrollToEnd() {
        // Jumps to the last row and then scrolls far past it, idling after each step so layout and
        // scroll callbacks run before the test counts loads.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
