/*
 * Checks how TextureAtlas reads a region table, and what TextureAtlasManager's JPEG loader returns
 * for a missing file. The first test writes a two-record table with DataOutputStream, whose
 * writeShort is big-endian as the format needs. It then loads the table for a 256x128 atlas and
 * reads the regions back as rectangles.
 */
package mobi.teldebex.gamelib.atlas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextureAtlasTest {

    /** .atl: a big-endian u16 count, then count records of s16 left, top, width, height. */
    @Test
    public void atlRegionsAreReadAsLeftTopWidthHeight() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(2);
        for (int v : new int[] {0, 0, 256, 128, 10, 20, 64, 32}) {
            out.writeShort(v);
        }

        TextureAtlas atlas = new TextureAtlas(0);
        assertTrue(atlas.loadFromBytes("Gui/test", true, 256, 128, bytes.toByteArray()));
        assertEquals(2, atlas.getRectCount());
        // Record 1 has left 10, top 20, width 64 and height 32, so its rectangle ends at right 10
        // + 64 = 74 and bottom 20 + 32 = 52.
        assertEquals(new RectF(10, 20, 74, 52), atlas.getRect(1));
        assertEquals(64f, atlas.getRectWidth(1), 0f);
        assertEquals(32f, atlas.getRectHeight(1), 0f);
        // Id 2 is one past the two records and gives an empty RectF rather than throwing.
        assertEquals("an id past the table is an empty region", new RectF(), atlas.getRect(2));
        assertEquals(256, atlas.getWidth());
    }

    /** A missing .ajp gives -1, as a missing .png does; LogoActor and MarkGroup test for it. */
    @Test
    public void aMissingJpegAtlasGivesMinusOne() {
        assertEquals(-1, TextureAtlasManager.loadJpegAtlas("Gui/no_such_atlas"));
    }
}
