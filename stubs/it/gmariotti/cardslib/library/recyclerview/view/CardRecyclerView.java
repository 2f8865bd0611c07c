// Stand-in for cardslib (it.gmariotti.cardslib.library), which is not served here: the RecyclerView
// that the card layouts name; cards are bound into it by CardArrayAdapter.
package it.gmariotti.cardslib.library.recyclerview.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class CardRecyclerView extends RecyclerView {

    public CardRecyclerView(Context context) {
        super(context);
    }

    public CardRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
