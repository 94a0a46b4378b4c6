/*
 * Opens a TextSelectWindow over MainActivity, moves its wheel one row with
 * UserEditActivityTest.drag, confirms with ok, and checks what the callback received.
 */
package com.belnerel.shangxue.ac.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.belnerel.shangxue.AppTest;
import com.belnerel.shangxue.R;
import com.belnerel.shangxue.ac.MainActivity;
import com.seldetix.pikerview.text.TextSelectWindow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The pikerview library's text picker: one text of a list. */
public class TextSelectWindowTest extends AppTest {

    @Test
    public void picksOneTextOfTheList() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The lambda cannot assign locals, so a two-slot array captures the picked text and the
        // request object.
        String[] picked = new String[2];
        TextSelectWindow window = new TextSelectWindow(activity, (text, requestObj) -> {
            picked[0] = text;
            picked[1] = (String) requestObj;
        }, new String[]{"一年级", "二年级", "三年级"});
        // An item height of 20 matches the height drag assumes, so one dragged row moves exactly
        // one item.
        window.setItemHeight(20);
        window.setTitle("选择年级");
        // Opens on "二年级" at index 1; dragging up by one row lands on "三年级", and "grade" comes back
        // as the request object.
        window.show("grade", "二年级");
        assertEquals(window, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        UserEditActivityTest.drag(window.getContentView().findViewById(R.id.number_pikerview), 1);
        window.getContentView().findViewById(R.id.okBtn).performClick();
        assertEquals("三年级", picked[0]);
        assertEquals("grade", picked[1]);
        // a text not in the list opens on the first
        assertEquals(0, window.getPostion("四年级"));
    }
}
