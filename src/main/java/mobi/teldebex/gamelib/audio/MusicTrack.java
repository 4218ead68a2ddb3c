/*
 * Wraps one MediaPlayer that streams a music asset and starts it asynchronously. playAsync marks a
 * play as pending and calls prepareAsync, and onPrepared then starts playback from the beginning.
 * If preparing throws, recreatePlayer builds a fresh player from the asset, and the flag that is
 * still pending makes that player's prepare callback start it. stop leaves the player in the
 * stopped state, so every later play has to prepare again, which playAsync always does.
 */
package mobi.teldebex.gamelib.audio;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.FileDescriptor;
import java.io.IOException;

import mobi.teldebex.gamelib.GLView;
import mobi.teldebex.gamelib.util.Logger2;

class MusicTrack implements MediaPlayer.OnPreparedListener
{
	MediaPlayer player;
	private String assetName;
	private boolean looping;
	/**
	 * Set by playAsync and cleared once onPrepared starts playback, so a prepare that finishes
	 * without a play request does not start sound.
	 */
	boolean pendingPlay;

	private void loadSource()
	{
		AssetFileDescriptor assetDescriptor;
		try
		{
			assetDescriptor = GLView.activity.getAssets().openFd(assetName);
		} catch (IOException e)
		{
			Logger2.error("Msc", "L0: IOExc: '" + assetName + "'\n"
					+ e.toString());
			return;
		}
		FileDescriptor fd = assetDescriptor.getFileDescriptor();
		long start = assetDescriptor.getStartOffset();
		long length = assetDescriptor.getLength();
		try
		{
			player.setDataSource(fd, start, length);
		} catch (IOException e)
		{
			Logger2.error("Msc", "L1: IOExc: '" + assetName + "'\n"
					+ e.toString());
			return;
		} catch (IllegalArgumentException e)
		{
			Logger2.error("Msc", "L1: IlArgExc: '" + assetName + "'\n"
					+ e.toString());
			return;
		} catch (IllegalStateException e)
		{
			Logger2.error("Msc", "L1: IlStExc: '" + assetName + "'\n"
					+ e.toString());
			return;
		} finally
		{
			try
			{
				assetDescriptor.close();
			} catch (IOException e)
			{
			}
		}

		try
		{
			player.setOnPreparedListener(this);
		} catch (IllegalArgumentException e)
		{
			Logger2.error("Msc", "L2: IlArgExc: '" + assetName + "'\n"
					+ e.toString());
		} catch (IllegalStateException e)
		{
			Logger2.error("Msc", "L2: IlStExc: '" + assetName + "'\n"
					+ e.toString());
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp)
	{
		// Comparing mp with player ignores callbacks from a player that recreatePlayer has already
		// released and replaced.
		if (player == mp && pendingPlay)
		{
			player.seekTo(0);
			player.start();
			pendingPlay = false;
		}
	}

	final void playAsync()
	{
		if (MusicManager.musicMuted)
			return;

		if (player.isPlaying())
		{
			return;
		}

		pendingPlay = true;

		try
		{
			player.prepareAsync();
		} catch (IllegalStateException e)
		{
			Logger2.error("Msc", "P0: IlStExc: '" + assetName + "'\n"
					+ e.toString());
			recreatePlayer();
		} catch (Exception e)
		{
			Logger2.error("Msc", "P0: IlStExc: '" + assetName + "'\n"
					+ e.toString());
			recreatePlayer();
		}
	}

	private void recreatePlayer()
	{
		try
		{
			if (player != null)
			{
				try
				{
					if (player.isPlaying())
					{
						player.stop();
					}
				} catch (IllegalStateException e)
				{
				}
				player.reset();
				player.release();
				player = null;
			}
			player = new MediaPlayer();
			loadSource();
			// Looping is set again because a newly built MediaPlayer starts without looping.
			player.setLooping(looping);
			try
			{
				player.prepareAsync();
			} catch (IllegalStateException e)
			{
				Logger2.error("Msc", "R0: IlStExc: '" + assetName + "'\n"
						+ e.toString());
			}
		} catch (Exception e)
		{
		}
	}

	final void stop()
	{
		if (player.isPlaying())
		{
			player.stop();
		}
	}
}
