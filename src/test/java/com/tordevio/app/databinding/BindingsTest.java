/*
 * Inflates the app's generated data-binding classes and checks by reflection that every public
 * view field is set to the view whose resource name is that field's name in snake case. The
 * expected field counts make a layout change that adds or drops bound views fail here.
 */
package com.tordevio.app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tordevio.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

@RunWith(RobolectricTestRunner.class)
public class BindingsTest {

    /** Each public view field holds the view whose id is the field's name in snake case. */
    private static void assertBound(ViewDataBinding binding, int fieldCount) throws Exception {
        final View root = binding.getRoot();
        int checked = 0;
        // The runtime object is a subclass of the binding type, and the public view fields are
        // declared on that parent class, so the subclass's own fields would miss them.
        for (Field field : binding.getClass().getSuperclass().getDeclaredFields()) {
            if (!Modifier.isPublic(field.getModifiers())) {
                continue;
            }
            final View view = (View) field.get(binding);
            assertNotNull(field.getName(), view);
            // Puts an underscore before each capital and lowercases, so navigationContainer
            // becomes navigation_container, which must equal the id's entry name.
            assertEquals(field.getName().replaceAll("([A-Z])", "_$1").toLowerCase(),
                    root.getResources().getResourceEntryName(view.getId()));
            checked++;
        }
        // Guards against fields being skipped silently: the count of checked public fields must
        // match the number given by the caller.
        assertEquals(fieldCount, checked);
        // The binding must be registered on its root view, so DataBindingUtil.getBinding finds
        // this same object.
        assertSame(binding, DataBindingUtil.getBinding(root));
    }

    @Test
    public void eachBindingInflatesWithItsViewsBound() throws Exception {
        final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final LayoutInflater inflater = activity.getLayoutInflater();

        assertBound(DialogRouteOptionsBinding.inflate(inflater), 24);
        assertBound(DialogHosOptionsBinding.inflate(inflater), 21);
        assertBound(DialogPolicyDetailsBinding.inflate(inflater), 6);

        // setContentView puts the layout into the activity, so activity.findViewById can reach the
        // bound views below.
        final ActivityNavBinding nav = DataBindingUtil.setContentView(activity, R.layout.activity_nav);
        assertBound(nav, 42);
        assertSame(nav.navigationContainer, activity.findViewById(R.id.navigation_container));
    }

    @Test
    @Config(qualifiers = "large")
    public void largeSettingsBindingBindsItsDrawerTab() throws Exception {
        final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        assertBound(ActivitySettingsBinding.inflate(activity.getLayoutInflater()), 8);
    }
}
