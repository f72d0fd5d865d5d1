/*
 * Plays short sound effects from app assets through a SoundPool, at a volume that follows the
 * current media stream level. An effect is loaded the first time it is requested, and the
 * load-complete callback plays it. Later requests play the stored pool id directly. setEnabled
 * creates the pool when turned on, and releases it and forgets the loaded ids when turned off. The
 * single shared instance takes its starting state from the user's sound preference.
 */
package com.hello.hello.service;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.hello.hello.enums.SoundEffect;
import com.hello.hello.main.HelloApplication;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SoundPlayer {
    private static final String TAG = "k0";

    private static SoundPlayer instance;

    private SoundPool soundPool;
    /**
     * Maps an effect id to its SoundPool sound id. It is cleared whenever the pool is released,
     * because those ids belong to that pool.
     */
    private Map<Integer, Integer> soundIds = new HashMap<>();

    private boolean enabled = false;
    private Context context;

    public static SoundPlayer getInstance() {
        if (instance == null) {
            instance = new SoundPlayer(HelloApplication.getInstance());
        }

        return instance;
    }

    private SoundPlayer(Context context) {
        this.context = context;
        setEnabled(UserPreferences.getInstance().getSound());
    }

    /**
     * Gives the music stream level as a fraction of its maximum, used for both channels. For
     * example, index 7 of 15 is about 0.47. It returns 0 when no AudioManager is available.
     */
    private float getVolume() {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if(audio == null) return 0;
        float currentVolumeIndex = (float) audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolumeIndex = (float) audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return currentVolumeIndex / maxVolumeIndex;
    }

    private void onSoundLoaded(SoundEffect effect, SoundPool soundPool, int soundId, int status) {
        Log.e(TAG, "sound effect load completed. Playing...");
        float currentVolume = getVolume();
        soundPool.play(soundId, currentVolume, currentVolume, 1, 0, 1);
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void play(SoundEffect soundEffect) {
        if (!isEnabled()) {
            Log.e(TAG, "Sound Disabled -- not playing " + soundEffect.name());
            return;
        }
        if (!this.soundIds.containsKey(soundEffect.getId())) {
            // The listener is set on the whole pool and replaced on each first play. The id is
            // stored as soon as load returns, so later calls for this effect take the cached
            // branch.
            this.soundPool.setOnLoadCompleteListener((soundPool, soundId, status) -> {
                onSoundLoaded(soundEffect, soundPool, soundId, status);
            });

            try (AssetFileDescriptor descriptor = context.getAssets().openFd(soundEffect.getFilename())) {
                this.soundIds.put(soundEffect.getId(), soundPool.load(descriptor, 1));
            } catch (IOException e) {
                e.printStackTrace();
                String message = "Error loading sound file: " + soundEffect.getFilename();
            }
        } else {
            int soundId = this.soundIds.get(soundEffect.getId());
            float currentVolume = getVolume();

            // A stored id of 0 is skipped. Because its key stays in the map, that effect is not
            // loaded again until the pool is recreated.
            if (soundId != 0) {
                Log.e(TAG, "playing sound: " + soundEffect.name());
                soundPool.play(soundId, currentVolume, currentVolume, 1, 0, 1);
            } else {
                Log.e(TAG, "SoundId was zero -- not playing " + soundEffect.name());
            }
        }
    }

    /**
     * Enables or disables sound playback.
     * @param enabled  If true, then any subsequent calls to this.play() will play the corresponding
     *                 sound. Else, this class will be in a zombie state, where it can receive and
     *                 process sound play calls, but will never actually do anything with them.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // The pool is built only when missing, so repeated enables keep loaded sounds, and it
        // allows up to 20 simultaneous streams. Disabling releases it and clears the ids, so the
        // next play after re-enabling reloads from assets.
        if (enabled && this.soundPool == null) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_UNKNOWN)
                    .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                    .build();
            this.soundPool = new SoundPool.Builder()
                    .setMaxStreams(20)
                    .setAudioAttributes(audioAttributes)
                    .build();
        } else if (!enabled && this.soundPool != null) {
            soundPool.release();
            soundPool = null;
            soundIds.clear();
        }
    }
}
