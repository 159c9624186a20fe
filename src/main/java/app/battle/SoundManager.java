package app.battle;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.SoundPool;

import androidx.preference.PreferenceManager;

import app.base.GameActivity;

import java.io.IOException;
import java.util.HashMap;

/**
 * The game's sounds: short effects from a SoundPool that MainActivity fills once from the assets,
 * and one looping background track in a MediaPlayer. Effects follow the "effect" setting and music
 * the "bgm" setting (both on by default).
 */
public final class SoundManager {
    /**
     * getInstance returns this field as it stands, so it is null until an instance is stored.
     */
    public static SoundManager instance;
    public SoundPool soundPool;
    public MediaPlayer mediaPlayer;
    public final HashMap<SoundEffect, Integer> sounds = new HashMap<>();
    public boolean paused;
    public String musicName;

    public enum SoundEffect {
        Armor1, Armor2, Weapon, Potion, Attack1, Attack2, Miss, Levelup, Fail, Blizzard, Encourage, Recall,
        Restoration, Resurrection
    }

    public static SoundManager getInstance() {
        return instance;
    }

    public final void play(SoundEffect effect) {
        Integer soundId = sounds.get(effect);
        // Skips without sound when the pool is not filled, the effect was not loaded, or there is
        // no activity to read settings from.
        if (soundPool == null || soundId == null || GameActivity.instance == null) {
            return;
        }
        if (PreferenceManager.getDefaultSharedPreferences(GameActivity.instance).getBoolean("effect", true)) {
            // Full volume on both sides, priority 0, no repeat, normal speed.
            soundPool.play(soundId, 1.0F, 1.0F, 0, 0, 1.0F);
        }
    }

    /**
     * Loops the named asset as background music. The same track is not restarted, only resumed;
     * another track replaces it. While the app is paused or "bgm" is off the track is loaded but
     * not started.
     */
    public final void playMusic(String fileName) {
        if (GameActivity.instance == null) {
            return;
        }
        // A new player is built for a different name, or when none is held, as after a failed
        // load.
        if (!fileName.equals(musicName) || mediaPlayer == null) {
            if (mediaPlayer != null) {
                // The old player is released first, so two tracks never hold audio at once.
                mediaPlayer.release();
                mediaPlayer = null;
            }
            musicName = fileName;
            MediaPlayer player = new MediaPlayer();
            try {
                AssetFileDescriptor descriptor = GameActivity.instance.getAssets().openFd(fileName);
                player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                descriptor.close();
                player.setLooping(true);
                player.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                player.release();
                // With the name cleared, the next call for the same file tries to load it again.
                musicName = null;
                return;
            }
            mediaPlayer = player;
        }
        // The isPlaying check keeps a running track from being restarted.
        if (!paused && !mediaPlayer.isPlaying()
                && PreferenceManager.getDefaultSharedPreferences(GameActivity.instance).getBoolean("bgm", true)) {
            mediaPlayer.start();
        }
    }
}
