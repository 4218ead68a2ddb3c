/*
 * Builds and drives a grid of Button2 cells sized at one tenth of the view width, in one of four
 * modes chosen by the factories: 0 is a two-row answer area with a tall title slot at index 0, 1
 * is a scrambled letter label of up to three rows, 2 and 3 are QWERTY keyboards without and with a
 * digit row. Each factory constructs the panel and then calls the matching layout method, which
 * fixes slotCount, the bound every slot loop uses. Positions are relative to origin, optionally
 * adjusted by a SlotPositioner, and touch down/up goes to the slots, with completed taps reported
 * to the WidgetListener.
 */
package mobi.teldebex.gamelib.GUI;

import android.graphics.PointF;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import mobi.teldebex.gamelib.GLView;
import mobi.teldebex.gamelib.GameUtils;

/**
 * Grid of Button2 slots (keyboard / answer label / title button).
 */
public class SlotPanel {
    /**
     * Layout mode 0 to 3; rowsForMode maps these to 2, 3, 3 and 4 rows.
     */
    public final int mode;
    /**
     * Number of slots actually laid out; it may be below slots.length, and loops stop here rather
     * than at capacity.
     */
    private int slotCount;
    private int rowCount;
    private final WidgetListener host;
    private final int styleId;
    private final int textSize;
    protected Button2[] slots;
    private final PointF origin;
    private final float cellWidth;
    private final float cellHeight;
    private final float spacing;
    private final int baseSize;
    private SlotPositioner positioner;

    /**
     * Set by layoutLabel to the random filler characters it added, in the order generated before
     * shuffling.
     */
    public String answer;

    private static int cellColor;
    private static int cellPressedColor;
    private static int titleColor;
    private static int titlePressedColor;
    private static int labelColor;
    private static int labelHoverColor;
    private static int labelSecondColor;
    private static String iconAtlas = null;
    private static int iconPage = -1;
    private static int iconRgb = 0xffffff;

    /**
     * Must run before any SlotPanel is built; until then iconPage stays -1 and the constructor
     * throws PlaceException(14, 0). The values are static, so they apply to every panel.
     */
    public static void configure(String atlasName, int page, int rgb,
                                 int cell, int cellPressed,
                                 int title, int titlePressed,
                                 int label, int labelHover, int labelSecond) {
        iconAtlas = atlasName;
        iconPage = page;
        iconRgb = rgb;
        cellColor = cell;
        cellPressedColor = cellPressed;
        titleColor = title;
        titlePressedColor = titlePressed;
        labelColor = label;
        labelHoverColor = labelHover;
        labelSecondColor = labelSecond;
    }

    public static SlotPanel createKeyboard(WidgetListener host, boolean includeDigits,
                                           int colorScheme, int textSize, SlotPositioner positioner) {
        SlotPanel panel = new SlotPanel(host, includeDigits ? 3 : 2,
                colorScheme, textSize, positioner);
        panel.layoutKeyboard(includeDigits);
        return panel;
    }

    public static SlotPanel createLabel(WidgetListener host, String text, int padding,
                                        int colorScheme, int textSize, SlotPositioner positioner) {
        SlotPanel panel = new SlotPanel(host, 1, colorScheme, textSize, positioner);
        panel.layoutLabel(text, padding);
        return panel;
    }

    public static SlotPanel createButton(WidgetListener host, String text, boolean multiline,
                                         int colorScheme, int textSize, SlotPositioner positioner) {
        SlotPanel panel = new SlotPanel(host, 0, colorScheme, textSize, positioner);
        panel.layoutButton(text, multiline);
        return panel;
    }

    protected SlotPanel(WidgetListener host, int mode, int colorScheme, int textSize,
                        SlotPositioner positioner) {
        if (SlotPanel.iconPage == -1)
            throw new mobi.teldebex.gamelib.ads.PlaceException(14, 0);

        this.host = host;
        this.mode = mode;
        this.styleId = colorScheme;
        this.textSize = textSize;
        this.positioner = positioner;
        // Cells are one tenth of this width, so ten cells span the view.
        this.baseSize = GLView.viewWidth;

        origin = new PointF(0, 0);
        cellHeight = cellWidth = baseSize / 10f;
        float padding = GameUtils.dpToPx(0.5f);
        spacing = computeSpacing(this.mode);

        // Keyboards size their own array in layoutKeyboard, so no slots are created here for modes
        // 2 and 3.
        if (this.mode == 2 || this.mode == 3)
            return;

        // Mode 1 gets 3 × 10 = 30 label cells; mode 0 gets 19: the title slot plus two rows of
        // nine answer cells.
        int capacity = rowsForMode(this.mode) * 10;
        if (this.mode == 0) capacity = 19;

        slots = new Button2[capacity];
        int index = 0;

        if (this.mode == 0) {
            slots[index] = Button2.createOutlined(host, cellWidth, cellHeight * 2f,
                    GameUtils.pxToDp(cellWidth * 0.1f))
                    .setColorScheme(colorScheme, titleColor, titlePressedColor)
                    .setIcon(iconAtlas, iconPage, iconRgb)
                    .setEnabled(false);
            // With a 1000-px view (100-px cells) the title sits at x = 900 − 500 = 400, right of
            // the nine answer columns, and at y = −200, two cells tall so it covers both rows.
            placeSlot(index++, cellWidth * 9f - baseSize / 2, -cellHeight * 2f);
        }

        while (index < capacity) {
            slots[index] = Button2.createFilled(host, cellWidth, cellHeight, 0)
                    .setColor(colorScheme)
                    .setLabelLayout(" ", textSize, -1, 1, labelColor, labelHoverColor, labelSecondColor);
            // Placeholder cells start at the origin; layoutLabel or layoutButton moves the ones it
            // uses.
            placeSlot(index++, 0, 0);
        }
    }

    public SlotPanel setOrigin(float x, float y) {
        origin.set(x, y);
        return this;
    }

    public static float computeSpacing(int mode) {
        // Height of the mode's rows plus 0.5 dp on each side; mode 2 on a 1000-px view gives 300
        // px plus that padding.
        return GLView.viewWidth / 10f * rowsForMode(mode)
                + GameUtils.dpToPx(0.5f) * 2;
    }

    public static int rowsForMode(int mode) {
        switch (mode) {
            case 0: return 2;
            case 1:
            case 2: return 3;
            case 3: return 4;
        }
        // Unknown modes have no rows.
        return 0;
    }

    public int getSlotCount() { return slotCount; }
    public int getCapacity() { return slots.length; }

    public int indexOf(Button2 button) {
        // In mode 0 the title slot is never reported, so a match there returns -1.
        int start = (mode == 0) ? 1 : 0;
        for (int i = start; i < slotCount; ++i)
            if (slots[i] == button) return i;
        return -1;
    }

    public Button2 getSlot(int index) {
        // Slots past the laid-out count read as null; a negative index is not checked.
        return index >= slotCount ? null : slots[index];
    }

    public PointF getSlotCenter(int index) {
        if (index >= slotCount) return null;
        PointF point = new PointF(slots[index].getX(), slots[index].getY());
        // Returns a new point at the slot's centre, with the panel origin added.
        point.offset(origin.x + slots[index].width / 2f,
                origin.y + slots[index].height / 2f);
        return point;
    }

    /**
     * Only mode 0 has answer cells. A cell counts as empty when getUserData() returns null;
     * layoutButton sets each cell's user data to null.
     */
    public int findEmptySlot() {
        if (mode != 0) return -1;
        for (int i = 1; i < slotCount; ++i)
            if (slots[i].getUserData() == null) return i;
        return -1;
    }

    private void layoutKeyboard(boolean includeDigits) {
        if (mode != 2 && mode != 3)
            throw new mobi.teldebex.gamelib.ads.PlaceException(14, 1);

        // Letters in QWERTY order; the last three (B, N, M) are split off so a triple-wide "_" key
        // lands before them on the bottom row.
        String letters1 = "QWERTYUIOPASDFGHJKLZXCVBNM";
        String row1 = letters1.substring(0, letters1.length() - 3);
        String row2 = letters1.substring(letters1.length() - 3);
        String digits = includeDigits ? "1234567890" : "";
        String symbols = digits + row1 + "_" + row2;

        // 27 keys without digits or 37 with them: rows of 10 and 9 letters, then Z X C V _ B N M.
        slotCount = symbols.length();
        rowCount = columnsFor(slotCount);
        slots = new Button2[slotCount];

        for (int i = 0; i < slotCount; ++i) {
            String ch = symbols.charAt(i) + "";
            int width = ch.equalsIgnoreCase("_") ? 3 : 1;
            slots[i] = Button2.createFilled(host, width * cellWidth, cellHeight, 0)
                    .setColor(styleId)
                    .setLabelLayout(ch, textSize, -1, 1, labelColor, labelHoverColor, labelSecondColor)
                    .setUserData(ch);
        }

        float offset = baseSize / 2;
        int slot = 0;

        // Rows stack upward from the origin: digits at −4 cells, then −3, −2 with a half-cell
        // indent, and −1 for the bottom row.
        if (includeDigits) {
            for (int i = 0; i < 10; ++i)
                placeSlot(slot++, cellWidth * i - offset, -cellHeight * 4);
        }

        for (int i = 0; i < 10; ++i)
            placeSlot(slot++, cellWidth * i - offset, -cellHeight * 3);

        for (int i = 0; i < 9; ++i)
            placeSlot(slot++, cellWidth * i + cellWidth / 2 - offset, -cellHeight * 2);

        float acc = 0;
        // x grows by each key's width, so after "_" the next key moves three cells right and the
        // bottom row spans 4 + 3 + 3 = 10 cells.
        for (int i = 0; i < 8; ++i) {
            // Reads user data from the button placeSlot returns, which may be the positioner's.
            String value = (String) placeSlot(slot++, acc - offset, -cellHeight).getUserData();
            acc += value.equals("_") ? cellWidth * 3 : cellWidth;
        }
    }

    public void layoutLabel(String text, int maxCharacters) {
        if (mode != 1)
            throw new mobi.teldebex.gamelib.ads.PlaceException(14, 2);

        // wrapText strips spaces and hyphens, so builder holds only the text's characters, and it
        // throws if they need more than 3 rows of 10.
        String[] rows = wrapText(text, 10);
        StringBuilder builder = new StringBuilder();
        for (String row : rows) builder.append(row);

        int length = builder.length();
        // Caps filler so text plus filler never exceeds the 30 cells; 12 text characters with
        // maxCharacters 8 keep 8, and if the text has a digit, 4 of them are digits and 4 letters.
        maxCharacters = Math.min(maxCharacters, rowsForMode(mode) * 10 - length);
        int numeric = 0;
        if (text.matches(".*\\d+.*"))
            numeric = maxCharacters / 2;
        int alpha = maxCharacters - numeric;

        StringBuilder answerBuilder = new StringBuilder();
        for (int i = 0; i < alpha; ++i) {
            char letter = "QWERTYUIOPASDFGHJKLZXCVBNM"
                    .charAt(GLView.random.nextInt("QWERTYUIOPASDFGHJKLZXCVBNM".length()));
            builder.append(letter);
            answerBuilder.append(letter);
        }
        if (numeric > 0) {
            for (int i = 0; i < numeric; ++i) {
                char digit = "1234567890".charAt(
                        GLView.random.nextInt("1234567890".length()));
                builder.append(digit);
                answerBuilder.append(digit);
            }
        }
        answer = answerBuilder.toString();

        List<Character> symbols = new ArrayList<Character>();
        for (int i = 0; i < builder.length(); ++i) symbols.add(builder.charAt(i));
        StringBuilder shuffled = new StringBuilder();
        int total = symbols.size();
        // Draws characters at random without replacement, so the label is a permutation of the
        // text plus filler.
        for (int i = 0; i < total; ++i) {
            int pick = GLView.random.nextInt(symbols.size());
            shuffled.append(symbols.get(pick));
            symbols.remove(pick);
        }

        // The shuffled string has no separators, so beyond 10 characters wrapText's fallback cuts
        // it into three chunks of ceilDiv(length, 3) characters, the last taking the rest.
        rows = wrapText(shuffled.toString(), 10);
        rowCount = rows.length;
        int[] lengths = new int[rowCount];
        slotCount = 0;
        for (int i = 0; i < rowCount; ++i) {
            lengths[i] = rows[i].length();
            slotCount += lengths[i];
        }

        float[] startX = new float[rowCount];
        for (int i = 0; i < rowCount; ++i)
            startX[i] = (baseSize - lengths[i] * cellWidth) / 2f;

        float offset = baseSize / 2;
        int index = 0;
        for (int row = 0; row < rowCount; ++row) {
            for (int col = 0; col < lengths[row]; ++col) {
                String ch = rows[row].charAt(col) + "";
                slots[index]
                        .setText(ch)
                        .setUserData(ch);
                // Rows sit above the origin, the last at −1 cell; the constructor's placeholders
                // 0..slotCount−1 are reused.
                placeSlot(index,
                        startX[row] + col * cellWidth - offset,
                        -(rowCount - row) * cellHeight);
                index++;
            }
        }
    }

    public void layoutButton(String text, boolean multiline) {
        if (mode != 0)
            throw new mobi.teldebex.gamelib.ads.PlaceException(14, 3);

        int rows = 0;
        int[] lengths;

        // Only each row's length is used; the cells themselves are blanked below, so the text only
        // shapes the grid: "BIG CAT" gives two rows of 3 cells.
        if (multiline) {
            String[] wrapped = wrapText(text, 9);
            rows = wrapped.length;
            slotCount = 0;
            for (String row : wrapped) slotCount += row.length();
            lengths = new int[rows];
            for (int i = 0; i < rows; ++i) lengths[i] = wrapped[i].length();
        } else {
            // Without multiline both rows always get 9 cells.
            rows = rowsForMode(mode);
            slotCount = rows * 9;
            lengths = new int[rows];
            lengths[0] = 9;
            lengths[1] = 9;
        }
        // Counts the title slot at index 0, which the loop below skips by starting at 1.
        slotCount++;
        rowCount = rows;

        // Rows are centred in the nine tenths of the width left of the title slot; integer
        // arithmetic, so 1000 gives 900.
        float totalWidth = baseSize * 9 / 10;
        float[] startX = new float[rows];
        for (int i = 0; i < rows; ++i)
            startX[i] = (totalWidth - lengths[i] * cellWidth) / 2f;

        float offset = baseSize / 2;
        int index = 1;

        for (int row = 0; row < rows; ++row) {
            float offsetY = -(rows - row) * cellHeight;
            // A single row is placed at −1.5 cells, half-way down the two-cell title.
            if (rows == 1)
                offsetY = -cellHeight * 1.5f;

            for (int col = 0; col < lengths[row]; ++col) {
                // Blank text and null user data mark the cell empty for findEmptySlot.
                slots[index]
                        .setText(" ")
                        .setUserData(null)
                        .setStateColors(cellColor, cellPressedColor)
                        .setEnabled(false);
                placeSlot(index++,
                        startX[row] + col * cellWidth - offset,
                        offsetY);
            }
        }
    }

    private Button2 placeSlot(int index, float x, float y) {
        Button2 slot = slots[index];
        slot.setPosition(x, y);
        // Position is set before the positioner sees the slot; callers get the positioner's
        // returned button, or the slot itself when there is none.
        return positioner != null ? positioner.place(slot, x, y) : slot;
    }

    private int columnsFor(int totalSlots) {
        return GameUtils.ceilDiv(totalSlots, 10.0);
    }

    public SlotPanel tintAll(int tag) {
        // Reaches every created slot, including placeholders past slotCount.
        for (Button2 slot : slots)
            if (slot != null) slot.setCallbackId(tag);
        return this;
    }

    public boolean isTitleSlot(Button2 slot) {
        return (mode == 0) && (slot == slots[0]);
    }

    private String[] wrapText(String text, int maxLength) {
        int rows = rowsForMode(mode);
        text = text.trim();
        // The capacity check counts characters only, excluding spaces and hyphens.
        String stripped = text.replaceAll("[- ]", "");
        int totalLength = stripped.length();

        if (totalLength > rows * maxLength)
            throw new mobi.teldebex.gamelib.ads.PlaceException(14, 5);

        String[] words = text.split("[ \\-]+");
        boolean anyTooLong = false;
        for (String word : words)
            anyTooLong |= word.length() > maxLength;

        // When words don't fit one per row, the stripped text is chunked instead: the first rows −
        // 1 rows take ceilDiv(total, rows) characters each and the last takes the remainder;
        // "HELLO BIG WORLD" at 9 per row in mode 0 has three words for two rows, so
        // "HELLOBIGWORLD" is chunked.
        if (words.length > rows || anyTooLong) {
            int rowLength = GameUtils.ceilDiv(totalLength, rows);
            words = new String[rows];
            int offset = 0;
            for (int i = 0; i < rows - 1; ++i) {
                words[i] = stripped.substring(offset, offset + rowLength);
                offset = rowLength * (i + 1);
            }
            words[rows - 1] = stripped.substring(offset);
        }

        // Otherwise each word is its own row, so fewer entries than rows may come back.
        return words;
    }

    public void setStyleAll(int stateMask) {
        for (int i = 0; i < slotCount; ++i)
            slots[i].update(stateMask);
    }

    public void resetPositions() {
        for (int i = 0; i < slotCount; ++i)
            slots[i].move(origin.x, origin.y);
    }

    public void show(boolean includeTitle) {
        // In mode 0 the title slot is skipped unless includeTitle is set.
        int start = (mode == 0 && !includeTitle) ? 1 : 0;
        for (int i = start; i < slotCount; ++i) slots[i].present();
    }

    public void hide(boolean includeTitle) {
        int start = (mode == 0 && !includeTitle) ? 1 : 0;
        for (int i = start; i < slotCount; ++i) slots[i].dismiss();
    }

    public boolean allStatesEqual(int stateMask, boolean includeTitle) {
        int start = (mode == 0 && !includeTitle) ? 1 : 0;
        // True when no slot is in range.
        boolean all = true;
        for (int i = start; i < slotCount; ++i)
            all &= slots[i].getState() == stateMask;
        return all;
    }

    public boolean handleTouch(int action, float x, float y) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:  return handleDown(x, y);
            case MotionEvent.ACTION_UP:    return handleUp(x, y);
            default:                       return false;
        }
    }

    private boolean handleDown(float x, float y) {
        // Touches with negative y are ignored.
        if (y < 0) return false;
        for (int i = 0; i < slotCount; ++i) {
            slots[i].tryPress(origin.x, origin.y, x, y);
            // Stops at the first slot that took the press.
            if (Widget.pressedWidget == slots[i]) return true;
        }
        return false;
    }

    private boolean handleUp(float x, float y) {
        boolean hit = false;
        for (int i = 0; i < slotCount; ++i) {
            if (Widget.pressedWidget != slots[i]) continue;
            // Only the slot holding the press is tested; a true tryDrag reports the tap to host
            // with the slot's callback id.
            if (slots[i].tryDrag(origin.x, origin.y, x, y)) {
                host.onWidgetEvent(slots[i], slots[i].getCallbackId());
                hit = true;
                break;
            }
            hit = true;
        }
        // True only when this panel held the press and no widget is pressed afterwards.
        return hit && Widget.pressedWidget == null;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }
}
