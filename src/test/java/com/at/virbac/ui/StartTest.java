package com.at.virbac.ui;

import static org.junit.Assert.assertEquals;

import com.at.virbac.Screen;
import com.at.virbac.ui.activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        Screen.backend();
    }

    @Test
    public void storedSessionGoesStraightToHome() throws Exception {
        Screen.signIn("farmer@example.com", "farmer123");
        Screen screen = Screen.launch();
        assertEquals(HomeActivity.class, screen.activity.getClass());
        System.out.println(screen.text());
    }
}
