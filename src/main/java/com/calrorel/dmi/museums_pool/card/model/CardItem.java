/*
 * Bundles a cardslib Card with the CardViewNative that displays it and a list of card actions so
 * they can be passed around together; only the card and its view can be read back.
 */
package com.calrorel.dmi.museums_pool.card.model;

import it.gmariotti.cardslib.library.cards.actions.CardAction;
import it.gmariotti.cardslib.library.internal.Card;

import it.gmariotti.cardslib.library.view.CardViewNative;

import java.util.List;

public class CardItem {
    private Card card = null;
    private CardViewNative cardView = null;
    private List<CardAction> actions;

    public CardItem(Card card, CardViewNative cardView, List<CardAction> actions, int position) {
        this.card = card;
        this.cardView = cardView;
        this.actions = actions;
    }

    public Card getCard() {
        return card;
    }

    public CardViewNative getCardView() {
        return cardView;
    }
}
