package com.belnerel.shangxue.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.belnerel.shangxue.AppTest;
import com.belnerel.shangxue.R;
import com.seldetix.xgtools.tools.ACache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends AppTest {

    @Test
    public void startShowsTabsAndCachesBaseConfig() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertTrue(activity.findViewById(R.id.main_tab_home).isSelected());
        idleUntil(() -> ACache.get(activity).getAsString("baseConfig") != null);
        assertNotNull(ACache.get(activity).getAsString("baseConfig"));
        activity.findViewById(R.id.main_tab_mine).performClick();
        assertTrue(activity.findViewById(R.id.main_tab_mine).isSelected());
    }
}
