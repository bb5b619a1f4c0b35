/*
 * Exercises VkExtension through AirHost against the VK SDK stubs, whose requests go over HTTP to
 * the address in the system property vk.api.url. Each test signs in with init then authorise and
 * reads the token from the first dispatched event. It then checks token queries, logout, a fresh
 * context restoring the kept token, API requests against a local server, a refused connection, and
 * certificate fingerprints. Repeated reads of AirHost.events().get(0) show that the list holds
 * only the events dispatched since the previous call.
 */
package org.obsatra.extensions.vk.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.adobe.air.AirHostActivity;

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
public class VkExtensionTest {
	private AirHostActivity activity;
	private AirHost.Loaded vk;

	@Before
	public void setUp() throws Exception {
		activity = AirHost.startActivity().get();
		// Cleared before each test, so REQUESTS.get(0) below is the first request this test sends
		// to the served address.
		AirHost.REQUESTS.clear();
		vk = AirHost.load(VkExtension.class);
	}

	private String signIn() throws Exception {
		// authorise must leave vkSdkReceivedNewToken as the first event after loading, with the
		// token under access_token in its JSON.
		vk.call("init", "123");
		vk.call("authorise");
		String[] token = AirHost.events().get(0);
		assertEquals("vkSdkReceivedNewToken", token[0]);
		return new JSONObject(token[1]).getString("access_token");
	}

	@Test
	public void signInTokenAndLogout() throws Exception {
		String token = signIn();

		// getAccessToken both returns the token and dispatches OkApiDidExtendToken with the same
		// token.
		assertEquals(token, vk.call("getAccessToken").getAsString());
		assertArrayEquals(new String[] {"OkApiDidExtendToken", "{\"access_token\":\"" + token + "\"}"}, AirHost.events().get(0));

		vk.call("logout");
		vk.call("getAccessToken");
		List<String[]> events = AirHost.events();
		// After logout, the same query ends with OkApiDidNotExtendToken.
		assertEquals("OkApiDidNotExtendToken", events.get(events.size() - 1)[0]);
	}

	@Test
	public void aNewContextRestoresTheKeptToken() throws Exception {
		String token = signIn();

		// A second context picks up the token that the first sign-in kept. Its init restores the
		// token without dispatching any event.
		AirHost.Loaded again = AirHost.load(VkExtension.class);
		again.call("init", "123");

		assertEquals(0, AirHost.events().size());
		assertEquals(token, again.call("getAccessToken").getAsString());
	}

	@Test
	public void requestToApiSendsTheParamsAndUnwrapsTheResponse() throws Exception {
		// The served body wraps the result in "response", and the event's json_response must hold
		// only the inner array.
		System.setProperty("vk.api.url", AirHost.serve("{\"response\":[{\"id\":1}]}".getBytes(StandardCharsets.UTF_8)));
		String token = signIn();

		vk.call("requestToApi", "users.get", "", "{\"fields\":\"photo\",\"user_ids\":\"1\"}", "{\"u\":2}");

		assertArrayEquals(new String[] {"ANEVKApiRequestComplete", "{\"json_response\":[{\"id\":1}],\"user_data\":{\"u\":2}}"},
				AirHost.events().get(0));
		// The parameters go into the query in the JSON's order, with access_token appended last.
		assertEquals("GET /method/users.get?fields=photo&user_ids=1&access_token=" + token, AirHost.REQUESTS.get(0));

		// With null user data, the event has no user_data key at all.
		vk.call("requestToApi", "users.get", "", "{}", null);
		assertArrayEquals(new String[] {"ANEVKApiRequestComplete", "{\"json_response\":[{\"id\":1}]}"}, AirHost.events().get(0));
	}

	@Test
	public void failedRequestReportsFailureThenComplete() throws Exception {
		// Binding port 0 gives a free port. Closing the socket at once leaves nothing listening
		// there, so the request's connection fails.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("vk.api.url", "http://127.0.0.1:" + closed.getLocalPort());
		}
		signIn();

		vk.call("requestToApi", "users.get", "", "{}", "{\"u\":2}");

		List<String[]> events = AirHost.events();
		assertEquals(2, events.size());
		assertEquals("ANEVKApiRequestFailed", events.get(0)[0]);
		assertEquals("ANEVKApiRequestComplete", events.get(1)[0]);
		// The complete event follows the failure and its payload contains the failure's payload.
		// The message argument prints the payload if this check fails.
		assertTrue(events.get(1)[1], events.get(1)[1].contains(events.get(0)[1]));
	}

	@Test
	public void getFingerprintsListsTheSigningCertificates() throws Exception {
		PackageInfo info = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
		// Signature("abcd") holds the two bytes spelled by those hex digits. The expected value is
		// the upper-case hex SHA-1 that the VKUtil stub computes from them, inside a JSON array.
		info.signatures = new Signature[] {new Signature("abcd")};

		assertEquals("[\"32825EB98DE842EE3E4DF005A07B7D65522A46A0\"]", vk.call("getFingerprints").getAsString());
	}
}
