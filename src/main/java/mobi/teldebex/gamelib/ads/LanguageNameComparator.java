/*
 * Orders LanguageItems by display name with case-sensitive String.compareTo, so "español" sorts
 * after "Zulu" because lowercase letters follow uppercase.
 */
package mobi.teldebex.gamelib.ads;

import java.util.Comparator;

class LanguageNameComparator implements Comparator {
		
	@Override
	public int compare(Object object1, Object object2) {					
		return compareByName((LanguageItem)object1, (LanguageItem)object2);
	}

	
	public int compareByName(LanguageItem object1, LanguageItem object2) {
		return object1.displayName.compareTo(object2.displayName);
	}
}
