/*
 * Animates a text label flying between a slot in one SlotPanel and a slot in another, tied to an
 * owner button in the source panel. The owner's user data holds the linked Button2, and that
 * button's user data holds its text String. advance() sends the linked text forward to the
 * destination slot, and begin() sends a destination button's text back to the owner. Each one sets
 * active and builds a TextLayout and tweens. update() runs them and, at the end, writes the text
 * into the target button, notifies the listener and clears the layout, while draw() renders the
 * moving text. configure() must be called before the first instance is made.
 */
package mobi.teldebex.gamelib.GUI;

import android.graphics.PointF;

import mobi.teldebex.gamelib.GLView;
import mobi.teldebex.gamelib.ads.PlaceException;
import mobi.teldebex.gamelib.f.TextLayout;
import mobi.teldebex.gamelib.tween.ColorMatrixAnimator;
import mobi.teldebex.gamelib.tween.EasedTween;
import mobi.teldebex.gamelib.tween.SequenceTween;

public class PageTransition {
    /**
     * Shared by every transition; textFlags -1 marks "not configured yet".
     */
    private static boolean skipAnimation = true;
    private static int animDuration = 0;
    private static int textFlags = -1;
    private final SlotPanel fromSlot;
    private final SlotPanel toSlot;
    private final ColorMatrixAnimator tweener;
    final Button2 owner;
    final int startIndex;
    Button2 current;
    boolean active;
    private TransitionListener listener = null;
    boolean isReverse;
    TextLayout layout;

    public PageTransition(SlotPanel start, SlotPanel dest, Button2 starter) {
        if (textFlags == -1) {
            throw new PlaceException(13, 0);
        }
        fromSlot = start;
        owner = starter;
        // The owner must belong to the source panel, or the constructor throws.
        startIndex = fromSlot.indexOf(owner);
        if (startIndex == -1) {
            throw new PlaceException(13, 1);
        }
        toSlot = dest;
        tweener = new ColorMatrixAnimator();
        active = false;
    }

    public static void configure(int flags, boolean fast, int duration) {
        textFlags = flags;
        skipAnimation = fast;
        animDuration = duration;
    }

    public boolean advance() {
        boolean result = true;
        // Returns false while a flight runs or when the owner has no linked button; throws when
        // that button is missing from the destination panel.
        if (active) {
            result = false;
        } else {
            Object curWidget = owner.getUserData();
            if (curWidget == null) {
                result = false;
            } else {
                Button2 curBtn = (Button2) curWidget;
                int nextIndex = toSlot.indexOf(curBtn);
                if (nextIndex == -1) {
                    throw new PlaceException(13, 2);
                }

                current = curBtn;
                isReverse = false;
                // In mode 1 the destination button is revealed, instantly or with its fade.
                if (toSlot.mode == 1) {
                    if (skipAnimation) {
                        current.present();
                    } else {
                        current.expand();
                    }
                }

                // The owner's text is cleared at once, and the text reaches current when update()
                // finishes.
                owner.setText(" ");
                owner.setUserData(null);
                owner.collapse();

                String text = (String) current.getUserData();
                float  capsHeight = owner.getLabelHeightDp();

                // The flying text uses the owner label's height in dp and the full view width.
                layout = new TextLayout(text, textFlags, GLView.viewWidth, 1, capsHeight);

                animateTo(fromSlot.getSlotCenter(startIndex), toSlot.getSlotCenter(nextIndex));

                active = true;
            }
        }

        return result;
    }

    public boolean begin(Button2 source) {
        boolean result = true;
        if (active) {
            result = false;
        } else {
            current = source;

            int nextSlot = toSlot.indexOf(current);
            // Reverse flight: the text moves from the destination slot back to the owner.
            isReverse = true;
            if (toSlot.mode == 1) {
                if (skipAnimation) {
                    current.dismiss();
                } else {
                    current.collapse();
                }
                current.setText(" ");
            }

            owner.setUserData(current);
            owner.expand();

            String text = (String) current.getUserData();
            float capsHeight = owner.getLabelHeightDp();

            layout = new TextLayout(text, textFlags, GLView.viewWidth, 1, capsHeight);

            animateTo(toSlot.getSlotCenter(nextSlot), fromSlot.getSlotCenter(startIndex));

            active = true;
        }
        return result;
    }

    // Channels 2 and 3 move the text, channel 0 pulses its scale
    private void animateTo(PointF from, PointF to) {
        float textScale = layout.getScale();
        // Example: with a layout scale of 1, the text grows to 2 halfway through and returns to 1.
        tweener.setTween(2, new EasedTween(from.x, to.x, animDuration, 0))
            .setTween(3, new EasedTween(from.y, to.y, animDuration, 0))
            .setTween(0,
                new SequenceTween(new float[] { textScale, 2 * textScale, textScale },
                    animDuration, false));
    }

    public void update(int delta) {
        if (active) {
            // A true result means the whole flight has finished.
            boolean finished = tweener.update(delta);
            if (layout != null) {
                layout.setScale(tweener.getValue(0));
            }

            if (finished) {
                // The reverse flight restores the text on the owner; the forward one writes it
                // onto the destination button.
                if (isReverse) {
                    String text = (String) current.getUserData();
                    owner.setText(text);
                    owner.expand();
                } else {
                    owner.collapse();
                    String text = (String) current.getUserData();
                    current.setText(text);
                }

                if (listener != null) {
                    listener.onTransitionEnd(this, isReverse);
                }

                active = false;
                layout = null;
            }
        }
    }

    public void draw() {
        if (active && layout != null) {
            layout.drawAll(tweener.getValue(2),
                tweener.getValue(3), 3);
        }
    }
}
