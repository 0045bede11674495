/*
 * Inflates layouts through the data binding library, sets their variables or items, runs the
 * bindings at once and reads the bound views back. It also checks that a binding class refuses a
 * root inflated from another layout.
 */
package com.amazon.comppai.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;

import com.amazon.comppai.R;
import com.amazon.comppai.ui.common.views.list.TextSelectListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Layouts inflated and bound through their binding classes: tags, view types, bound values. */
@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void sectionHeaderInflatesThroughDataBindingUtil() {
        // A null parent with attachToRoot false gives a detached root that the binding owns.
        SectionHeaderItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.list_item_section_header, null, false);
        // The variable is set by its numeric id, 99, and the test expects the string to reach
        // titleText.
        binding.setVariable(99, "Schedules");
        // Otherwise the bindings would wait for the next frame. Running them here applies the
        // values before the assertions and leaves none pending.
        binding.executePendingBindings();

        assertEquals("Schedules", binding.titleText.getText().toString());
        assertFalse(binding.hasPendingBindings());
        // the binding clears the tags it read
        assertNull(binding.getRoot().getTag());
    }

    @Test
    public void selectRowShowsItemsCheckedAndEnabledState() {
        RadioButtonTextSelectBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.item_radiobutton_text_select, null, false);
        // The item is checked but disabled, so the row must show both states: the button checked,
        // and both button and subtitle disabled.
        TextSelectListItem taken = new TextSelectListItem("Front door");
        taken.setChecked(true);
        taken.setEnabledState(false);
        binding.setItem(taken);
        binding.executePendingBindings();

        assertEquals("Front door", binding.subtitle.getText().toString());
        assertTrue(binding.selectButton.isChecked());
        assertFalse(binding.selectButton.isEnabled());
        assertFalse(binding.subtitle.isEnabled());
    }

    @Test(expected = RuntimeException.class)
    public void bindRefusesAnotherLayout() {
        View root = LayoutInflater.from(context).inflate(R.layout.view_clickable_list_item, null);
        // bind checks the root's tag against the layout it was generated for, so the test expects
        // a RuntimeException for this other layout.
        SectionHeaderItemBinding.bind(root, null);
    }
}
