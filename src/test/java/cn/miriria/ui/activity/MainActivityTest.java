package cn.miriria.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.miriria.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void explore() throws Exception {
        MainActivity main = AppDriver.startApp();
        AppDriver.waitFor("x", () -> false);
    }
}
