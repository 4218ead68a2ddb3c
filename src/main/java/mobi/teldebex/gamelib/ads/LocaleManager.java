/*
 * Chooses the app language from the string resources in the APK, the system language and a saved
 * choice, and persists the choice in the "langs" preferences. The constructor runs three steps in
 * order: restore the saved code, build the list of offered languages, then resolve which one to
 * use, which may open a dialog. The dialog classes in this package write back into
 * selectedLanguage and call saveState. The static resource ids must be set before construction,
 * because building the list reads languageNameResId.
 */
package mobi.teldebex.gamelib.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public final class LocaleManager {
	
	/**
	 * Resource ids default to -1; the list builder, the dialogs and LanguageAdapter read them.
	 */
	public static int languageNameResId = -1;
	public static int titleResId = -1; 
	public static int messageResId = -1; 
	
	public static int itemLayoutResId = -1, itemTextResId = -1;
	private final LanguageItem defaultLanguage;
	private final SharedPreferences prefs;
	private final SharedPreferences.Editor prefsEditor;
	/**
	 * Number of offered languages when the choice was last saved; a larger current list means new
	 * languages have appeared since then.
	 */
	private int savedCount;
	LanguageItem selectedLanguage;
	/**
	 * Raw list of LanguageItem; its order changes when showLanguageDialog sorts it.
	 */
	ArrayList languages;
	
	
    @SuppressWarnings("deprecation")
	private static Locale getLocale(Configuration config) {
    	// API 24 and later keep a locale list whose first entry is the primary locale; older
    	// versions use the single locale field.
    	return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? config.getLocales().get(0) : config.locale;    	
    }
	
    
    @SuppressWarnings("deprecation")
    public static void setLocale(Configuration config, Locale locale) {
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
    		config.setLocale(locale);
	    }
    	else {
    		config.locale = locale;
	    }
    }
    
    
    /**
     * Reads one string in the given locale without changing the app's visible locale. On API 17
     * and later it builds a separate context from a configuration copy; on older versions it swaps
     * the shared Resources locale, reads the string, then restores the saved locale.
     */
    static String getLocalizedText(Locale locale, int resId, Context context) {
        
        String localizedText;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Configuration conf = new Configuration(context.getResources().getConfiguration());
            conf.setLocale(locale);
            
            localizedText = context.createConfigurationContext(conf).getText(resId).toString();
        }     
        else {
            Resources res = context.getResources();
            Configuration conf = res.getConfiguration();
            Locale savedLocale = conf.locale;
            conf.locale = locale;
            res.updateConfiguration(conf, null);
    
            localizedText = res.getString(resId);
    
            conf.locale = savedLocale;
            res.updateConfiguration(conf, null);
        }
        return localizedText;
    }
    
    
    /**
     * On API 17 and later returns a new context; on older versions it updates the given context's
     * resources in place and returns that same context.
     */
    private static Context createContextWithConfig(Context context, Configuration config) {
        Context newContext = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        	newContext = context.createConfigurationContext(config);
        }
        else {
        	Resources resources = context.getResources();
        	resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
        return newContext;
    }
    
    
    /**
     * resolveLanguage needs both the saved selection and the finished list, so the three calls
     * must stay in this order.
     */
    public LocaleManager(final Activity activity) {
    	prefs = activity.getSharedPreferences("langs", 0); 
    	prefsEditor = prefs.edit();
    	defaultLanguage = new LanguageItem("en", "English");
    	loadSavedLanguage(activity);
    	buildLanguageList(activity);
    	resolveLanguage(activity);    	
    }
    
        
    /**
     * A stored code is applied to the activity configuration at once and becomes selectedLanguage,
     * named in its own language; with no stored code selectedLanguage stays null.
     */
    private void loadSavedLanguage(Activity act) {
    	savedCount = prefs.getInt("numLngs", 0);    	
    	String code = prefs.getString("lngSel", null);
    	if (code != null) {
    		Locale locale = new Locale(code);    		
    		setLocale(act.getResources().getConfiguration(), locale);
    		selectedLanguage = new LanguageItem(code, locale.getDisplayLanguage(locale));
    	}
    }

    
    /**
     * Without a selection only the count is written, so any code stored earlier stays.
     */
    final void saveState() {
    	if (selectedLanguage != null) {
    		prefsEditor.putString("lngSel", selectedLanguage.code);
    	}
    	prefsEditor.putInt("numLngs", savedCount); 
    	prefsEditor.commit(); 
    }
    
    
    public String getSelectedCode() {
    	return selectedLanguage == null ? null : selectedLanguage.code;
    }
    
    
    /**
     * Reads the device's system configuration, not the app's, so an in-app locale change does not
     * affect the result.
     */
    public static String getSystemLanguage() {
        Configuration systemConfig = Resources.getSystem().getConfiguration();
        Locale systemLocale = getLocale(systemConfig);
        return systemLocale.getLanguage();
    }
    
    
    /**
     * English starts the list. A locale from the assets is added only when it has no underscore
     * and its languageNameResId text differs from the English text, which keeps only languages
     * with their own translation. Example: if the text for "fr" equals the English one, French is
     * skipped.
     */
    private void buildLanguageList(Activity activity) {
		
		languages = new ArrayList();
		languages.add(defaultLanguage);
    	
		DisplayMetrics metrics = new DisplayMetrics(); 
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics); 
		Resources resources = activity.getResources(); 
		Configuration config = resources.getConfiguration();
		String[] locales = resources.getAssets().getLocales();
		
		String defaultLoc = getLocalizedText(Locale.ENGLISH, languageNameResId, activity);
    	
        for (int i = 0; i < locales.length; i++) {
        	if (!locales[i].contains("_")) {
            	Locale loc = new Locale(locales[i]);            	
            	if (!defaultLoc.equals(getLocalizedText(loc, languageNameResId, activity))) {
            		LanguageItem item = new LanguageItem(locales[i], loc.getDisplayLanguage(loc));
            		// Equality is by code, so a language listed twice in the assets is added once.
            		if (!languages.contains(item)) {
            			languages.add(item);
            		}
            	}
        	}    		
        }
	}

	
    /**
     * If languages were added since the last save, the system language is chosen when offered,
     * otherwise English plus the dialog, even over a saved choice. A first run counts as this
     * case: count 0 with a list of 3 takes the first branch. With no new languages the saved
     * choice is used, or English plus the dialog when none was saved. Either way the current count
     * and choice are saved afterwards.
     */
    private void resolveLanguage(final Activity activity) {
    	
    	LanguageItem sysLang = new LanguageItem(Locale.getDefault().getLanguage(), Locale.getDefault().getDisplayLanguage());
    	
    	if (savedCount < languages.size()) {
    		
    		if (languages.contains(sysLang)) {
    			selectedLanguage = sysLang;
				createContextFor(activity, selectedLanguage);
    		}
    		else {
    			
    			selectedLanguage = defaultLanguage;
    			createContextFor(activity, selectedLanguage);
    			    			
    			showLanguageDialog(activity);
    		}
    	}
    	else {
    		if (selectedLanguage == null) {
    			selectedLanguage = defaultLanguage;
    			createContextFor(activity, selectedLanguage);
    			
    			showLanguageDialog(activity);
    		}
    		else {
    			createContextFor(activity, selectedLanguage);
    		}
    	}
    	
    	savedCount = languages.size(); 
    	saveState();
    }

    
    /**
     * Sets the JVM default locale as a side effect; resolveLanguage keeps only that effect, since
     * it ignores the returned context.
     */
    private Context createContextFor(Activity activity, final LanguageItem item) {
    	Locale loc = new Locale(item.code);
    	Locale.setDefault(loc);
    	// A blank Configuration carrying only the locale, not a copy of the activity's.
    	Configuration conf = new Configuration();
    	setLocale(conf, loc);
    	
		return createContextWithConfig(activity, conf); 
    }
    

    public Context createLocalizedContext(Activity activity) {
    	return createContextFor(activity, selectedLanguage);
    }
    
    
    /**
     * Sorting happens before the adapter and listener are built, so the indices the listener
     * receives match the rows shown. The system language is highlighted when offered, English
     * otherwise.
     */
    public void showLanguageDialog(final Activity activity) {
    	
    	// Passed to LanguageSelectListener as the language to compare the pick against.
    	final LanguageItem sysLang = new LanguageItem(Locale.getDefault().getLanguage(), Locale.getDefault().getDisplayLanguage());
    	
        Collections.sort(languages, new LanguageNameComparator());
        
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        int selIndex = languages.indexOf(sysLang);
        if (selIndex == -1) {
        	selIndex = languages.indexOf(defaultLanguage);
        }

    	builder.setAdapter(new LanguageAdapter(activity, languages, selIndex), new LanguageSelectListener(this, sysLang, activity));
    	
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.darker_gray);
        dialog.show();
    }
}
