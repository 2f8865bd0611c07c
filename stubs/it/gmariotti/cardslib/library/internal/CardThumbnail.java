// Stand-in for cardslib (it.gmariotti.cardslib.library), which is not served here: a card's image;
// with external usage the subclass loads the image itself, otherwise the drawable resource is shown.
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import it.gmariotti.cardslib.library.internal.base.BaseCard;

public class CardThumbnail extends BaseCard {
    private boolean mExternalUsage;
    private int mDrawableResource;

    public CardThumbnail(Context context) {
        super(context, 0);
    }

    public boolean isExternalUsage() {
        return mExternalUsage;
    }

    public void setExternalUsage(boolean externalUsage) {
        mExternalUsage = externalUsage;
    }

    public int getDrawableResource() {
        return mDrawableResource;
    }

    public void setDrawableResource(int drawableResource) {
        mDrawableResource = drawableResource;
    }

    /** parent is the thumbnail frame, view its ImageView. */
    @Override
    public void setupInnerViewElements(ViewGroup parent, View view) {
        if (!mExternalUsage && mDrawableResource != 0 && view instanceof ImageView) {
            ((ImageView) view).setImageResource(mDrawableResource);
        }
    }
}
