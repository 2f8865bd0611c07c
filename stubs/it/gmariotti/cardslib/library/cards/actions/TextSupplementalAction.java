// Stand-in for cardslib (it.gmariotti.cardslib.library), which is not served here: a supplemental
// action on a button (text or icon) of the actions layout, found by its id.
package it.gmariotti.cardslib.library.cards.actions;

import android.content.Context;

public class TextSupplementalAction extends CardAction {

    public TextSupplementalAction(Context context, int actionId) {
        super(context, actionId);
    }
}
