/*
 * Checks every generated view binding class in the compiled databinding package. Each one is
 * inflated through its static inflate(LayoutInflater) on a fresh themed activity. The test then
 * checks that no two public fields hold the same view, and that the image controls listed in
 * IMAGE_CONTROLS show a drawable with positive width and height. The totals are fixed at the end
 * (26 images, 59 bindings), so adding a layout or an IMAGE_CONTROLS entry means changing those
 * numbers.
 */
package com.lanrinia.world.parentapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class LayoutBindingTest {

    /** The image controls that a screen makes tappable: each must show an image of non-zero size. */
    private static final Map<String, String[]> IMAGE_CONTROLS = Map.ofEntries(
            Map.entry("ActivityChildStatusNotificationBinding", new String[]{"call_pickup", "call_e_pickup", "call", "call_e", "call_supervisor"}),
            Map.entry("ActivityMapViewBinding", new String[]{"call", "call_e", "ivRefresh"}),
            Map.entry("BusInfoDialogBinding", new String[]{"driver_call", "assistant_call"}),
            Map.entry("ActivityMyProfileBinding", new String[]{"edit"}),
            Map.entry("ActivitySignupBinding", new String[]{"help_image", "btn_info_signup"}),
            Map.entry("ActivityForgotPasswordBinding", new String[]{"help_image", "btn_info_forgot_password"}),
            Map.entry("ActivityAddOrDeleteDateBinding", new String[]{"info"}),
            Map.entry("ActivityChooseLocationBinding", new String[]{"ivHome", "ivSchool", "ivSwap", "ivGps"}),
            Map.entry("ActivityERPLogoutBinding", new String[]{"ivLanrinia"}),
            Map.entry("ActivityErrorWhatsppBinding", new String[]{"ivLanrinia"}),
            Map.entry("ToolbarMenuBinding", new String[]{"btn1"}),
            Map.entry("ToolbarInfoBinding", new String[]{"btn1"}),
            Map.entry("ToolbarImagehideBinding", new String[]{"btn1"}),
            Map.entry("ToolbarChildStatusBinding", new String[]{"btn1"}));

    /**
     * Every view binding inflates its layout and finds each of its views with the right type, each
     * field its own view, and each tappable image control shows an image.
     */
    @Test
    public void everyBindingInflatesAndBinds() throws Exception {
        // The package is listed as a directory on disk, found through the class loader's resource
        // URL.
        File dir = new File(Objects.requireNonNull(getClass().getClassLoader()
                .getResource("com/lanrinia/world/parentapp/databinding")).toURI());
        int bound = 0;
        int images = 0;
        for (String name : Objects.requireNonNull(dir.list())) {
            // Skips every compiled class whose name does not end in Binding.
            if (!name.endsWith("Binding.class")) continue;
            // For example, "ActivityMapViewBinding.class" becomes "ActivityMapViewBinding", which
            // is both the key into IMAGE_CONTROLS and the class name.
            String simpleName = name.substring(0, name.length() - ".class".length());
            Class<?> binding = Class.forName("com.lanrinia.world.parentapp.databinding." + simpleName);
            // Each binding must have a public static inflate taking only a LayoutInflater, or
            // getMethod throws.
            Method inflate = binding.getMethod("inflate", LayoutInflater.class);
            // A fresh activity each time: its inflater handles <fragment>, and each map fragment id
            // may be inflated only once per activity.
            LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(
                    Robolectric.buildActivity(AppCompatActivity.class).setup().get(), R.style.AppTheme));
            // The method is static, so the invoke receiver is null.
            ViewBinding inflated = (ViewBinding) inflate.invoke(null, inflater);
            assertNotNull(name, inflated);
            View root = inflated.getRoot();
            // An identity set counts the same view object twice even if views happen to be equal
            // under equals.
            Set<Object> views = Collections.newSetFromMap(new IdentityHashMap<>());
            for (Field field : binding.getFields()) {
                Object view = field.get(inflated);
                // A null field passes, but a view held by two fields fails, because add returns
                // false the second time.
                assertTrue(simpleName + " " + field.getName(), view == null || views.add(view));
            }
            for (String id : IMAGE_CONTROLS.getOrDefault(simpleName, new String[0])) {
                // Looks up the view by its id name, resolved to a resource id in the app's
                // package.
                ImageView control = root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()));
                assertTrue(simpleName + " " + id, control.getDrawable() != null
                        && control.getDrawable().getIntrinsicWidth() > 0 && control.getDrawable().getIntrinsicHeight() > 0);
                images++;
            }
            bound++;
        }
        // 26 is the sum of all the IMAGE_CONTROLS arrays: 5+3+2+1+2+2+1+4+1+1+1+1+1+1.
        assertEquals(26, images);
        assertEquals(59, bound);
    }
}
