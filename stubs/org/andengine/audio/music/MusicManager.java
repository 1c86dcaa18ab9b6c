/* Stand-in for AndEngine's MusicManager: keeps the musics made for an engine. */
package org.andengine.audio.music;

import org.andengine.audio.BaseAudioManager;

public class MusicManager extends BaseAudioManager<Music> {
}
