/*
 * Builds image cards with a colored top band and appends them to an endless RecyclerView adapter,
 * where a null item at the end serves as the loading row. Supplemental actions queued in
 * mActionList and the action layout id are handed to each card as add builds it. For paging,
 * setRecyclerView forwards the adapter's load-more signal to the caller's listener. The caller
 * then adds a loading row, fetches, and reports back through successLoadingApi or failLoadingApi,
 * which release the adapter's loading state and either advance the page counter or leave it where
 * it is. A rating click records the card's position, which shareCard later renders to an image and
 * shares.
 */
package com.calrorel.dmi.museums_pool.card.manager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calrorel.dmi.museums_pool.R;
import com.calrorel.dmi.museums_pool.card.view.TopColoredMaterialLargeImageCard;
import com.calrorel.dmi.museums_pool.common.Utils;
import com.calrorel.dmi.museums_pool.common.adapter.recyclerview.EndlessCardArrayRecyclerViewAdapter;

import it.gmariotti.cardslib.library.cards.actions.CardAction;
import it.gmariotti.cardslib.library.cards.actions.TextSupplementalAction;
import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.utils.BitmapUtils;

import it.gmariotti.cardslib.library.recyclerview.view.CardRecyclerView;
import it.gmariotti.cardslib.library.view.CardViewNative;

import jp.wasabeef.recyclerview.animators.FadeInAnimator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardListTopColoredManager {
    private Context mContext;
    private List<CardAction> mActionList;
    private EndlessCardArrayRecyclerViewAdapter mCardArrayAdapter;
    private CardRecyclerView mRecyclerView;
    /**
     * Stays -1 until setSupplementalActionLayoutId is called, and is read each time add builds a
     * card.
     */
    private int mSupplementalActionLayoutId;
    private OnSupplementalActionClickListener mSupplementalActionClickListener;
    /**
     * Adapter position of the card whose rating action was clicked last; -1 means none, and
     * shareCard then does nothing.
     */
    private int mCardIndex;
    private List<String> mCardIdIndexList;
    private Map<String, Card> mCardMapping;
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * Next page to request, starting at 1; mPageCount stays 0 until a successful incomplete load
     * computes it.
     */
    private int mLoadingPage;
    private int mPageCount, mCardPerPage;

    public CardListTopColoredManager(Context context) {
        mContext = context;
        mActionList = new ArrayList<>();
        mCardArrayAdapter = new EndlessCardArrayRecyclerViewAdapter(mContext, null);
        mSupplementalActionLayoutId = -1;
        mSupplementalActionClickListener = null;
        mCardIndex = -1;
        mCardIdIndexList = new ArrayList<>();
        mCardMapping = new HashMap<>();
        mLoadingPage = 1;
        mPageCount = 0;
        mCardPerPage = 5;
    }

    /**
     * Builds one card and appends it to the adapter; the layout id and the mActionList object are
     * read at this call, so set the actions and layout id the card needs first. content must be
     * non-null because its length is checked when the inner view is set up, and the click listener
     * is called without a null check.
     */
    public void add(String cardId, String imageUrl, int width, int height, String tmpImg,
                    CharSequence titleOverColor, CharSequence subTitleOverColor,
                    CharSequence ratingOverColor, CharSequence ratingCountOverColor,
                    final CharSequence content, final OnCardClickListener cardClickListener) {
        if (mCardArrayAdapter != null) {
            TopColoredMaterialLargeImageCard.SetupWizard wizard = TopColoredMaterialLargeImageCard.with(mContext);
            wizard.setColor(ContextCompat.getColor(mContext, R.color.colorCardTopDefault));
            wizard.setTitleColor(ContextCompat.getColor(mContext, R.color.colorCardTitleDefault));
            wizard.setSubTitleColor(ContextCompat.getColor(mContext, R.color.colorCardSubTitleDefault));
            wizard.setRatingColor(ContextCompat.getColor(mContext, R.color.colorCardRatingDefault));
            wizard.setTitleOverColor(titleOverColor);
            wizard.setSubTitleOverColor(subTitleOverColor);
            wizard.setRatingOverColor(ratingOverColor);
            wizard.setRatingCountOverColor(ratingCountOverColor);
            wizard.useDrawableUrl(imageUrl);
            wizard.setWidth(width);
            wizard.setHeight(height);
            wizard.setupSubLayoutId(R.layout.inner_view_content_text);
            wizard.setupInnerElements(new TopColoredMaterialLargeImageCard.OnSetupInnerElements() {
                @Override
                public void setupInnerViewElementsSecondHalf(View second) {
                    // Empty content hides the whole second half; VISIBLE is set explicitly so a
                    // view hidden earlier shows again.
                    if (content.length() == 0)
                        second.setVisibility(View.GONE);
                    else {
                        second.setVisibility(View.VISIBLE);
                        TextView textView = (TextView) second.findViewById(R.id.inner_text_content);
                        if (textView != null) {
                            textView.setText(content);
                        }
                    }
                }
            });
            wizard.setupSupplementalActions(mSupplementalActionLayoutId, mActionList);
            TopColoredMaterialLargeImageCard card = wizard.build();
            card.setId(cardId);
            card.setOnClickListener(new Card.OnClickListener() {
                @Override
                public void onClick(Card card, View view) {
                    cardClickListener.onCardClick(card, view);
                }
            });
            // Inserting at getItemCount() appends, so if a loading row is still last the new card
            // lands after it.
            mCardArrayAdapter.add(mCardArrayAdapter.getItemCount(), card);
        }
    }

    /**
     * Queues a direction action bound to these coordinates for cards built afterwards; the map
     * opens before the optional listener is told.
     */
    public void addDirectionAction(final double lat, final double lng, final String title) {
        CardAction directionAction = new TextSupplementalAction(mContext, R.id.action_direction);
        directionAction.setOnActionClickListener(new CardAction.OnActionClickListener() {

            @Override
            public void onClick(Card card, View view) {
                Utils.googleMapView(mContext, title, lat, lng);
                if (mSupplementalActionClickListener != null)
                    mSupplementalActionClickListener.onDirectionClick(card, view);
            }
        });
        mActionList.add(directionAction);
    }

    // A null item at the end of the list stands for the loading indicator
    public void addLoadingSection() {
        mCardArrayAdapter.add(mCardArrayAdapter.getItemCount(), null);
    }

    /**
     * Queues a rating action whose click stores the card's adapter position in mCardIndex, which
     * shareCard reads later.
     */
    public void addRatingAction() {
        CardAction ratingAction = new TextSupplementalAction(mContext, R.id.action_rating);
        ratingAction.setOnActionClickListener(new CardAction.OnActionClickListener() {

            @Override
            public void onClick(Card card, View view) {
                mCardIndex = getCardIndex(card);
                if (mSupplementalActionClickListener != null)
                    mSupplementalActionClickListener.onRatingClick(card, view);
            }
        });
        mActionList.add(ratingAction);
    }

    /**
     * Removes cards, any loading row and the queued actions, so actions must be added again before
     * the next add; the paging counters are reset separately by resetEndlessState.
     */
    public void clear() {
        if (mActionList != null)
            mActionList.clear();
        if (mCardArrayAdapter != null)
            mCardArrayAdapter.clear();
        if (mCardIdIndexList != null)
            mCardIdIndexList.clear();
        if (mCardMapping != null)
            mCardMapping.clear();
    }

    public void clearAction() {
        mActionList.clear();
    }

    public void failLoadingApi() {
        // A failed load-more takes its loading row away, so the next one adds a single row again
        int last = mCardArrayAdapter.getItemCount() - 1;
        // Only a null last item is removed, so a real card at the end is kept when no loading row
        // was added.
        if (last >= 0 && mCardArrayAdapter.getItem(last) == null) removeLoadingSection();
        setItemLoaded();
    }

    /**
     * Linear scan returning the adapter position of the first item equal to card, or -1; shareCard
     * uses it as a layout position.
     */
    private int getCardIndex(Card card) {
        if (mCardArrayAdapter != null)
            for (int i = 0; i < mCardArrayAdapter.getItemCount(); i++) {
                if (mCardArrayAdapter.getItem(i).equals(card))
                    return i;
            }
        return -1;
    }

    public Card getCard(String cardId) {
        // Skips the loading section (a null item); a card without an id throws.
        for (int i = 0; i < mCardArrayAdapter.getItemCount(); i++) {
            if (mCardArrayAdapter.getItem(i) != null && mCardArrayAdapter.getItem(i).getId().equals(cardId))
                return mCardArrayAdapter.getItem(i);
        }
        return null;
    }

    public int getLoadingPage() {
        return mLoadingPage;
    }

    public boolean isLoadingRange() {
        // With the initial count of 0 this is false until a successful incomplete load sets a page
        // count.
        return mLoadingPage <= mPageCount;
    }

    /**
     * Removes whatever item is last, card or null, so it should only run while the loading row is
     * the last item; an empty adapter is left alone.
     */
    public void removeLoadingSection() {
        if (mCardArrayAdapter.getItemCount() > 0 ) {
            mCardArrayAdapter.remove(mCardArrayAdapter.getItemCount() - 1);
        }
    }

    /**
     * Back to page 1 with no known page count, so isLoadingRange reports false until the next
     * incomplete successLoadingApi.
     */
    public void resetEndlessState() {
        mLoadingPage = 1;
        mPageCount = 0;
    }

    public void setCardPerPage(int cardPerPage) {
        mCardPerPage = cardPerPage;
        mCardArrayAdapter.setVisibleItemCount(mCardPerPage);
    }

    public void setItemLoaded() {
        mCardArrayAdapter.setItemLoaded();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
    }

    /**
     * The load-more bridge reads mOnLoadMoreListener only when it fires, so that listener can be
     * set before or after this call. If the id is not found, the view is left unconfigured and
     * shareCard does nothing.
     */
    public void setRecyclerView(View view, int id, RecyclerView.LayoutManager layoutManager, int cardPerPage) {
        setCardPerPage(cardPerPage);
        mRecyclerView = view.findViewById(id);
        mCardArrayAdapter.setOnLoadMoreListener(new EndlessCardArrayRecyclerViewAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (mOnLoadMoreListener != null)
                    mOnLoadMoreListener.onLoadMore();
            }
        });
        if (mRecyclerView != null) {
            mRecyclerView.setHasFixedSize(false);
            mRecyclerView.setLayoutManager(layoutManager);
            mCardArrayAdapter.setEndlessBehavior(mRecyclerView);
            mRecyclerView.setItemAnimator(new FadeInAnimator());
            mRecyclerView.getItemAnimator().setAddDuration(500);
            mRecyclerView.getItemAnimator().setRemoveDuration(500);
            mRecyclerView.setAdapter(mCardArrayAdapter);
        }
    }

    public void setSupplementalActionClickListener(OnSupplementalActionClickListener onSupplementalActionClickListener) {
        mSupplementalActionClickListener = onSupplementalActionClickListener;
    }

    public void setSupplementalActionLayoutId(int actionLayoutId) {
        mSupplementalActionLayoutId = actionLayoutId;
    }

    /**
     * Renders the card at mCardIndex to a rounded-corner bitmap, writes it to a file and opens a
     * share chooser; findViewByPosition returns null for a position not currently laid out, and
     * then nothing happens.
     */
    public void shareCard() {
        if (mRecyclerView != null && mCardIndex >= 0) {
            CardViewNative cardView = (CardViewNative) mRecyclerView.getLayoutManager().findViewByPosition(mCardIndex);
            if (cardView != null) {
                Bitmap bitmap = Utils.roundCorner(mContext, cardView.createBitmap(), 16, 0);
                if (bitmap != null) {
                    File filePath = BitmapUtils.createFileFromBitmap(bitmap);
                    if (filePath != null) {
                        mContext.startActivity(Intent.createChooser(BitmapUtils.createIntentFromImage(filePath), mContext.getString(R.string.action_share_image)));
                    }
                }
            }
        }
    }

    /**
     * An incomplete load recomputes the page count using float division and rounds it up: a total
     * of 12 with 5 per page gives 2.4, so 3 pages, where integer division would give 2 and drop
     * the partial page. A complete load instead removes the last item as the loading row. The page
     * counter advances in both cases.
     */
    public void successLoadingApi(boolean isLoadingComplete, int total) {
        if (!isLoadingComplete) {
            mPageCount = (int) Math.ceil((float) total / mCardPerPage);
        } else {
            removeLoadingSection();
        }
        mLoadingPage++;
        setItemLoaded();
    }

    public interface OnCardClickListener {
        void onCardClick(Card card, View view);
    }

    public interface OnLoadMoreListener {
        public void onLoadMore();
    }

    public interface OnSupplementalActionClickListener {
        void onDirectionClick(Card card, View view);
        void onRatingClick(Card card, View view);
    }
}
