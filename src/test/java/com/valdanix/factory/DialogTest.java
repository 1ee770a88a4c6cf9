/*
 * Checks that the dialog factories hand each button press to the caller's listener. The simple
 * dialog reports confirm and cancel through OnDialogClickListener. The select dialog reports the
 * tapped value and its position through GetSelectValue, and reports nothing when cancelled. Each
 * dialog is built on the shared Robolectric activity and clicked directly.
 */
package com.valdanix.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.valdanix.widget.dialog.base.OnDialogClickListener;
import com.valdanix.widget.dialog.entity.SelectValue;
import com.valdanix.widget.dialog.selectdialog.SelectDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {

    /**
     * One set-up activity hosts every dialog built in this class.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void simpleDialogHandsConfirmOrCancelToTheListener() {
        // The listener records each call as a string, so one list assertion checks both the order
        // and the payload.
        List<String> got = new ArrayList<>();
        OnDialogClickListener listener = new OnDialogClickListener() {
            @Override
            public void onConfirmClick(String edit) {
                got.add("confirm:" + edit);
            }

            @Override
            public void onCancelClick() {
                got.add("cancel");
            }
        };
        // A fresh dialog is built for each button, because a press may dismiss the dialog it
        // belongs to.
        CnDialogFactory.createSimpleDialog(activity, "是否删除图片", listener).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CnDialogFactory.createSimpleDialog(activity, "是否删除图片", listener).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Button clicks in AlertDialog are delivered through a Handler, so the main looper is
        // idled before the recorded calls are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The confirm press appends an empty edit text, so it is recorded as "confirm:" with
        // nothing after the colon.
        assertEquals(Arrays.asList("confirm:", "cancel"), got);
    }

    @Test
    public void selectDialogHandsThePickedValueAndCancelHandsNone() {
        List<SelectValue> values = Arrays.asList(new SelectValue("", "全部处理状态"), new SelectValue("1", "未处理"), new SelectValue("2", "已处理"));
        // One-element arrays act as mutable holders, because the anonymous callback can only
        // capture effectively final locals.
        SelectValue[] picked = new SelectValue[1];
        int[] position = {-1};
        SelectDialog.GetSelectValue callback = new SelectDialog.GetSelectValue() {
            @Override
            public void getValues(SelectValue value, int pos) {
                picked[0] = value;
                position[0] = pos;
            }
        };
        AlertDialog dialog = SelectDialog.show(activity, values, false, callback);
        // Row 2 of the three values is the one named 已处理.
        shadowOf(dialog).clickOnItem(2);
        assertEquals("已处理", picked[0].name);
        assertEquals(2, position[0]);
        // Picking an item also closes the dialog.
        assertFalse(dialog.isShowing());

        // picked is cleared first, so a stale value from the item click cannot make the cancel
        // check pass.
        picked[0] = null;
        SelectDialog.show(activity, values, false, callback).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(picked[0]);
    }
}
