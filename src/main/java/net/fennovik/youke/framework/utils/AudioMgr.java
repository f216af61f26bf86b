/*
 * Plays one local audio file at a time through a single shared MediaPlayer. Each play call stops
 * and releases any earlier player before it starts the new clip. When playback ends, the given
 * button's animation stops and its background resets. Both play and stop work through the same
 * player field, which is null whenever nothing is loaded.
 */
package net.fennovik.youke.framework.utils;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.application.YoukeApplication;

public class AudioMgr {
	private static String TAG = AudioMgr.class.getSimpleName();
	private static AudioMgr instance = null;
	private MediaPlayer music;
	private Context context;
	
	public static AudioMgr getInstance() {
		if(instance == null)
			instance = new AudioMgr();
		
		return instance;
	}
	
	public AudioMgr() {
		context = YoukeApplication.getContext();
	}
	
	public void play(String filePathAndName, ImageView btnPlay) {
		File file = new File(filePathAndName);
		play(file, btnPlay);
	}
	
	public void play(File file, final ImageView btnPlay) {
		Uri audioUri = Uri.fromFile(file);
		// Releasing the previous player first keeps only one clip playing.
		if (music != null) {   //이전 플레이어를 정지시킴
			stop();
		}

		try {
			music = new MediaPlayer();
			music.setAudioStreamType(AudioManager.STREAM_MUSIC);
			music.setDataSource(file.getPath());
			// prepare() is synchronous, so the player is ready before start() is called.
			music.prepare();
			music.start();    //재생하기 
			
			//재생이 끝나면
			music.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// The button's background must be an AnimationDrawable when playback
					// completes, or this cast throws; after the animation stops, the button shows
					// the normal listen icon.
					AnimationDrawable frameAnimation = (AnimationDrawable) btnPlay.getBackground();
					frameAnimation.stop();
					btnPlay.setBackgroundResource(R.drawable.icon_listen_normal);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the partly built player is released and cleared, so a later stop() finds
			// null.
			music.release();
			music = null;
		}
	}
	
	public void stop() {
		if (music != null) {
			if (music.isPlaying()) {
				music.stop();
			}
			// a finished clip's player is released too
			music.release();
		}
		// Clearing the field even when it is already null lets stop() be called any number of
		// times.
		music = null;
	}
}
