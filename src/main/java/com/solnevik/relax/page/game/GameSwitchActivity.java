/*
 * Runs a light-switch screen. A touch inside a fixed region of the switch image flips the on/off
 * state, updates the counter in the title, fades a dark mask and plays a sound with a vibration.
 * Switching off queues a message that starts a looping asset track after one second on the
 * main-thread handler, and switching on cancels that message and pauses the track. The player,
 * sound pool and pending messages are torn down in onDestroy.
 */
package com.solnevik.relax.page.game;

import android.app.Service;
import android.content.res.AssetFileDescriptor;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.solnevik.relax.R;
import com.solnevik.relax.core.AppContext;

import java.io.IOException;

public class GameSwitchActivity extends GameBaseActivity {


    ImageView mSwitch;
    ImageView mDarkMask;
    ImageView mBar;
    /**
     * Starts true to match setSelected(true) in onCreate.
     */
    public boolean isOn = true;
    private static final int MSG_PLAY = 1;
    private static final int MSG_PAUSE = 2;
    private int toggleCount = 0;
    private int switchSoundId;

    public GameSwitchActivity() {
    }

    @Override
    public View createContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_game_switch, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        mTitle.setText("开关");
        mMask.setImageResource(R.drawable.game_switch_bg);
        mSwitch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Built lazily on the first touch-down, when the view has been laid out and
                    // its size is known. The region is scaled from a 960-unit square: at a width
                    // and height of 960 it spans x 208 to 758 and y 314 to 678.
                    if (switchBounds == null) {
                        int width = mSwitch.getWidth();
                        int height = mSwitch.getHeight();
                        switchBounds = new RectF(width * (float) 208 / 960, height * (float) 314 / 960,
                                width * (float) 758 / 960, height * (float) 678 / 960);
                    }
                    float x = event.getX();
                    float y = event.getY();
                    if (switchBounds.contains(x, y)) {
                        toggleSwitch();

                    }


                }

                // Only ACTION_DOWN is acted on, so not claiming the gesture loses nothing.
                return false;
            }
        });
        mSwitch.setSelected(true);

        initSound();
        prepareMusic();
    }

    private void toggleSwitch() {
        toggleCount++;
        mTitle.setText(String.format("开关  %d", toggleCount));

        isOn = !isOn;
        mSwitch.setSelected(isOn);
        // The bar is shown only while the switch is off.
        mBar.setVisibility(isOn ? View.INVISIBLE : View.VISIBLE);

        // Turning off fades the mask from 0 to 1 and turning on fades it from 1 to 0; fill-after
        // keeps the final alpha once the 200 ms run ends.
        AlphaAnimation alphaAnimation = new AlphaAnimation(isOn ? 1f : 0f, isOn ? 0f : 1f);
        alphaAnimation.setDuration(200);
        alphaAnimation.setFillAfter(true);

        mDarkMask.setVisibility(View.VISIBLE);
        mDarkMask.startAnimation(alphaAnimation);
        playSwitchSound();
        vibrate();

        // Turning on drops any play still waiting in the queue, so quick on/off taps inside one
        // second never start the music.
        if (isOn) {
            messageHandler.removeMessages(MSG_PLAY);
            messageHandler.sendEmptyMessage(MSG_PAUSE);
        } else {
            messageHandler.sendEmptyMessageDelayed(MSG_PLAY, 1000);
        }

    }

    RectF switchBounds;

    /**
     * Resets the player, sets it to loop, and prepares insects.mp3 from assets synchronously. On
     * an IOException the error is only printed and the player stays unprepared.
     */
    public void prepareMusic() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        mediaPlayer.reset();
        mediaPlayer.setLooping(true);//循环播放
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

            }
        });
        try {
            AppContext appContext = AppContext.getInstance();
            AssetFileDescriptor fileDescriptor = appContext.getResources().getAssets().openFd("insects.mp3");//获取assets目录下的指定播放文件
            mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());//指定音频文件
            mediaPlayer.prepare();
            fileDescriptor.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main looper. MSG_PLAY starts the player and any other message pauses it; a
     * released player (null) is skipped.
     */
    Handler messageHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (mediaPlayer != null) {
                if (msg.what == MSG_PLAY) {
                    mediaPlayer.start();
                } else {
                    mediaPlayer.pause();
                }
            }
            return false;
        }
    });
    SoundPool soundPool;

    private void playSwitchSound() {
        soundPool.play(switchSoundId, 1f, 1f, 0, 0, 1f);
    }

    private void initSound() {
        // Up to 5 sounds at once; switchSoundId holds the id returned by load() for use in play().
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        switchSoundId = soundPool.load(this, R.raw.switch_ring, 1);
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        vibrator.vibrate(new long[]{0, 20, 25, 20}, -1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the player after release makes any message still delivered skip it in
        // handleMessage.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (soundPool != null) {
            soundPool.release();
        }
        // Pending messages are removed before the handler reference is dropped, so no queued play
        // or pause runs after teardown.
        messageHandler.removeMessages(MSG_PLAY);
        messageHandler.removeMessages(MSG_PAUSE);
        messageHandler = null;


    }

    private MediaPlayer mediaPlayer;
}
