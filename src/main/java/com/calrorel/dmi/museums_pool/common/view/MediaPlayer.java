/*
 * Video player view that, on pause and on play, sets which of the thumbnail and the fullscreen
 * button is visible. The choice depends on mType (0 or 1) and on whether the player is in
 * fullscreen.
 */
package com.calrorel.dmi.museums_pool.common.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JZVideoPlayerStandard;

public class MediaPlayer extends JZVideoPlayerStandard {

    /**
     * Defaults to 0. Values other than 0 and 1 skip the type rules, and only the fullscreen rule
     * applies.
     */
    private int mType;

    /** The player library makes its fullscreen player through this constructor. */
    public MediaPlayer(Context context) {
        super(context);
    }

    public MediaPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
    }

    public void setType(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    @Override
    public void onStatePause() {
        super.onStatePause();

        // Type 0 keeps the thumbnail visible and refreshes the start image after the library's own
        // pause handling has run. Type 1 hides the thumbnail.
        if (mType == 0) {
            thumbImageView.setVisibility(VISIBLE);
            updateStartImage();
        } else if (mType == 1) {
            thumbImageView.setVisibility(INVISIBLE);
        }

        // Runs after the type rules, so in fullscreen the thumbnail is always hidden and the
        // fullscreen button shown, whatever the type.
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            thumbImageView.setVisibility(INVISIBLE);
            fullscreenButton.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();

        // Unlike pause, type 0 also hides the fullscreen button while playing, unless the
        // fullscreen rule below shows it again.
        if (mType == 0) {
            thumbImageView.setVisibility(VISIBLE);
            fullscreenButton.setVisibility(INVISIBLE);
            updateStartImage();
        } else if (mType == 1) {
            thumbImageView.setVisibility(INVISIBLE);
        }

        if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            thumbImageView.setVisibility(INVISIBLE);
            fullscreenButton.setVisibility(VISIBLE);
        }
    }
}
