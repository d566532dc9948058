/*
 * Robolectric tests for SelectDialog and InputDialog on a fully set-up activity. Each test builds
 * and shows a dialog, then clicks its rows or buttons through their view ids. It checks what the
 * listener received and whether the dialog is still showing. ChangeValue items are anonymous
 * subclasses whose value and label are the same string, with selected set directly.
 */
package com.obraren.debugtools.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;

import com.obraren.debugtools.R;
import com.obraren.debugtools.model.item.ChangeValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DebugDialogsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static ChangeValue<String> value(String label, boolean selected) {
        ChangeValue<String> value = new ChangeValue<String>() {
            @Override
            public String getValue() {
                return label;
            }

            @Override
            public String getLabel() {
                return label;
            }
        };
        // selected marks the committed choice, which the dialog is expected to show as the checked
        // row.
        value.selected = selected;
        return value;
    }

    private static RadioButton row(SelectDialog dialog, int position) {
        // Rows are read as direct children of rlv_content, so position 2 is the third item passed
        // in.
        return (RadioButton) ((ViewGroup) dialog.findViewById(R.id.rlv_content)).getChildAt(position);
    }

    @Test
    public void selectDialogConfirmReturnsTheTappedValue() {
        List<ChangeValue> items = Arrays.asList(value("dev", false), value("test", true), value("prod", false));
        List<Object> chosen = new ArrayList<>();
        SelectDialog dialog = new SelectDialog(activity, "Server", items);
        dialog.setOnSelectListener(value -> chosen.add(value.getValue()));
        dialog.show();
        // Row 1, "test", was passed as selected, so it starts checked.
        assertTrue(row(dialog, 1).isChecked());

        row(dialog, 2).performClick();
        dialog.findViewById(R.id.tv_save).performClick();

        // Only the confirmed choice reaches the listener, exactly once, and saving closes the
        // dialog.
        assertEquals(Arrays.asList("prod"), chosen);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void selectDialogCloseAndBackGoBackToTheCommittedValue() {
        List<ChangeValue> items = Arrays.asList(value("dev", false), value("test", true), value("prod", false));
        SelectDialog dialog = new SelectDialog(activity, "Server", items);
        dialog.show();
        row(dialog, 2).performClick();
        assertTrue(row(dialog, 2).isChecked());

        dialog.findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());
        // Closing drops the pending tap on "prod" and restores the committed "test" row.
        assertTrue(row(dialog, 1).isChecked());
        assertFalse(row(dialog, 2).isChecked());

        dialog.show();
        row(dialog, 0).performClick();
        // Back acts like close: the tap on "dev" is dropped and "test" is checked again.
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
        assertTrue(row(dialog, 1).isChecked());
    }

    @Test
    public void inputDialogSaveReturnsTheTypedText() {
        List<String> saved = new ArrayList<>();
        InputDialog dialog = new InputDialog(activity, "User id");
        dialog.setOnSaveListener(saved::add);
        dialog.show();

        ((EditText) dialog.findViewById(R.id.et_content)).setText("10086");
        dialog.findViewById(R.id.tv_save).performClick();

        // The listener receives the typed text exactly as entered, and saving closes the dialog.
        assertEquals(Arrays.asList("10086"), saved);
        assertFalse(dialog.isShowing());
    }
}
