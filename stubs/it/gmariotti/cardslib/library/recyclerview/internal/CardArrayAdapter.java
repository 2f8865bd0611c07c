// Stand-in for cardslib (it.gmariotti.cardslib.library), which is not served here: a RecyclerView
// adapter over a list of cards that binds each card into a CardViewNative; the card's type is the
// item's view type.
package it.gmariotti.cardslib.library.recyclerview.internal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.view.CardViewNative;

import java.util.ArrayList;
import java.util.List;

public class CardArrayAdapter extends RecyclerView.Adapter<CardArrayAdapter.CardViewHolder> {
    protected Context mContext;
    protected List<Card> mCards;

    public CardArrayAdapter(Context context, List<Card> cards) {
        mContext = context;
        mCards = cards != null ? cards : new ArrayList<Card>();
    }

    public void add(Card card) {
        add(mCards.size(), card);
    }

    public void add(int position, Card card) {
        mCards.add(position, card);
        notifyItemInserted(position);
    }

    public void remove(int position) {
        mCards.remove(position);
        notifyItemRemoved(position);
    }

    public void clear() {
        mCards.clear();
        notifyDataSetChanged();
    }

    public Card getItem(int position) {
        return mCards.get(position);
    }

    @Override
    public int getItemCount() {
        return mCards.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mCards.get(position).getType();
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CardViewNative cardView = new CardViewNative(mContext);
        int margin = Math.round(4 * mContext.getResources().getDisplayMetrics().density);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, margin, margin, margin);
        cardView.setLayoutParams(params);
        cardView.setRadius(margin);
        cardView.setCardElevation(margin / 2f);
        return new CardViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        if (holder.mCardView != null) holder.mCardView.setCard(mCards.get(position));
    }

    public static class CardViewHolder extends RecyclerView.ViewHolder {
        public final CardViewNative mCardView;

        public CardViewHolder(View view) {
            super(view);
            mCardView = view instanceof CardViewNative ? (CardViewNative) view : null;
        }
    }
}
