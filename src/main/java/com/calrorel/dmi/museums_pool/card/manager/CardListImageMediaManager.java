package com.calrorel.dmi.museums_pool.card.manager;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;

import com.calrorel.dmi.museums_pool.R;
import com.calrorel.dmi.museums_pool.card.view.ImageTextCard;
import com.calrorel.dmi.museums_pool.card.view.MediaPlayerCard;
import com.calrorel.dmi.museums_pool.card.view.WebViewCard;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.recyclerview.internal.CardArrayAdapter;

import it.gmariotti.cardslib.library.recyclerview.view.CardRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a vertical list of mixed media cards. The type tags select which cards get lifecycle
 * calls: 0 for image or document, 1 for video or audio, 2 for web view.
 */
public class CardListImageMediaManager {

    private List<String> mCardIdList;
    private CardArrayAdapter mCardArrayAdapter;
    private CardRecyclerView mRecyclerView;
    private Context mContext;

    public CardListImageMediaManager(Context context) {
        this.mContext = context;
        mCardArrayAdapter = new CardArrayAdapter(context, null);
        mCardIdList = new ArrayList<>();
    }

    /**
     * Add a video media card to adapter
     *
     * @param cardId       the unique identify of the card.
     * @param thumbnailUrl a url of the thumbnail.
     * @param imageWidth   a width of the image.
     * @param imageHeight  a height of the image.
     * @param videoUrl     a url of video.
     * @param description  a description of the card
     */
    public void addVideoCard(String cardId, String thumbnailUrl, int imageWidth, int imageHeight,
                             String videoUrl, CharSequence description) {
        if (mCardArrayAdapter != null) {
            MediaPlayerCard videoCard = new MediaPlayerCard(mContext, cardId, thumbnailUrl, imageWidth,
                    imageHeight, description, videoUrl, 1);
            videoCard.setId(cardId);
            videoCard.setType(1);
            // The id list grows in step with the adapter, so index i in both refers to the same
            // card.
            mCardIdList.add(mCardIdList.size(), cardId);
            mCardArrayAdapter.add(mCardArrayAdapter.getItemCount(), videoCard);
        }
    }

    /**
     * Add an audio media card to adapter
     *
     * @param cardId       the unique identify of the card.
     * @param thumbnailUrl a url of the thumbnail.
     * @param imageWidth   a width of the image.
     * @param imageHeight  a height of the image.
     * @param audioUrl     a url of audio.
     * @param description  a description of the card
     */
    public void addAudioCard(String cardId, String thumbnailUrl, int imageWidth, int imageHeight,
                             String audioUrl, CharSequence description) {
        if (mCardArrayAdapter != null) {
            // The final argument 0 here, against 1 for video, is what differs between this card
            // and the video card. Its type tag is still 1.
            MediaPlayerCard audioCard = new MediaPlayerCard(mContext, cardId, thumbnailUrl, imageWidth,
                    imageHeight, description, audioUrl, 0);
            audioCard.setId(cardId);
            // Type 1 keeps the card out of the WebViewCard lifecycle loops.
            audioCard.setType(1);
            mCardIdList.add(mCardIdList.size(), cardId);
            mCardArrayAdapter.add(mCardArrayAdapter.getItemCount(), audioCard);
        }
    }

    public void addDocumentCard(String cardId, CharSequence description, final OnCardClickListener listener) {
        if (mCardArrayAdapter != null) {
            // Document cards show a fixed drawable instead of a loaded image.
            ImageTextCard imageTextCard = new ImageTextCard(mContext, cardId, R.drawable.ic_vector_pdf, description);
            imageTextCard.setId(cardId);
            imageTextCard.setType(0);
            imageTextCard.setOnClickListener(new Card.OnClickListener() {
                @Override
                public void onClick(Card card, View view) {
                    // A null listener is not checked and would throw on click.
                    listener.onCardClick(card, view);
                }
            });
            mCardIdList.add(mCardIdList.size(), cardId);
            mCardArrayAdapter.add(mCardArrayAdapter.getItemCount(), imageTextCard);
        }
    }


    /**
     * Add image card with link card.
     *
     * @param cardId      the unique identify of the card.
     * @param imageUrl    a url of the image.
     * @param imageWidth  a width of the image.
     * @param imageHeight a height of the image.
     * @param description a description of the image
     * @param listener    a callback of the selection.
     */
    public void addImageCard(final String cardId, final String imageUrl, final int imageWidth,
                             final int imageHeight, final CharSequence description, final OnCardClickListener listener) {
        if (mCardArrayAdapter != null) {
            ImageTextCard imageTextCard = new ImageTextCard(mContext, cardId, imageUrl,
                    imageWidth, imageHeight, description);
            imageTextCard.setId(cardId);
            imageTextCard.setType(0);
            imageTextCard.setOnClickListener(new Card.OnClickListener() {
                @Override
                public void onClick(Card card, View view) {
                    listener.onCardClick(card, view);
                }
            });
            mCardIdList.add(mCardIdList.size(), cardId);
            mCardArrayAdapter.add(mCardArrayAdapter.getItemCount(), imageTextCard);
        }
    }

    /**
     * Add web view card.
     *
     * @param cardId the unique identify of the card.
     * @param url    a url for load.
     */
    public void addVrCard(String cardId, String url, final OnCardClickListener listener) {
        if (mCardArrayAdapter != null) {
            WebViewCard webViewCard = new WebViewCard(mContext, cardId, url);
            webViewCard.setId(cardId);
            // Type 2 is the only type the lifecycle methods cast to WebViewCard, so only
            // WebViewCard may carry it.
            webViewCard.setType(2);
            webViewCard.setOnClickListener(new Card.OnClickListener() {
                @Override
                public void onClick(Card card, View view) {
                    listener.onCardClick(card, view);
                }
            });
            mCardIdList.add(mCardIdList.size(), cardId);
            mCardArrayAdapter.add(mCardArrayAdapter.getItemCount(), webViewCard);
        }
    }

    /**
     * This does not release the video players; resetPlayer does that.
     */
    public void clear() {
        if (mCardArrayAdapter != null)
            mCardArrayAdapter.clear();
        if (mCardIdList != null)
            mCardIdList.clear();
    }

    /**
     * Add the callback for detail when on card click.
     */
    public interface OnCardClickListener {

        /**
         * On click listener for detail.
         *
         * @param card the card object.
         * @param view the click view.
         */
        public void onCardClick(Card card, View view);
    }

    /** should call from the Activity/Fragment for the {@link WebViewCard} */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The count check is always true. An empty adapter simply skips the loop.
        if (mCardArrayAdapter != null && mCardArrayAdapter.getItemCount() >= 0)
            for (int i = 0; i < mCardArrayAdapter.getItemCount(); i++) {
                // The cast relies on type 2 being set only by addVrCard.
                if (mCardArrayAdapter.getItem(i).getType() == 2) {
                    ((WebViewCard) mCardArrayAdapter.getItem(i)).onActivityResult(requestCode, resultCode, data);
                }
            }
    }

    /** should call from the Activity/Fragment for the {@link WebViewCard} */
    public void onDestroy() {
        if (mCardArrayAdapter != null && mCardArrayAdapter.getItemCount() >= 0)
            for (int i = 0; i < mCardArrayAdapter.getItemCount(); i++) {
                if (mCardArrayAdapter.getItem(i).getType() == 2) {
                    ((WebViewCard) mCardArrayAdapter.getItem(i)).onDestroy();
                }
            }
    }

    /** should call from the Activity/Fragment for the {@link WebViewCard} */
    public void onPause() {
        if (mCardArrayAdapter != null && mCardArrayAdapter.getItemCount() >= 0)
            for (int i = 0; i < mCardArrayAdapter.getItemCount(); i++) {
                if (mCardArrayAdapter.getItem(i).getType() == 2) {
                    ((WebViewCard) mCardArrayAdapter.getItem(i)).onPause();
                }
            }
        // Any playing media is released whenever the host pauses, after the web views are paused.
        resetPlayer();
    }

    public void onStart() {
    }

    public void onStop() {
    }

    /** should call from the Activity/Fragment for the {@link WebViewCard} */
    public void onResume() {
        if (mCardArrayAdapter != null && mCardArrayAdapter.getItemCount() >= 0)
            for (int i = 0; i < mCardArrayAdapter.getItemCount(); i++) {
                if (mCardArrayAdapter.getItem(i).getType() == 2) {
                    ((WebViewCard) mCardArrayAdapter.getItem(i)).onResume();
                }
            }
    }

    public void resetPlayer() {
        JZVideoPlayer.releaseAllVideos();
    }

    /**
     * Find the CardRecyclerView and attach the card adapter to it.
     */
    public void setRecyclerView(View parent, int recyclerViewId) {
        // Nothing is attached if the id is not found in the parent. Without a layout manager, the
        // RecyclerView lays out nothing.
        mRecyclerView = parent.findViewById(recyclerViewId);
        if (mRecyclerView != null) {
            mRecyclerView.setHasFixedSize(false);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            mRecyclerView.setAdapter(mCardArrayAdapter);
            mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                    // release the playing video once its card scrolls off, unless it is in fullscreen
                    JZVideoPlayer videoPlayer = view.findViewById(R.id.media_view);
                    // The player is released only when the detached view's sources match those of
                    // the currently held source.
                    if (videoPlayer != null && JZUtils.dataSourceObjectsContainsUri(videoPlayer.dataSourceObjects, JZMediaManager.getCurrentDataSource())) {
                        JZVideoPlayer currentPlayer = JZVideoPlayerManager.getCurrentJzvd();
                        // Fullscreen is left playing so it survives its card scrolling away. A
                        // null current player means nothing is playing.
                        if (currentPlayer != null && currentPlayer.currentScreen != JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN) {
                            JZVideoPlayer.releaseAllVideos();
                        }
                    }
                }
            });
        }
    }
}
