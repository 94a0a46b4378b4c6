/*
 * Starts FlagTestActivity through its startThis from a bare Activity and lays it out at a fixed
 * 480 by 800. It checks that the tags in its three TagFlowLayouts wrap within the group's width
 * and that a tap toggles a tag's selection, colour and the chosen-names toast. All three groups
 * share one limit of five selected tags. It uses the plain Robolectric runner rather than AppTest,
 * with native graphics so drawables and layout bounds are real.
 */
package com.solrirel.flowlayout.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.solrirel.flowlayout.R;
import com.solrirel.flowlayout.tipflow.TagFlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlagTestActivityTest {

    @Test
    public void tagsWrapAndTapsSelectUpToFive() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        FlagTestActivity.startThis(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        FlagTestActivity activity = Robolectric.buildActivity(FlagTestActivity.class, intent).setup().get();

        View root = activity.findViewById(android.R.id.content);
        // The root is measured and laid out by hand at exact sizes, so each tag gets real bounds
        // before getTop and getLeft are read.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);

        TagFlowLayout g1 = activity.findViewById(R.id.tag_flow_layout_1);
        TagFlowLayout g2 = activity.findViewById(R.id.tag_flow_layout_2);
        TagFlowLayout g3 = activity.findViewById(R.id.tag_flow_layout_3);
        assertEquals(9, g1.getChildCount());
        Set<Integer> rows = new HashSet<>();
        for (int i = 0; i < g1.getChildCount(); i++) {
            View tag = g1.getChildAt(i);
            // Every row shares one top, so the number of distinct tops is the number of rows.
            rows.add(tag.getTop());
            assertTrue(tag.getLeft() >= 0 && tag.getRight() <= g1.getWidth());
        }
        // More than one distinct top proves that nine tags do not fit in one line at this width
        // and wrap.
        assertTrue("rows: " + rows, rows.size() > 1);

        // 林飞: white text on #00aaee, #8800aaee when selected
        View first = g1.getChildAt(0);
        // Colours are full ARGB ints, so the white text is 0xffffffff, and the selected background
        // is the same blue with alpha 0x88.
        assertEquals(0xffffffff, ((android.widget.TextView) first.findViewById(R.id.tips_text)).getCurrentTextColor());
        assertEquals(0xff00aaee, bgColor(first));
        first.performClick();
        assertTrue(first.isSelected());
        assertEquals(0x8800aaee, bgColor(first));
        // The toast lists the chosen names, each followed by a comma. With nothing chosen it is
        // just "Choose:".
        assertEquals("Choose:林飞,", ShadowToast.getTextOfLatestToast());
        first.performClick();
        assertFalse(first.isSelected());
        assertEquals("Choose:", ShadowToast.getTextOfLatestToast());

        // five across the groups, then a sixth is refused with the limit message
        click(g1, 0, 1, 2);
        click(g2, 0, 1);
        assertFalse(ShadowToast.showedToast("当前已选择了5个标签"));
        // The sixth tap is refused: the tag stays unselected, the limit toast shows, and the
        // latest toast does not list its name.
        click(g3, 0);
        assertFalse(g3.getChildAt(0).isSelected());
        assertTrue(ShadowToast.showedToast("当前已选择了5个标签"));
        assertFalse(ShadowToast.getTextOfLatestToast().contains("叶天帝"));

        // a freed slot can be taken again in any group, also the one that freed it
        click(g1, 2, 3);
        assertTrue(g1.getChildAt(3).isSelected());
        String shown = ShadowToast.getTextOfLatestToast();
        assertTrue(shown, shown.contains("鸠丹媚") && !shown.contains("公子樱"));
    }

    private static void click(ViewGroup group, int... positions) {
        for (int p : positions) {
            group.getChildAt(p).performClick();
        }
    }

    private static int bgColor(View tag) {
        // The container's background changes with state. getCurrent gives the GradientDrawable for
        // the present state, and its colour list's default is the fill being drawn.
        return ((GradientDrawable) tag.findViewById(R.id.tips_container).getBackground().getCurrent())
                .getColor().getDefaultColor();
    }
}
