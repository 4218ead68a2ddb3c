/*
 * Click handler of the language list. When the picked language differs from the one the dialog was
 * opened with, it shows a confirm dialog whose title and message are read in the picked language.
 * Confirming continues in LanguageConfirmListener; picking the same language only closes the list.
 */
package mobi.teldebex.gamelib.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.TextView;

import java.util.Locale;

class LanguageSelectListener implements DialogInterface.OnClickListener {
	
	final LanguageItem pendingLanguage; 
	final LocaleManager localeManager; 
	final Activity activity; 
	
	LanguageSelectListener(LocaleManager mgr, LanguageItem item, Activity act) {
		
		localeManager = mgr; 
		pendingLanguage = item; 
		activity = act; 
	}

	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		// which is an index into localeManager.languages; it is valid because showLanguageDialog
		// sorted that same list before handing it to the adapter.
		final LanguageItem selectedLanguage = (LanguageItem) localeManager.languages.get(which);
		dialog.dismiss(); 
		
		// Compared ignoring case, so "EN" and "en" count as the same language.
		if (!pendingLanguage.code.equalsIgnoreCase(selectedLanguage.code)) {

	        final AlertDialog.Builder b = new AlertDialog.Builder(activity);

	        DisplayMetrics metrics = new DisplayMetrics(); 
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics); 
			Configuration config = activity.getResources().getConfiguration();
	        
			Locale newLocale = new Locale(selectedLanguage.code);
			
			// Changes the activity's own Configuration object in place, before any confirmation.
			LocaleManager.setLocale(config, newLocale); 
			// Both texts come from resources resolved for the new locale, so the prompt appears in
			// the language being chosen.
			final String headerName = LocaleManager.getLocalizedText(newLocale, LocaleManager.titleResId, activity);
			final String message = LocaleManager.getLocalizedText(newLocale, LocaleManager.messageResId, activity);
			
			TextView title = new TextView(activity);
			title.setGravity(Gravity.CENTER);
			title.setTextSize(23);
			title.setTextColor(Color.YELLOW);
			title.setTypeface(null, Typeface.BOLD);
			title.setPadding(10, 10, 10, 10);
			title.setText(headerName);
			b.setCustomTitle(title);

			TextView msg = new TextView(activity);
			msg.setGravity(Gravity.CENTER);
			msg.setTextSize(18);
			msg.setPadding(10, 10, 10, 10);
			
			msg.setText(message);
			b.setView(msg);

			b.setPositiveButton("OK", new LanguageConfirmListener(this, selectedLanguage)); 

			b.show();			
		}
	}
}
