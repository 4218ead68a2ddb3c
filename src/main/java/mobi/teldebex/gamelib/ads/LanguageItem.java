/*
 * Language entry with a code and a display name; equality and hash use only the code, so two items
 * with the same code but different names are equal.
 */
package mobi.teldebex.gamelib.ads;

class LanguageItem {

	public LanguageItem(String code, String name) {
		this.code = code; 
		this.displayName = name; 
	}
	
	String code, displayName;

	@Override
	public boolean equals(Object obj) {
		if (obj == null || getClass() != obj.getClass()) return false;
		LanguageItem a = (LanguageItem)obj;
		return code == null ? a.code == null : code.equals(a.code);
	}

	@Override
	public int hashCode() {
		return code.hashCode();
	}
	
	
}
