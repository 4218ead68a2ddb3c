/*
 * Holds the text or icon for one of a window's bottom labels and builds its Button2 when the
 * window is attached. setText and setIcon each clear the other's content, so a builder set through
 * them yields type 0 or type 1. setTheme must be called before build, which reads the theme's tint
 * and font size.
 */
package mobi.teldebex.gamelib.GUI;

public class StyleBuilder {
    private String text = null;
    private String iconName = null;
    private int iconPage = -1;
    /**
     * When false, build ignores the theme tint and fills the label with the given colours.
     */
    private boolean useThemeTint = true;
    private boolean filtered;
    private Theme theme;

    StyleBuilder setTheme(Theme theme) {
        this.theme = theme;
        return this;
    }

    public StyleBuilder setText(String text) {
        this.text = text;
        iconName = null;
        iconPage = -1;
        return this;
    }

    public StyleBuilder setIcon(String name, int page, boolean tinted) {
        text = null;
        iconName = name;
        iconPage = page;
        useThemeTint = tinted;
        return this;
    }

    final Button2 build(WidgetListener listener, float width, float height, int bgColorA, int bgColorB) {
        // 0 = text only, 1 = icon only, 2 = icon and text
        int type = (iconName == null) ? 0 : (text == null) ? 1 : 2;
        float childScale = Window.scaleSize(height);
        Button2 proxy = null;
        switch (type) {
            case 0:
                proxy = Button2.createFilled(listener, width, height, childScale);
                break;
            case 1:
                proxy = Button2.createOutlined(listener, width, height, childScale);
                break;
            case 2:
                proxy = Button2.createSelectable(listener, width, height, childScale, filtered);
                break;
        }
        // Uses the tint scheme only when the theme has a non-white tint and the label accepts
        // tinting; otherwise bgColorA and bgColorB fill it directly.
        if (theme.tintColor != 0xffffffff && useThemeTint) {
            proxy.setColorScheme(theme.tintColor, bgColorA, bgColorB);
        } else {
            proxy.setFillColors(bgColorA, bgColorB, 0, 0);
        }
        switch (type) {
            case 0:
                // Labels always get scale -1, style 1, and fixed black and grey colour arguments.
                proxy.setLabelScaled(text, theme.fontSize, -1f, 1, 0xff000000, 0xff808080);
                break;
            case 1:
                proxy.setIcon(iconName, iconPage, -1);
                break;
            case 2:
                proxy.setLabelScaled(text, theme.fontSize, -1f, 1, 0xff000000, 0xff808080);
                proxy.setIcon(iconName, iconPage, -1);
                break;
        }
        return proxy;
    }
}
