package org.obsatra.extensions;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.Button;

import com.adobe.air.AirHostActivity;
import com.adobe.fre.FREArray;
import com.adobe.fre.FREBitmapData;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The example host: does AIR's part under Robolectric and no more. It starts the activity that AIR
 * runs in, loads the FREExtension named by -Dextension, calls initialize(), createContext("") and
 * getFunctions(), then makes the calls of -Dcalls in order, printing each return value, status
 * event, started activity and shown alert. With -Dserve=BODY it first starts an HTTP server on
 * 127.0.0.1 that answers BODY and points ok.api.url and vk.api.url at it.
 *
 * Calls are separated by ';', a call is a name and its arguments: "text with spaces", {json},
 * true/false (booleans), [a,b] (an Array of strings), bitmap:4x4 (a BitmapData), '' (empty).
 */
@RunWith(RobolectricTestRunner.class)
public class AirHost {
	/** What the server of serve() received: method, path and query, and a body where there is one. */
	public static final List<String> REQUESTS = new CopyOnWriteArrayList<String>();

	/** An extension as AIR holds it: its context and the functions that getFunctions() gave. */
	public static class Loaded {
		public final FREContext context;
		public final Map<String, FREFunction> functions;

		Loaded(FREContext context) {
			this.context = context;
			this.functions = context.getFunctions();
		}

		/** Arguments: String, Boolean, String[] (an Array) or an FREObject; then lets the work finish. */
		public FREObject call(String name, Object... args) throws Exception {
			FREObject[] objects = new FREObject[args.length];
			for (int i = 0; i < args.length; i++) {
				objects[i] = toObject(args[i]);
			}
			FREObject result = functions.get(name).call(context, objects);
			settle();
			return result;
		}
	}

	public static ActivityController<AirHostActivity> startActivity() {
		FREContext.STATUS_EVENTS.clear();
		return Robolectric.buildActivity(AirHostActivity.class).setup();
	}

	public static Loaded load(Class<? extends FREExtension> type) throws Exception {
		FREExtension extension = type.getDeclaredConstructor().newInstance();
		extension.initialize();
		return new Loaded(extension.createContext(""));
	}

	/** Runs the main looper until it and the background tasks have nothing left to do. */
	public static void settle() throws InterruptedException {
		ThreadPoolExecutor background = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long deadline = System.currentTimeMillis() + 10000;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		} while ((background.getActiveCount() > 0 || !background.getQueue().isEmpty()
				|| !shadowOf(Looper.getMainLooper()).isIdle()) && System.currentTimeMillis() < deadline);
	}

	/** The status events dispatched since the last call, as {code, level}. */
	public static List<String[]> events() {
		List<String[]> events = new ArrayList<String[]>();
		for (String[] event; (event = FREContext.STATUS_EVENTS.poll()) != null;) {
			events.add(event);
		}
		return events;
	}

	/** An HTTP server on 127.0.0.1 that answers every request with the body; its address. */
	public static String serve(final byte[] body) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String received = IOUtils.toString(exchange.getRequestBody(), StandardCharsets.UTF_8);
			REQUESTS.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + (received.isEmpty() ? "" : " " + received));
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	static FREObject toObject(Object arg) throws Exception {
		if (arg instanceof String[]) {
			String[] items = (String[]) arg;
			FREArray array = FREArray.newArray(items.length);
			for (int i = 0; i < items.length; i++) {
				array.setObjectAt(i, FREObject.newObject(items[i]));
			}
			return array;
		}
		if (arg instanceof Boolean) {
			return FREObject.newObject((Boolean) arg);
		}
		return arg instanceof String ? FREObject.newObject((String) arg) : (FREObject) arg;
	}

	/** A command-line token as an argument: see the class comment. */
	static Object argument(String token) {
		if (token.startsWith("\"") || token.startsWith("'")) {
			return token.substring(1, token.length() - 1);
		}
		if (token.equals("true") || token.equals("false")) {
			return Boolean.valueOf(token);
		}
		if (token.startsWith("[") && token.endsWith("]")) {
			String items = token.substring(1, token.length() - 1);
			return items.isEmpty() ? new String[0] : items.split(",");
		}
		if (token.matches("bitmap:\\d+x\\d+")) {
			String[] size = token.substring(7).split("x");
			return FREBitmapData.newBitmapData(Integer.parseInt(size[0]), Integer.parseInt(size[1]), 0xFF3366CC);
		}
		return token;
	}

	/** The calls of the command line, each a list of tokens, its name first. */
	static List<List<String>> parse(String calls) {
		List<List<String>> parsed = new ArrayList<List<String>>();
		List<String> call = new ArrayList<String>();
		int i = 0;
		while (i < calls.length()) {
			char c = calls.charAt(i);
			int end = i + 1;
			if (c == '"' || c == '\'') {
				end = calls.indexOf(c, i + 1) + 1;
			} else if (c == '{') {
				for (int depth = 1; depth > 0; end++) {
					depth += calls.charAt(end) == '{' ? 1 : calls.charAt(end) == '}' ? -1 : 0;
				}
			} else if (c != ';' && !Character.isWhitespace(c)) {
				while (end < calls.length() && !Character.isWhitespace(calls.charAt(end)) && calls.charAt(end) != ';') {
					end++;
				}
			}
			if (c == ';') {
				parsed.add(call);
				call = new ArrayList<String>();
			} else if (!Character.isWhitespace(c)) {
				call.add(calls.substring(i, end));
			}
			i = end;
		}
		parsed.add(call);
		parsed.removeIf(List::isEmpty);
		return parsed;
	}

	@Test
	public void run() throws Exception {
		String serve = System.getProperty("serve");
		if (serve != null) {
			String base = serve(serve.getBytes(StandardCharsets.UTF_8));
			System.setProperty("ok.api.url", System.getProperty("ok.api.url", base));
			System.setProperty("vk.api.url", System.getProperty("vk.api.url", base));
		}
		ActivityController<AirHostActivity> activity = startActivity();
		String extension = System.getProperty("extension");
		System.out.println("loading " + extension);
		Loaded loaded = load(Class.forName(extension).asSubclass(FREExtension.class));
		AlertDialog shown = null;
		for (List<String> call : parse(System.getProperty("calls", ""))) {
			System.out.println("> " + String.join(" ", call));
			Object[] args = new Object[call.size() - 1];
			for (int i = 1; i < call.size(); i++) {
				args[i - 1] = argument(call.get(i));
			}
			FREObject result = loaded.call(call.get(0), args);
			for (String request : REQUESTS) {
				System.out.println("  server received: " + request);
			}
			REQUESTS.clear();
			for (String[] event : events()) {
				System.out.println("  event " + event[0] + ": " + event[1]);
			}
			for (Intent started; (started = shadowOf(activity.get()).getNextStartedActivity()) != null;) {
				System.out.println("  started activity: " + started + " " + started.getExtras());
			}
			if (ShadowAlertDialog.getLatestAlertDialog() != shown) {
				shown = ShadowAlertDialog.getLatestAlertDialog();
				ShadowAlertDialog dialog = shadowOf(shown);
				System.out.print("  alert shown: " + dialog.getTitle() + " / " + dialog.getMessage() + ", buttons:");
				for (int which : new int[] {AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL}) {
					Button button = shown.getButton(which);
					System.out.print(button != null && button.getVisibility() == Button.VISIBLE ? " [" + button.getText() + "]" : "");
				}
				System.out.println();
			}
			System.out.println("  returned " + result);
		}
	}
}
