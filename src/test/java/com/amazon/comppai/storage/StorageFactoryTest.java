/*
 * Checks StorageFactory's named stores. "debug" writes into the app's default shared preferences,
 * and any other name gets a store of its own. A value is stored as Gson JSON, so an int array
 * reads back as the string "[1,2]". A wrapper made later for the same name sees earlier writes.
 */
package com.amazon.comppai.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Named preference stores: "debug" is the default preferences, others their own files. */
@RunWith(RobolectricTestRunner.class)
public class StorageFactoryTest {

    @Test
    public void debugStoreIsTheDefaultPreferencesAndValuesAreKeptAsJson() {
        Context context = RuntimeEnvironment.getApplication();
        StorageFactory factory = new StorageFactory(context, new Gson());
        PreferenceStoreWrapper debug = factory.createStorage("debug");
        PreferenceStoreWrapper app = factory.createStorage("app");

        // The value lands in the default shared preferences, where another reader can find it
        // under the same key.
        debug.putString("endpoint", "http://localhost:1");
        app.putAll(Collections.singletonMap("clip", new int[]{1, 2}));

        assertEquals("http://localhost:1",
                PreferenceManager.getDefaultSharedPreferences(context).getString("endpoint", null));
        // The "app" store is separate from the debug store, so the debug key is absent here.
        assertFalse(app.contains("endpoint"));
        // A new wrapper for "app" reads the array the first wrapper stored, written as JSON.
        assertEquals("[1,2]", factory.createStorage("app").getString("clip", null));
    }
}
