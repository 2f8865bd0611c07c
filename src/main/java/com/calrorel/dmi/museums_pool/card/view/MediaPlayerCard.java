/*
 * Binds a card to an audio or video player view with a cover image and a description. The
 * constructors only store the inputs, and all work happens when the inner view is bound. There the
 * player is set up with the media URI, an overlay text chosen by type and an aspect ratio derived
 * from the given width and height. The cover is then loaded with Glide, or replaced by the app
 * icon drawable.
 */
package com.calrorel.dmi.museums_pool.card.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calrorel.dmi.museums_pool.R;
import com.calrorel.dmi.museums_pool.common.view.MediaPlayer;

import it.gmariotti.cardslib.library.internal.Card;

public class MediaPlayerCard extends Card {
    private int mType;
    private int mWidth;
    private int mHeight;
    private String mMediaCoverUri;
    private String mMediaUri;
    private CharSequence mContent;
    private MediaPlayer mMediaPlayer;
    private Context mContext;

    public MediaPlayerCard(Context context, String cardTitle, String mediaCoverUri, int width, int height, CharSequence content, String mediaUri, int type) {
        this(context, R.layout.inner_view_content_text_media_player, cardTitle, mediaCoverUri, width, height, content, mediaUri, type);
    }

    public MediaPlayerCard(Context context, int innerLayout, String cardTitle, String mediaCoverUri, int width, int height, CharSequence content, String mediaUri, int type) {
        super(context, innerLayout);
        mContext = context;

        mMediaCoverUri = mediaCoverUri;
        mWidth = width;
        mHeight = height;
        mContent = content;
        mMediaUri = mediaUri;
        mType = type;

        init(context);
    }

    private void init(Context context) {

    }

    @Override
    public void setupInnerViewElements(ViewGroup parent, View view) {
        super.setupInnerViewElements(parent, view);

        if (view != null) {
            mMediaPlayer = (MediaPlayer) view.findViewById(R.id.media_view);
            TextView mediaTextView = (TextView) view.findViewById(R.id.media_description);

            String overlayText = "";
            // Type 0 selects the audio overlay text and type 1 the video one; any other type
            // leaves the overlay empty.
            switch (mType) {
                case 0:
                    overlayText = mContext.getString(R.string.audio_overlay_text);
                    break;
                case 1:
                    overlayText = mContext.getString(R.string.video_overlay_text);
                    break;
            }

            mMediaPlayer.setUp(mMediaUri, MediaPlayer.SCREEN_WINDOW_LIST, overlayText);
            mMediaPlayer.setType(mType);

            // Only the comparison of the two sizes matters: 1920 by 1080 gives 16:9, 720 by 1280
            // gives 9:16, and equal sizes, including both 0, give 1:1.
            if (mWidth > mHeight) {
                mMediaPlayer.widthRatio = 16;
                mMediaPlayer.heightRatio = 9;
            } else if (mWidth < mHeight) {
                mMediaPlayer.widthRatio = 9;
                mMediaPlayer.heightRatio = 16;
            } else {
                mMediaPlayer.widthRatio = 1;
                mMediaPlayer.heightRatio = 1;
            }

            // mMediaCoverUri must not be null; an empty URI shows the bundled vector drawable as
            // the cover.
            if (!mMediaCoverUri.isEmpty()) {
                Glide.with(mContext)
                        .load(mMediaCoverUri)
                        .into(mMediaPlayer.thumbImageView);
            } else {
                mMediaPlayer.thumbImageView.setImageResource(R.drawable.ic_vector_museumpool);
            }

            mediaTextView.setText(mContent);
        }
    }
}
