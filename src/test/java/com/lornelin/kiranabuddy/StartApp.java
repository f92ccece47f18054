package com.lornelin.kiranabuddy;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** README's start: the replacement server, then SplashScreen under Robolectric; prints the screen reached. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		Activity screen = Host.start();
		System.out.println("Server: " + System.getProperty("kiranabuddy.server"));
		System.out.println("Screen reached: " + screen.getClass().getSimpleName());
		System.out.println("It shows: " + Host.texts(screen.getWindow().getDecorView()));
	}
}
