/*
 * Holds the single view id constant tvLanguage, read statically by field name.
 */
package mobi.galsatra.logogame;

public final class ViewResIds {
	public ViewResIds() {}

	public static final int tvLanguage = 2131296256;
}
