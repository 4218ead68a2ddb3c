/*
 * OK handler of the language confirm dialog: stores the chosen language in LocaleManager, persists
 * it through saveState and then calls GLView.exitGame(true). loadSavedLanguage reads that saved
 * code the next time a LocaleManager is built.
 */
package mobi.teldebex.gamelib.ads;

import android.content.DialogInterface;

import mobi.teldebex.gamelib.GLView;

class LanguageConfirmListener implements DialogInterface.OnClickListener {
	
	final LanguageSelectListener selectListener; 
	final LanguageItem language;
	
	LanguageConfirmListener(LanguageSelectListener listener, LanguageItem item) {
		selectListener = listener; 
		language = item;
	}
	

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		selectListener.localeManager.selectedLanguage = language;
		selectListener.localeManager.saveState();
		
		GLView.exitGame(true);
	}
}
