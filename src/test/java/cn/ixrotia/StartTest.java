package cn.ixrotia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.ixrotia.Activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensMainOnClassTab() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("课程", ((TextView) main.findViewById(R.id.title)).getText().toString());
        assertTrue(((RadioButton) main.findViewById(R.id.main_tab_class)).isChecked());
        assertEquals(MainActivity.TAB_CLASS, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        for (int id : new int[]{R.id.class_induction, R.id.class_increase, R.id.class_impromptu, R.id.class_jazz})
            assertTrue(main.findViewById(id).isShown());
    }

    @Test
    public void tabsPageThePagerAndSetTheTitle() {
        MainActivity.currentTab = -1;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.viewpager);
        TextView title = main.findViewById(R.id.title);

        main.findViewById(R.id.main_tab_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.TAB_MY, pager.getCurrentItem());
        assertEquals("我的", title.getText().toString());

        main.findViewById(R.id.main_tab_note).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.TAB_NOTE, pager.getCurrentItem());
        assertEquals("笔记(0)", title.getText().toString());
        assertTrue(((RadioButton) main.findViewById(R.id.main_tab_note)).isChecked());

        main.findViewById(R.id.main_tab_class).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.TAB_CLASS, pager.getCurrentItem());
        assertEquals("课程", title.getText().toString());
    }
}
