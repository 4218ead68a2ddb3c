/*
 * Keeps one background track playing at a time among the tracks stored by id, and persists the
 * music mute flag. play stops the previous current track before starting the new one. Muting stops
 * every track but keeps currentId, so unmuting through playCurrent resumes that same track.
 */
package mobi.teldebex.gamelib.audio;

import android.util.SparseArray;

import mobi.teldebex.gamelib.GLView;

public class MusicManager
{
	private static final SparseArray<MusicTrack> players = new SparseArray<MusicTrack>();
	/**
	 * -1 means no current track; stop and reset put it back to -1.
	 */
	private static int currentId = -1;
	static boolean musicMuted;

	public static void setMusicMuted(boolean mute)
	{
		if (musicMuted != mute)
		{
			musicMuted = mute;
			GLView.soundEditor.putBoolean("mus", musicMuted).commit();
			if (musicMuted)
			{
				stopAll();
			} else
			{
				playCurrent();
			}
		}
	}

	public static void play(int trackId)
	{
		if (currentId != -1 && currentId != trackId)
		{
			stop(currentId);
		}
		players.get(trackId).playAsync();
		currentId = trackId;
	}

	public static void stop(int trackId)
	{
		players.get(trackId).stop();
		if (currentId == trackId)
		{
			currentId = -1;
		}
	}

	public static void stopAll()
	{
		for (int i = 0; i < players.size(); i++)
		{
			players.valueAt(i).stop();
		}
	}

	public static void playCurrent()
	{
		if (currentId != -1)
		{
			players.get(currentId).playAsync();
		}
	}

	public static void reset()
	{
		stopAll();
		currentId = -1;
	}
}
