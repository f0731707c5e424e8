/*
 * Loads three short sound resources into one SoundPool when init runs and plays them on demand
 * through a singleton. getInstance is null until init has run, and each play method goes through
 * the shared playSound helper with fixed settings.
 */
package com.zennonor.AppSettings;

import android.content.Context;
import android.media.SoundPool;

import com.zennonor.Prince2TrainerEN.R;

/**
 * Plays the app's short sounds: raw/right, raw/wrong and raw/tap.
 */
public class HAUtilities {

    private static HAUtilities instance;

    private SoundPool soundPool;
    private int rightSoundID;
    private int wrongSoundID;
    private int tapSoundID;

    private HAUtilities(Context context) {
        // At most two streams play together, so a quick run of sounds can cut off an earlier one.
        soundPool = new SoundPool.Builder().setMaxStreams(2).build();
        rightSoundID = soundPool.load(context, R.raw.right, 1);
        wrongSoundID = soundPool.load(context, R.raw.wrong, 1);
        tapSoundID = soundPool.load(context, R.raw.tap, 1);
    }

    /**
     * Called by the application at start, with its context.
     */
    public static void init(Context context) {
        instance = new HAUtilities(context);
    }

    public static HAUtilities getInstance() {
        return instance;
    }

    private void playSound(int soundID) {
        // Full volume on the left and right channels, priority 1, no loop (0) and normal rate (1).
        soundPool.play(soundID, 1, 1, 1, 0, 1);
    }

    public void playCorrectAnswerSound() {
        playSound(rightSoundID);
    }

    public void playWrongAnswerSound() {
        playSound(wrongSoundID);
    }

    public void playTapSound() {
        playSound(tapSoundID);
    }
}
