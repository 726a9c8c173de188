/*
 * Builds a SoundPool that plays one sound at a time on the music stream.
 */
package com.weltafen.Mensch345PAll;

import android.media.AudioManager;
import android.media.SoundPool;

final class SoundPoolFactory {

    @SuppressWarnings("deprecation")
    public static SoundPool createSoundPool() {
        return new SoundPool(1, AudioManager.STREAM_MUSIC, 0);

    }
}
