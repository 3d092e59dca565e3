package com.lanrinia.world.parentapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Objects;

@RunWith(RobolectricTestRunner.class)
public class LayoutBindingTest {

    /** Every view binding inflates its layout and finds each of its views with the right type. */
    @Test
    public void everyBindingInflatesAndBinds() throws Exception {
        File dir = new File(Objects.requireNonNull(getClass().getClassLoader()
                .getResource("com/lanrinia/world/parentapp/databinding")).toURI());
        int bound = 0;
        for (String name : Objects.requireNonNull(dir.list())) {
            if (!name.endsWith("Binding.class")) continue;
            Class<?> binding = Class.forName("com.lanrinia.world.parentapp.databinding."
                    + name.substring(0, name.length() - ".class".length()));
            Method inflate = binding.getMethod("inflate", LayoutInflater.class);
            // A fresh activity each time: its inflater handles <fragment>, and each map fragment id
            // may be inflated only once per activity.
            LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(
                    Robolectric.buildActivity(AppCompatActivity.class).setup().get(), R.style.AppTheme));
            assertNotNull(name, inflate.invoke(null, inflater));
            bound++;
        }
        assertEquals(59, bound);
    }
}
