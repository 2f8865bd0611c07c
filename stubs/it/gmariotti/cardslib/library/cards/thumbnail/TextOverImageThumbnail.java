// Stand-in for cardslib (it.gmariotti.cardslib.library), which is not served here: a thumbnail that
// shows a drawable resource with a text over the image.
package it.gmariotti.cardslib.library.cards.thumbnail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrorel.dmi.museums_pool.R;

import it.gmariotti.cardslib.library.internal.CardThumbnail;

public class TextOverImageThumbnail extends CardThumbnail {
    private CharSequence mTextOverImage;

    public TextOverImageThumbnail(Context context) {
        super(context);
    }

    public void setTextOverImage(CharSequence textOverImage) {
        mTextOverImage = textOverImage;
    }

    @Override
    public void setupInnerViewElements(ViewGroup parent, View view) {
        super.setupInnerViewElements(parent, view);
        TextView textView = (TextView) parent.findViewById(R.id.card_thumbnail_image_text_over);
        if (textView != null) textView.setText(mTextOverImage);
    }
}
