package com.elvodex.livewallpaper.flowers.lite;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each resource of the committed R that res/ defines has the id R gives it. */
@RunWith(RobolectricTestRunner.class)
public class RIdsTest {
    @Test
    public void committedIdsMatchThePackagedResources() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int checked = 0;
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field f : type.getDeclaredFields()) {
                if (f.getType() != int.class || type == R.styleable.class) continue;
                int byName = res.getIdentifier(f.getName(), type.getSimpleName(), Prefs.LITE_PACKAGE_NAME);
                if (byName != 0) {
                    assertEquals(type.getSimpleName() + "." + f.getName(), f.getInt(null), byName);
                    checked++;
                }
            }
        }
        // R names 107 resources; those no code, layout or manifest uses are not in res/.
        assertEquals(88, checked);
    }
}
