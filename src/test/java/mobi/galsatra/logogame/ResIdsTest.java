/*
 * Reads each static int field of six id classes by reflection and checks that it resolves to the
 * packaged resource whose type and name match the field.
 */
package mobi.galsatra.logogame;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResIdsTest {

	/** Every fixed number in the *ResIds classes names the packaged resource of that name and type. */
	@Test
	public void everyFixedIdResolvesToItsResource() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		Class<?>[] classes = {ArrayResIds.class, DrawableResIds.class, LayoutResIds.class,
				RawResIds.class, StringResIds.class, ViewResIds.class};
		// Matched to classes by index, so both arrays must keep the same order.
		String[] types = {"array", "drawable", "layout", "raw", "string", "id"};
		int checked = 0;
		for (int i = 0; i < classes.length; i++) {
			for (Field f : classes[i].getFields()) {
				if (!Modifier.isStatic(f.getModifiers())) continue;
				int id = f.getInt(null);
				assertEquals(f.getName(), "mobi.galsatra.logonames:" + types[i] + "/" + f.getName(), res.getResourceName(id));
				checked++;
			}
		}
		// The total pins the number of ids, so adding or removing a field fails this test until
		// the count is updated.
		assertEquals(104, checked);
	}
}
