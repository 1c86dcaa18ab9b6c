/* Stand-in for AndEngine's SoundManager: keeps the sounds made for an engine. */
package org.andengine.audio.sound;

import org.andengine.audio.BaseAudioManager;

public class SoundManager extends BaseAudioManager<Sound> {
}
