/*
 * Builds and pages a grid of large image cards on top of an endless adapter. setGridView attaches
 * the recycler view, layout and adapter, and forwards the adapter's load-more event to the
 * caller's listener. The caller then fetches a page, adds cards with add, and reports back through
 * successLoadingApi or failLoadingApi, which move or keep mLoadingPage and release the adapter's
 * loading state. A null item appended by addLoadingSection marks the loading row at the end of the
 * list, so getCard skips nulls and removeLoadingSection drops the last item. mPageCount is derived
 * from a total count and mCardPerPage, and it bounds paging through isLoadingRange.
 */
package com.calrorel.dmi.museums_pool.card.manager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.calrorel.dmi.museums_pool.card.view.SimpleLargeImageCard;
import com.calrorel.dmi.museums_pool.common.adapter.recyclerview.EndlessCardArrayRecyclerViewAdapter;

import it.gmariotti.cardslib.library.cards.actions.CardAction;
import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;

import androidx.recyclerview.widget.DefaultItemAnimator;

import it.gmariotti.cardslib.library.recyclerview.view.CardRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardGridSimpleManager {

    private List<CharSequence> mMenuItemList;
    private List<String> mCardIdIndexList;
    private Map<String, Card> mCardMapping;
    private EndlessCardArrayRecyclerViewAdapter mCardArrayAdapter;
    private CardRecyclerView mRecyclerView;
    private Context mContext;

    /**
     * Paging state: mLoadingPage is the page to request next and starts at 1. mPageCount stays 0
     * until a successful response that is not loadAll sets it, so isLoadingRange is false until
     * then.
     */
    private int mCardPerPage;
    private int mPageCount;
    private int mLoadingPage;

    private List<CardAction> mActionList;
    private OnLoadMoreListener mOnLoadMoreListener;

    public CardGridSimpleManager(Context context) {
        this.mContext = context;
        mActionList = new ArrayList<>();
        // The adapter exists from construction, so cards can be added before setGridView attaches
        // it to a view.
        mCardArrayAdapter = new EndlessCardArrayRecyclerViewAdapter(context, null);
        mCardIdIndexList = new ArrayList<>();
        mCardMapping = new HashMap<>();
        mMenuItemList = new ArrayList<>();
        mLoadingPage = 1;
        mPageCount = 0;
        mCardPerPage = 10;
    }

    /**
     * Add image card to adapter
     */
    public void add(String id, String imageUrl, int imageWidth, int imageHeight,
                    String imgName, String contentText, CharSequence description,
                    CharSequence owner, CharSequence rights, int headerViewId,
                    List<CharSequence> menuItem,
                    CardHeader.OnClickCardHeaderPopupMenuListener headerLayout, final OnCardClickListener cardClickListener) {
        if (mCardArrayAdapter != null) {
            SimpleLargeImageCard imageCard = new SimpleLargeImageCard(mContext, imageUrl, imageWidth, imageHeight, contentText,
                    description, owner, rights);
            imageCard.setHeaderLayout(headerViewId, menuItem, headerLayout);
            imageCard.setId(id);
            imageCard.setOnClickListener(new Card.OnClickListener() {
                @Override
                public void onClick(Card card, View view) {
                    cardClickListener.onCardClick(card, view);
                }
            });
            // Cards go at the adapter's current end, so if the null loading row is present, a card
            // lands after it unless the row is removed first.
            mCardArrayAdapter.add(mCardArrayAdapter.getItemCount(), imageCard);
        }
    }

    public void addLoadingSection() {
        // Appends null as the loading row; removeLoadingSection and failLoadingApi expect it to be
        // the last item.
        this.mCardArrayAdapter.add(null);
    }

    public void clear() {
        if (mActionList != null)
            mActionList.clear();
        if (mCardArrayAdapter != null)
            mCardArrayAdapter.clear();
        if (mCardIdIndexList != null)
            mCardIdIndexList.clear();
        if (mCardMapping != null)
            mCardMapping.clear();
        if (mMenuItemList != null)
            mMenuItemList.clear();
    }

    public void failLoadingApi() {
        // A failed load changes no page counters, so the same page is requested on the next
        // load-more; a failed load-more takes its loading row away, so that one adds a single row.
        int last = mCardArrayAdapter.getItemCount() - 1;
        // Only a null last item is removed, so a failure with no loading row keeps every card
        // already shown.
        if (last >= 0 && mCardArrayAdapter.getItem(last) == null) removeLoadingSection();
        setItemLoaded();
    }

    public Card getCard(String cardId) {
        for (int i = 0; i < mCardArrayAdapter.getItemCount(); i++) {
            // Every card must have a non-null id; the loading placeholder (null) is skipped.
            if (mCardArrayAdapter.getItem(i) != null && mCardArrayAdapter.getItem(i).getId().equals(cardId)) {
                return mCardArrayAdapter.getItem(i);
            }
        }
        return null;
    }

    public int getLoadingPage() {
        return mLoadingPage;
    }

    public boolean isLoadingRange() {
        // With 3 pages, pages 1 to 3 are in range and this turns false once mLoadingPage reaches
        // 4.
        return mLoadingPage <= mPageCount;
    }

    public void removeLoadingSection() {
        // Removes whatever item is last without checking that it is the null row, so call it only
        // while the loading row is at the end.
        if (this.mCardArrayAdapter.getItemCount() > 0)
            this.mCardArrayAdapter.remove(mCardArrayAdapter.getItemCount() - 1);
    }

    /**
     * Cards stay in place; pair this with clear to start a fresh listing.
     */
    public void resetEndlessState() {
        mLoadingPage = 1;
        mPageCount = 0;
    }


    public void setCardPerPage(int cardPerPage) {
        mCardPerPage = cardPerPage;
        // Also passed to the adapter, so its visible count matches the page size used in
        // successLoadingApi.
        mCardArrayAdapter.setVisibleItemCount(mCardPerPage);

    }

    public void setGridView(View parent, int recyclerViewId, RecyclerView.LayoutManager layoutManager, int cardPerPage) {
        setCardPerPage(cardPerPage);
        mRecyclerView = parent.findViewById(recyclerViewId);
        // The adapter listener is set even if the view is not found, and it reads
        // mOnLoadMoreListener only when the event fires, so setOnLoadMoreListener can be called
        // before or after this.
        this.mCardArrayAdapter.setOnLoadMoreListener(new EndlessCardArrayRecyclerViewAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (mOnLoadMoreListener != null)
                    mOnLoadMoreListener.onLoadMore();
            }
        });
        if (mRecyclerView != null) {

            mRecyclerView.setHasFixedSize(false);

            // Moving items between spans lets the staggered grid close gaps left by inserted or
            // removed cards.
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                ((StaggeredGridLayoutManager) layoutManager).setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
            }

            mRecyclerView.setLayoutManager(layoutManager);
            this.mCardArrayAdapter.setEndlessBehavior(mRecyclerView);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            // Both durations apply to the animator just installed, so cards and the loading row
            // animate in and out over 500 ms.
            mRecyclerView.getItemAnimator().setAddDuration(500L);
            mRecyclerView.getItemAnimator().setRemoveDuration(500L);
            mRecyclerView.setAdapter(this.mCardArrayAdapter);
        }
    }

    public void setItemLoaded() {
        this.mCardArrayAdapter.setItemLoaded();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
    }

    public void successLoadingApi(boolean loadAll, int count) {
        if (!loadAll) {
            // The float cast keeps the fraction: 25 cards at 10 per page gives ceil(2.5) = 3
            // pages, and a count of 0 gives 0 pages.
            mPageCount = (int) Math.ceil((float) count / mCardPerPage);
        } else {
            // When the whole set arrived in one response, the trailing loading row goes away and
            // mPageCount is left unchanged.
            removeLoadingSection();
        }
        // The page advances on both paths, so the next load-more requests the following page.
        mLoadingPage += 1;
        setItemLoaded();
    }

    public interface OnLoadMoreListener {
        public void onLoadMore();
    }

    public interface OnCardClickListener {
        public void onCardClick(Card card, View view);
    }
}
