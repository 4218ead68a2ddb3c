package mobi.teldebex.gamelib;

/**
 * Characters that stand for each other when a font lacks one: pairs[0].charAt(k) and
 * pairs[1].charAt(k) are the lower and upper case of the same letter (see TextLayout.charIndex).
 */
public class CharMap {
    public static final String[] pairs = {
            "abcdefghijklmnopqrstuvwxyz",
            "ABCDEFGHIJKLMNOPQRSTUVWXYZ"
    };
}
