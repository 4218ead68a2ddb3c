/*
 * Per-frame setup for the GL view: each call reloads localized strings and builds a deduplicated
 * alphabet from the common and language-specific sets. The first call with no game handler passes
 * that alphabet and the font specs to showMessage, loads the shaders and creates the game screen.
 */
package mobi.galsatra.logogame;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import mobi.teldebex.gamelib.GLView;
import mobi.teldebex.gamelib.GUI.Button2;
import mobi.teldebex.gamelib.GameUtils;
import mobi.teldebex.gamelib.atlas.ShaderProgram;
import mobi.galsatra.strings.AppSession;
import mobi.galsatra.strings.GameConfig;
import mobi.galsatra.strings.ResourceStrings;

public final class MyGLView extends GLView
{
	public MyGLView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	public MyGLView(Context context)
	{
		super(context);
	}

	@Override
	public void renderFrame()
	{
		Context c = AppSession.instance.languageDialog.createLocalizedContext(activity);

		ResourceStrings.loadStrings(c);
		Resources r = c.getResources();

		String alphabet = r.getString(StringResIds.my_alphabet_common) 
				+ r.getString(StringResIds.my_alphabet);
		
		alphabet = GameUtils.uniqueChars(alphabet);

		Button2.setJpegIcons(false);

		if (gameHandler == null) {
			showMessage(alphabet,
					GameConfig.fontSpecs);
			ShaderProgram.loadPrograms(
					"Shaders/",
					GameConfig.shaderModes,
					0);
			
			// The game area is the view height minus the ad flag.
			int cheight = viewHeight;
			cheight -= AppSession.instance.getAdFlag();

			gameHandler = new LogoGameScreen2(AppSession.activity, AppSession.instance.gameIndex,
				0, 0, viewWidth, cheight, c);
			gameHandler.setTouchPos(viewWidth, cheight);
		}
	}
	
}
