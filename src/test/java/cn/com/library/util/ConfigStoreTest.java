/*
 * Checks that ConfigStore instances built from different contexts, a ContextWrapper and the
 * application itself, share their values. The check covers the typed getters, the generic get with
 * a default, and remove.
 */
package cn.com.library.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigStoreTest {

    @Test
    public void instancesFromAnyContextShareOneStore() {
        Application app = RuntimeEnvironment.getApplication();
        ConfigStore writer = new ConfigStore(new ContextWrapper(app), true);
        writer.put("Domestic", 3);
        writer.put("arg_key", "/x/y.mp4");
        ConfigStore reader = new ConfigStore(app, true);
        assertEquals(3, reader.getInt("Domestic", 0));
        assertEquals(3, reader.get("Domestic", -1));
        assertEquals("/x/y.mp4", reader.getString("arg_key", "1"));
        reader.remove("arg_key");
        // After remove, the default "1" comes back, read through the other instance.
        assertEquals("1", writer.get("arg_key", "1"));
    }
}
