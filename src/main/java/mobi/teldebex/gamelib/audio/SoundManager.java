/*
 * Plays short effects through a SoundPool of at most four streams, with a persisted mute flag.
 * loadSounds builds the pool and loads each resource, so its index in resIds becomes the sound id
 * used by play, playSound and stopSound; it then reads the flag. Only looping plays are tracked:
 * streamIds holds the stream of each running loop, or Integer.MIN_VALUE when there is none, so a
 * looping sound is not started twice while running and can later be stopped.
 */
package mobi.teldebex.gamelib.audio;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import mobi.teldebex.gamelib.GLView;

public class SoundManager
{
	private static int[] soundIds;
	private static int[] streamIds;
	private static int soundCount;
	private static SoundPool pool;
	private static boolean muted;
	private static long startTime = System.currentTimeMillis();

	public static void loadSettings()
	{
		muted = GLView.soundSettings.getBoolean("snd", false);
	}

	public static void loadSounds(int[] resIds)
	{
		createPool();
		soundCount = resIds.length;
		soundIds = new int[soundCount];
		streamIds = new int[soundCount];
		for (int q = 0; q < soundCount; q++)
		{
			soundIds[q] = pool.load(GLView.activity, resIds[q], 1);
			streamIds[q] = Integer.MIN_VALUE;
		}
		loadSettings();
	}

	private static void createPool()
	{
		if (Build.VERSION.SDK_INT >= 21)
		{
			AudioAttributes audioAttributes = new AudioAttributes.Builder()
					.setUsage(AudioAttributes.USAGE_GAME)
					.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
					.build();

			pool = new SoundPool.Builder()
					.setAudioAttributes(audioAttributes)
					.setMaxStreams(4)
					.build();

		} else
		{
			pool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		}
	}

	public static void play(int id)
	{
		playSound(id, false);
	}

	public static void playSound(int id, boolean looping)
	{
		if (muted)
			return;
		if ((id < 0) || (id >= soundCount))
			return;
		if (pool != null)
		{
			// -1 makes SoundPool repeat without end, while 0 plays the sound once.
			int loop = looping ? -1 : 0;
			if (!looping || streamIds[id] == Integer.MIN_VALUE)
			{
				int streamId = pool.play(soundIds[id], 1, 1, 1, loop, 1);
				// SoundPool returns 0 when it cannot start a stream, so only a positive id is kept
				// and a failed loop can be tried again.
				if (looping && streamId > 0)
				{
					streamIds[id] = streamId;
				}
			}
		}
	}

	public static void stopSound(int id)
	{
		// While muted no loop can be running, because muting already stopped every stream.
		if (muted)
			return;
		if ((id < 0) || (id >= soundCount))
			return;
		if (pool != null)
		{
			if (streamIds[id] > 0)
			{
				pool.stop(streamIds[id]);
				streamIds[id] = Integer.MIN_VALUE;
			}
		}
	}

	public static void setMuted(boolean mute)
	{
		if (muted != mute)
		{
			muted = mute;
			GLView.soundEditor.putBoolean("snd", muted).commit();
			if (muted)
			{
				stopAllStreams();
			}
		}
	}

	public static void stopAll()
	{
		stopAllStreams();
	}

	private static void stopAllStreams()
	{
		for (int i = 0; i < soundCount; i++)
		{
			if (streamIds[i] > 0)
			{
				pool.stop(streamIds[i]);
				streamIds[i] = Integer.MIN_VALUE;
			}
		}
	}
}
