/*
 * Colour set and font size that a window uses for its frame, decor and labels. The constructor
 * fixes the three label colour pairs, so themes built from the same four arguments compare equal
 * and hash alike. WindowManager relies on that equality to swap the library default theme for its
 * own.
 */
package mobi.teldebex.gamelib.GUI;

public class Theme {
    final int frameColor;
    final int accentColor;
    /**
     * 0xffffffff means no tint; buttons and labels then use their own fill colours.
     */
    final int tintColor;
    final int fontSize;
    final int primaryColorA;
    final int primaryColorB;
    final int secondaryColorA;
    final int secondaryColorB;
    final int labelColorA;
    final int labelColorB;

    public Theme(int frameColor, int accentColor, int tintColor, int fontSize) {
        this.frameColor = frameColor;
        this.accentColor = accentColor;
        this.tintColor = tintColor;
        this.fontSize = fontSize;
        this.primaryColorA = 0xc0ffc0;
        this.primaryColorB = 0x608060;
        this.secondaryColorA = 0xffc0c0;
        this.secondaryColorB = 0x806060;
        this.labelColorA = 0xc0c0ff;
        this.labelColorB = 0x606080;
    }

    public int hashCode() {
        int prime = 29;
        // Builds a base-29 polynomial over all ten fields, starting at frameColor + 203. Int
        // overflow wraps, and because equal themes match field by field, they always hash the
        // same.
        int result = frameColor + 203;
        result = prime * result + accentColor;
        result = prime * result + tintColor;
        result = prime * result + fontSize;
        result = prime * result + primaryColorA;
        result = prime * result + primaryColorB;
        result = prime * result + secondaryColorA;
        result = prime * result + secondaryColorB;
        result = prime * result + labelColorA;
        result = prime * result + labelColorB;
        return result;
    }

    public boolean equals(Object other) {
        // Uses getClass rather than instanceof, so a subclass instance never equals a plain Theme.
        if ((other == null) || (this.getClass() != other.getClass())) {
            return false;
        }
        Theme theme = (Theme) other;
        if ((frameColor == theme.frameColor) && (accentColor == theme.accentColor) && (tintColor == theme.tintColor)
                && (fontSize == theme.fontSize) && (primaryColorA == theme.primaryColorA)
                && (primaryColorB == theme.primaryColorB) && (secondaryColorA == theme.secondaryColorA)
                && (secondaryColorB == theme.secondaryColorB) && (labelColorA == theme.labelColorA)
                && (labelColorB == theme.labelColorB)) {
            return true;
        }
        return false;
    }
}
