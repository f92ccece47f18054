package com.lornelin.kiranabuddy;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part under Robolectric: runs the replacement server, points the app's settings at it
 * before the app's Utils is loaded, starts activities, lets their background work and main looper run.
 */
public class Host {

	static BackendServer server;

	/**
	 * Android's HTTP client percent-encodes what may not stand in a URL (a space, a quote, a non-ASCII letter); the
	 * JVM's sends it raw, and a raw space ends the request line. The host does here what the device does.
	 */
	static void encodeUrlsAsAndroidDoes() throws Exception {
		if (System.getProperty("kiranabuddy.host.urls") != null) {
			return;
		}
		System.setProperty("kiranabuddy.host.urls", "android");
		final URLStreamHandler http = (URLStreamHandler) Class.forName("sun.net.www.protocol.http.Handler").getDeclaredConstructor().newInstance();
		URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
			public URLStreamHandler createURLStreamHandler(String protocol) {
				return !"http".equals(protocol) ? null : new URLStreamHandler() {
					protected URLConnection openConnection(URL u) throws IOException {
						StringBuilder out = new StringBuilder();
						for (byte b : u.toString().getBytes(StandardCharsets.UTF_8)) {
							int c = b & 0xff;
							out.append(c <= ' ' || c >= 127 || "\"<>{}|\\^`".indexOf(c) >= 0 ? String.format("%%%02X", c) : String.valueOf((char) c));
						}
						return new URL(null, out.toString(), http).openConnection();
					}
				};
			}
		});
	}

	/** Starts the replacement server once (per Robolectric sandbox) and points the settings at it. */
	public static BackendServer server() {
		if (server == null) {
			try {
				encodeUrlsAsAndroidDoes();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			server = BackendServer.start(0);
			String base = "http://localhost:" + server.port() + "/";
			System.setProperty("kiranabuddy.server", base);
			System.setProperty("kiranabuddy.geocoder", base + "maps/api/geocode/json?");
		}
		return server;
	}

	/** Runs the main looper until the condition holds (or fails after 20 s). */
	public static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 20000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out waiting");
				}
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Waits for the activity to start another of the app's screens (not a system one such as the permission request), and returns that intent. */
	public static Intent nextStarted(final Activity activity) {
		final Intent[] found = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				found[0] = shadowOf(activity).getNextStartedActivity();
				while (found[0] != null && found[0].getComponent() == null) {
					found[0] = shadowOf(activity).getNextStartedActivity();
				}
				return found[0] != null;
			}
		});
		return found[0];
	}

	/** Starts (as Android would) the activity an intent names, through onResume. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T launch(Intent intent) {
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** Live threads of Volley request queues (each queue starts its own and keeps them until stopped). */
	public static long volleyThreads() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getClass().getName().startsWith("com.android.volley.")).count();
	}

	/** Waits for a toast and returns its text. */
	public static String toast() {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		return ShadowToast.getTextOfLatestToast().toString();
	}

	/** The texts a screen shows. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		if (view.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (view instanceof TextView) {
			TextView t = (TextView) view;
			String s = t.getText().length() > 0 ? t.getText().toString() : String.valueOf(t.getHint() == null ? "" : t.getHint());
			if (s.length() > 0) {
				out.add(s);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) view;
			for (int i = 0; i < g.getChildCount(); i++) {
				out.addAll(texts(g.getChildAt(i)));
			}
		}
		return out;
	}

	/** The start, on a server holding only its seed: SplashScreen, then the screen it opens. */
	public static Activity start() {
		server().reset();
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		return launch(nextStarted(splash));
	}

	/** Signs in through the real LoginActivity and returns the screen it opens (the home screen for a customer with an address). */
	public static Activity signIn(String user, String password) {
		Activity login = start();
		((android.widget.EditText) login.findViewById(R.id.edt_username)).setText(user);
		((android.widget.EditText) login.findViewById(R.id.edt_password)).setText(password);
		login.findViewById(R.id.buttonsignin).performClick();
		return launch(nextStarted(login));
	}
}
