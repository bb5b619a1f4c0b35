/*
 * Exercises the OK API extension through AirHost: sign-in, token refresh and logout are checked
 * through the events each call dispatches, and requestToApi is pointed through ok.api.url either
 * at a local AirHost.serve server or at a port where nothing listens. setUp clears the shared
 * static REQUESTS list so that requests from earlier tests are not counted.
 */
package org.obsatra.extensions.android.ok;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obsatra.extensions.AirHost;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OkApiAndroidTest {
	private AirHost.Loaded ok;

	@Before
	public void setUp() throws Exception {
		AirHost.startActivity();
		AirHost.REQUESTS.clear();
		ok = AirHost.load(OkApiAndroid.class);
	}

	/**
	 * Calls init with app id, secret and key, then authorise with one scope; the cast makes the
	 * String[] a single argument, which AirHost turns into an Array, instead of spreading it as
	 * varargs.
	 */
	private String signIn() throws Exception {
		ok.call("init", "123", "secret", "KEY");
		ok.call("authorise", (Object) new String[] {"VALUABLE_ACCESS"});
		// Expects the login event at the head of the queue, so init must not dispatch an event
		// ahead of it.
		String[] login = AirHost.events().get(0);
		assertEquals("OkApiDidLogin", login[0]);
		return new JSONObject(login[1]).getString("access_token");
	}

	private static String token(String[] event) throws Exception {
		return new JSONObject(event[1]).getString("access_token");
	}

	@Test
	public void authoriseBeforeInitDoesNotLogIn() throws Exception {
		ok.call("authorise");

		assertEquals("OkApiDidNotLogin", AirHost.events().get(0)[0]);
	}

	@Test
	public void signInRefreshAndLogout() throws Exception {
		String token = signIn();

		assertEquals(token, ok.call("getAccessToken").getAsString());
		// getAccessToken both returns the token and dispatches an event that carries the same
		// token.
		assertEquals(token, token(AirHost.events().get(0)));

		ok.call("refreshAccessToken");
		String[] refreshed = AirHost.events().get(0);
		assertEquals("OkApiDidExtendToken", refreshed[0]);
		assertNotEquals(token, token(refreshed));

		ok.call("logout");
		// The queue is not drained between the two calls, so it holds OkApiDidLogout from logout
		// followed by OkApiDidNotExtendToken from getAccessToken, which then has no token.
		ok.call("getAccessToken");
		List<String[]> events = AirHost.events();
		assertEquals("OkApiDidLogout", events.get(0)[0]);
		assertEquals("OkApiDidNotExtendToken", events.get(1)[0]);
	}

	@Test
	public void requestToApiLoadsTheServersAnswer() throws Exception {
		// Points the API base at a local server that answers every request with this JSON.
		System.setProperty("ok.api.url", AirHost.serve("{\"name\":\"Ivan\"}".getBytes(StandardCharsets.UTF_8)));
		String token = signIn();

		// Arguments: API method, HTTP verb, JSON parameters and JSON user data; the user data is
		// echoed back under user_data next to the server's result.
		ok.call("requestToApi", "users.getCurrentUser", "GET", "{\"fields\":\"name\"}", "{\"n\":1}");

		assertArrayEquals(new String[] {"OkApiRequestDidLoad", "{\"result\":{\"name\":\"Ivan\"},\"user_data\":{\"n\":1}}"},
				AirHost.events().get(0));
		// The server records the path /fb.do with the parameters in the query, including the
		// application key and the token from sign-in.
		String request = AirHost.REQUESTS.get(0);
		assertTrue(request, request.startsWith("GET /fb.do?"));
		for (String field : new String[] {"method=users.getCurrentUser", "fields=name", "application_key=KEY", "access_token=" + token}) {
			assertTrue(request, request.contains(field));
		}

		// A null user data argument reaches the function as a null object and leaves user_data out
		// of the event.
		ok.call("requestToApi", "users.getCurrentUser", "GET", "{}", null);
		assertArrayEquals(new String[] {"OkApiRequestDidLoad", "{\"result\":{\"name\":\"Ivan\"}}"}, AirHost.events().get(0));
	}

	@Test
	public void requestToApiFailsWithoutServerAndNeedsFourArguments() throws Exception {
		// Binds a free port and then closes it, so the URL points where nothing listens and the
		// request cannot connect.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("ok.api.url", "http://127.0.0.1:" + closed.getLocalPort());
		}
		signIn();

		ok.call("requestToApi", "users.getCurrentUser", "GET", "{}", "{}");
		assertEquals("OkApiRequestDidNotLoad", AirHost.events().get(0)[0]);

		// With only three arguments the call dispatches no event at all.
		ok.call("requestToApi", "users.getCurrentUser", "GET", "{}");
		assertEquals(0, AirHost.events().size());
	}
}
