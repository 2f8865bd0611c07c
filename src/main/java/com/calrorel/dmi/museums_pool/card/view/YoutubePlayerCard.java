/*
 * Shows a YouTube video with a text description inside a cards-library card. The constructors only
 * store the caller's values, with the short form supplying a default inner layout.
 * setupInnerViewElements looks up the player and description views in the inflated layout. When
 * the video id is not empty, it also registers a listener that loads the video once the player is
 * ready. onDestroy releases whichever player view the last setup found.
 */
package com.calrorel.dmi.museums_pool.card.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrorel.dmi.museums_pool.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import it.gmariotti.cardslib.library.internal.Card;

public class YoutubePlayerCard extends Card {

    private Context mContext;
    private String mId;
    private CharSequence mContent;
    private YouTubePlayerView mYoutubePlayer;
    private String mVideoId;

    public YoutubePlayerCard(Context context, String id, CharSequence content, String videoId) {
        this(context, R.layout.inner_view_content_text_youtube_player, id, content, videoId);
    }

    /**
     * The inner layout must contain views with ids youtube_view and youtube_description, because
     * setupInnerViewElements looks both up and uses them.
     */
    public YoutubePlayerCard(Context context, int innerLayout, String id, CharSequence content, String videoId) {
        super(context, innerLayout);
        mContext = context;
        mId = id;
        mContent = content;
        mVideoId = videoId;
        init(context);
    }

    private void init(Context context) {
    }

    /**
     * Has an effect only after setupInnerViewElements has run with a non-null view; before that
     * there is no player to release.
     */
    public void onDestroy() {
        if (mYoutubePlayer != null) {
            mYoutubePlayer.release();
        }
    }

    @Override
    public void setupInnerViewElements(ViewGroup parent, View view) {
        super.setupInnerViewElements(parent, view);

        if (view != null) {
            // Set video
            mYoutubePlayer = view.findViewById(R.id.youtube_view);

            // Bind description
            TextView descriptionView = (TextView) view.findViewById(R.id.youtube_description);

            // An empty id leaves the player without a video, but the description is still bound
            // below.
            if (!mVideoId.equals("")) {
                mYoutubePlayer.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
                    @Override
                    public void onReady(YouTubePlayer youTubePlayer) {
                        // Loading waits for onReady, and the video starts at 0 seconds.
                        youTubePlayer.loadVideo(mVideoId, 0.0F);
                    }
                });
            }
            descriptionView.setText(mContent);
        }
    }
}
