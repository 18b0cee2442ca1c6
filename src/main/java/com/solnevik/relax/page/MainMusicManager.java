/*
 * Plays one looping audio asset at a time through a single shared MediaPlayer, with one-second
 * volume ramps when starting and stopping. play() loads a new asset path and fades in once it is
 * prepared; if the path is the one already loaded, it only fades in again. fadeIn and fadeOut
 * share mPlaying, which each sets at the start of its ramp, so a fade-out pauses at its end only
 * if no fade-in came in meanwhile. release either frees the player at once or fades out first and
 * then frees it; either way the next play() builds a new player and reloads its path.
 */
package com.solnevik.relax.page;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.solnevik.relax.core.AppContext;

import java.io.IOException;

/**
 * 音乐播放管理器
 */

public class MainMusicManager {

    /**
     * Created lazily by play() and set to null by release(); while it exists, its volume is set
     * only by the fade animators.
     */
    private MediaPlayer mPlayer;

    /**
     * Both animators are made on first use and reused; each start sets its value range again.
     */
    private ValueAnimator mFadeInAnimator;
    private ValueAnimator mFadeOutAnimator;

    /**
     * Starts empty and is set to null by release(), so the next non-empty path never matches it
     * and is loaded.
     */
    private String mCurrentPath = "";

    /**
     * True from the moment a fade-in starts until a fade-out or release begins, not just while
     * audio is audible; it turns repeated fadeIn or fadeOut calls into no-ops.
     */
    private boolean mPlaying = false;

    /**
     * The instance is built when getInstance first touches this holder class, and the JVM runs
     * class initialization only once.
     */
    private static class InstanceHolder{
        static MainMusicManager instance = new MainMusicManager();
    }

    public static MainMusicManager getInstance() {
        return InstanceHolder.instance;
    }

    private MainMusicManager() {
    }

    public boolean isPlaying(){
        return mPlaying;
    }

    public void play(String path) {

        // A null or empty path returns before any player is created.
        if (TextUtils.isEmpty(path)){
            return;
        }

        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
        }

        // The same path is not reloaded: the player resumes from its position, and fadeIn does
        // nothing if it is already playing.
        if (path.equals(mCurrentPath)) {
            fadeIn();
            return;
        }

        mCurrentPath = path;

        // reset() returns the player to idle so that a new data source can be set. Clearing
        // mPlaying keeps the fadeIn from the prepared callback from being skipped.
        mPlayer.reset();
        mPlaying = false;
        mPlayer.setLooping(true);

        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                fadeIn();
            }
        });
        try {
            AssetManager assetManager = AppContext.getContext().getResources().getAssets();
            // The path is relative to the app's assets; openFd works only for assets stored
            // uncompressed, and otherwise throws an IOException that is caught below.
            AssetFileDescriptor fd = assetManager.openFd(path);
            mPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            mPlayer.prepare();
            fd.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ramps the volume from 1 to 0 over 1000 ms and then pauses, unless fadeIn() came in between.
     * It does nothing when not playing.
     */
    public void fadeOut(){
        if (!mPlaying){
            return;
        }
        // Cleared before the ramp so that isPlaying() turns false at once and the end listener can
        // tell whether fadeIn intervened.
        mPlaying = false;
        if (mFadeOutAnimator == null){
            mFadeOutAnimator = new ValueAnimator();
            mFadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float volume = (float) valueAnimator.getAnimatedValue();
                    if (mPlayer != null) {
                        mPlayer.setVolume(volume, volume);
                    }
                }
            });
            mFadeOutAnimator.setDuration(1000);
            mFadeOutAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // A fadeIn() during the fade has set mPlaying again: keep playing then.
                    if (mPlayer != null && !mPlaying){
                        mPlayer.pause();
                    }
                }
            });
        }

        // Set again on each call because the animator is reused.
        mFadeOutAnimator.setFloatValues(1,0);
        mFadeOutAnimator.start();
    }

    /**
     * Sets mPlaying, ramps the volume from 0 to 1 over 1000 ms and starts the player at once, so a
     * paused track resumes from its position.
     */
    public void fadeIn(){
        if (mPlaying){
            return;
        }
        mPlaying = true;
        if (mFadeInAnimator == null){
            mFadeInAnimator = new ValueAnimator();
            mFadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float volume = (float) valueAnimator.getAnimatedValue();
                    if (mPlayer != null) {
                        mPlayer.setVolume(volume, volume);
                    }
                }
            });
            mFadeInAnimator.setDuration(1000);
        }

        mFadeInAnimator.setFloatValues(0,1);
        mFadeInAnimator.start();
        mPlayer.start();
    }

    /**
     * Frees the player right away if it is not playing; otherwise fades out over 1000 ms and then
     * stops and frees it.
     */
    public void release() {
        if (!mPlaying) {
            if (mPlayer != null) {
                mPlayer.release();
            }
            mPlayer = null;
            mCurrentPath = null;
            return;
        }
        mPlaying = false;

        // A fresh animator, not mFadeOutAnimator, so that its end listener stops and frees the
        // player instead of pausing it.
        ValueAnimator fadeOut = new ValueAnimator();
        fadeOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float volume = (float) valueAnimator.getAnimatedValue();
                if (mPlayer != null) {
                    mPlayer.setVolume(volume, volume);
                }
            }
        });
        fadeOut.setDuration(1000);
        fadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The player may already be gone if a second release() freed it directly during
                // this fade.
                if (mPlayer != null) {
                    mPlayer.stop();
                    mPlayer.release();
                    mPlayer = null;
                    mCurrentPath = null;
                }
            }
        });
        fadeOut.setFloatValues(1, 0);
        fadeOut.start();
    }
}
