// Stand-in for cardslib (it.gmariotti.cardslib.library), which is not served here: a card laid out
// as content, large image, second half (a ViewStub) and a supplemental actions area whose layout
// and actions are set on the card.
package it.gmariotti.cardslib.library.cards.material;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrorel.dmi.museums_pool.R;

import it.gmariotti.cardslib.library.cards.actions.CardAction;
import it.gmariotti.cardslib.library.internal.Card;

import java.util.ArrayList;
import java.util.List;

public class MaterialLargeImageCard extends Card {
    protected int mLayoutSupplementalActionsId;
    protected List<CardAction> mSupplementalActions = new ArrayList<>();

    public MaterialLargeImageCard(Context context, int innerLayout) {
        super(context, innerLayout);
        mCardLayout = R.layout.card_native_material_layout;
    }

    public void setLayout_supplemental_actions_id(int layoutId) {
        mLayoutSupplementalActionsId = layoutId;
    }

    public void addSupplementalAction(CardAction action) {
        mSupplementalActions.add(action);
    }

    public List<CardAction> getSupplementalActions() {
        return mSupplementalActions;
    }

    /** Inflates the actions layout and wires each action to the view with its id. */
    @Override
    public void setupCardLayoutElements(View cardLayout) {
        ViewGroup frame = (ViewGroup) cardLayout.findViewById(R.id.card_supplemental_actions_frame);
        if (frame == null) return;
        frame.removeAllViews();
        if (mLayoutSupplementalActionsId <= 0) {
            frame.setVisibility(View.GONE);
            return;
        }
        frame.setVisibility(View.VISIBLE);
        View actions = LayoutInflater.from(mContext).inflate(mLayoutSupplementalActionsId, frame, false);
        frame.addView(actions);
        for (final CardAction action : mSupplementalActions) {
            View view = actions.findViewById(action.getActionId());
            if (view != null) {
                view.setOnClickListener(v -> {
                    if (action.getOnActionClickListener() != null)
                        action.getOnActionClickListener().onClick(MaterialLargeImageCard.this, v);
                });
            }
        }
    }
}
