/*
 * Named int constants for the two layout resources, read statically.
 */
package mobi.galsatra.logogame;

public final class LayoutResIds {
	public LayoutResIds() {}

	public static final int list_item_languages = 2130903040;
	public static final int main = 2130903041;
}
