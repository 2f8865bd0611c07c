/*
 * Builds image cards with a colored top band and binds each one directly into a CardViewNative
 * supplied by the caller, keeping a CardItem for every card in mCardSetList in call order. When
 * addCard runs, the actions queued by addDirectionAction and addShareImageAction are copied into a
 * separate list for that card, so later additions or clearAction leave cards already built
 * unchanged. A share click records the card's index, and shareCard then renders that card's stored
 * view to an image and opens a share chooser.
 */
package com.calrorel.dmi.museums_pool.card.manager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calrorel.dmi.museums_pool.R;
import com.calrorel.dmi.museums_pool.card.model.CardItem;
import com.calrorel.dmi.museums_pool.card.view.TopColoredMaterialLargeImageCard;
import com.calrorel.dmi.museums_pool.common.Utils;

import it.gmariotti.cardslib.library.cards.actions.CardAction;
import it.gmariotti.cardslib.library.cards.actions.TextSupplementalAction;
import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.utils.BitmapUtils;

import it.gmariotti.cardslib.library.view.CardViewNative;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardTopColoredManager {
    private Context mContext;
    private List<CardAction> mActionList;
    /**
     * Index in mCardSetList of the card whose share action was clicked last; -1 until then.
     */
    private int mCardIndex;
    private List<CardItem> mCardSetList;
    private List<String> mCardIdIndexList;
    private Map<String, CardItem> mCardSetMapping;
    /**
     * For each card id, the copy of mActionList taken when that card was built.
     */
    private Map<String, List<CardAction>> mCardMapping;
    private OnSupplementalActionClickListener mSupplementalActionClickListener;

    public CardTopColoredManager(Context context) {
        mContext = context;
        mCardSetList = new ArrayList<>();
        mActionList = new ArrayList<>();
        mCardIndex = -1;
        mCardIdIndexList = new ArrayList<>();
        mCardSetMapping = new HashMap<>();
        mCardMapping = new HashMap<>();
        mSupplementalActionClickListener = null;
    }

    /**
     * Records the id and snapshots the current actions under it; reusing an id replaces the stored
     * action list but adds the id to mCardIdIndexList again. The card is set on cardViewNative
     * immediately, and the click listener is called without a null check.
     */
    public void addCard(String cardId, String imageUrl, int width, int height, String tmpImg,
                                    String titleText, String subtitleText,
                                    final CharSequence content, CardViewNative cardViewNative,
                                    int supplementalActionLayoutId, final OnCardClickListener cardClickListener) {
        if (mCardSetList != null) {
            mCardIdIndexList.add(cardId);
            mCardMapping.put(cardId, new ArrayList<>(mActionList));
            TopColoredMaterialLargeImageCard.SetupWizard wizard = TopColoredMaterialLargeImageCard.with(mContext);
            wizard.setColor(ContextCompat.getColor(mContext, R.color.colorCardTopDefault));
            wizard.setTitleColor(ContextCompat.getColor(mContext, R.color.colorCardTitleDefault));
            wizard.setSubTitleColor(ContextCompat.getColor(mContext, R.color.colorCardSubTitleDefault));
            wizard.setTitleOverColor(titleText);
            wizard.setSubTitleOverColor(subtitleText);
            wizard.useDrawableUrl(imageUrl);
            wizard.setWidth(width);
            wizard.setHeight(height);
            wizard.setupSubLayoutId(R.layout.inner_view_content_text);
            wizard.setupInnerElements(new TopColoredMaterialLargeImageCard.OnSetupInnerElements() {
                @Override
                public void setupInnerViewElementsSecondHalf(View second) {
                    // Content is set as given, even when empty, and the text view stays visible.
                    TextView textView = (TextView) second.findViewById(R.id.inner_text_content);
                    if (textView != null) {
                        textView.setText(content);
                    }
                }
            });
            // Passes the snapshot just stored, not mActionList itself, so this card's actions stay
            // fixed.
            wizard.setupSupplementalActions(supplementalActionLayoutId, mCardMapping.get(cardId));
            TopColoredMaterialLargeImageCard card = wizard.build();
            card.setId(cardId);
            card.setOnClickListener(new Card.OnClickListener() {
                @Override
                public void onClick(Card card, View view) {
                    cardClickListener.onCardClick(card, view);
                }
            });
            cardViewNative.setCard(card);
            // Positions in mCardSetList match the order of addCard calls; getCardIndex() and
            // shareCard() rely on that index.
            mCardSetList.add(mCardSetList.size(), new CardItem(card, cardViewNative, mCardMapping.get(cardId), supplementalActionLayoutId));
        }
    }

    /**
     * Queues a direction action for later addCard calls; the map opens before the optional
     * listener is told.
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

    /**
     * Its click stores the card's list index so shareCard knows which view to render, then
     * notifies the listener.
     */
    public void addShareImageAction() {
        CardAction shareAction = new TextSupplementalAction(mContext, R.id.action_share);
        shareAction.setOnActionClickListener(new CardAction.OnActionClickListener() {
            @Override
            public void onClick(Card card, View view) {
                mCardIndex = getCardIndex(card);
                if (mSupplementalActionClickListener != null)
                    mSupplementalActionClickListener.onShareClick(card, view);
            }
        });
        mActionList.add(shareAction);
    }

    /**
     * Drops all cards, per-card snapshots and queued actions.
     */
    public void clear() {
        if (mCardSetList != null)
            mCardSetList.clear();
        if (mActionList != null)
            mActionList.clear();
        if (mCardIdIndexList != null)
            mCardIdIndexList.clear();
        if (mCardSetMapping != null)
            mCardSetMapping.clear();
        if (mCardMapping != null)
            mCardMapping.clear();
    }

    /**
     * Empties only the queue for future cards; cards already built keep their own copies.
     */
    public void clearAction() {
        mActionList.clear();
    }

    /**
     * Linear scan using Card.equals that returns the list position, or -1 when the card is not in
     * the list.
     */
    public int getCardIndex(Card card) {
        for (int i = 0; i < mCardSetList.size(); i++) {
            if (mCardSetList.get(i).getCard().equals(card))
                return i;
        }
        return -1;
    }

    public void setSupplementalActionClickListener(OnSupplementalActionClickListener onSupplementalActionClickListener) {
        mSupplementalActionClickListener = onSupplementalActionClickListener;
    }

    /**
     * Rounds the corners of the stored view's bitmap, saves it to a file and starts a share
     * chooser; a null bitmap or file ends the chain silently, and nothing happens before a share
     * click has set the index.
     */
    public void shareCard() {
        if (mCardIndex >= 0) {
            Bitmap bitmap = Utils.roundCorner(mContext, mCardSetList.get(mCardIndex).getCardView().createBitmap(), 16, 0);
            if (bitmap != null) {
                File filePath = BitmapUtils.createFileFromBitmap(bitmap);
                if (filePath != null) {
                    mContext.startActivity(Intent.createChooser(BitmapUtils.createIntentFromImage(filePath), mContext.getString(R.string.action_share_image)));
                }
            }
        }
    }

    public interface OnCardClickListener {
        void onCardClick(Card card, View view);
    }

    public interface OnSupplementalActionClickListener {
        void onDirectionClick(Card card, View view);
        void onShareClick(Card card, View view);
    }
}
