/*
 * Drives the OpenIAB billing extension through AirHost: every test starts an activity, loads the
 * extension and calls initialize, then checks the status events that each call dispatches. Tests
 * switch OpenIabHelper's test behaviour with setPaysForTest and holdForTest, and tearDown turns
 * paying back off so that one test's setting cannot reach the next.
 */
package com.talvolia.openiab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obsatra.extensions.AirHost;
import org.onepf.oms.OpenIabHelper;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExtensionTest {
	private AirHost.Loaded billing;

	@Before
	public void setUp() throws Exception {
		AirHost.startActivity();
		billing = AirHost.load(Extension.class);
		billing.call("initialize");
	}

	@After
	public void tearDown() {
		OpenIabHelper.setPaysForTest(false);
	}

	/** The payloads of the events of that name (this extension dispatches the payload as the code). */
	private static List<String> events(String name) {
		// AirHost.events() drains the whole queue, so events of other names are discarded too, and
		// a later lookup sees only events dispatched after this one.
		List<String> payloads = new ArrayList<String>();
		for (String[] event : AirHost.events()) {
			if (event[1].equals(name)) {
				payloads.add(event[0]);
			}
		}
		return payloads;
	}

	@Test
	public void initializeConnectsAndNamesTheStore() throws Exception {
		// initialize already ran in setUp, so its success event is queued with an empty JSON
		// object as its payload.
		assertEquals(List.of("{}"), events("init_successful"));

		billing.call("getStoreName");

		// The store name arrives Base64-encoded inside the JSON payload, so it is decoded before
		// being compared with the helper's constant.
		String storeName = new JSONObject(events("get_store_name_successful").get(0)).getString("storeName");
		assertEquals(OpenIabHelper.STORE_NAME, new String(java.util.Base64.getDecoder().decode(storeName)));
	}

	@Test
	public void getInventoryListsMappedSkusOrFails() throws Exception {
		billing.call("mapSku", "a", "consumable", "com.google.play", "store.a");
		billing.call("mapSku", "b", "entitlement", "com.google.play", "store.b");
		// Both SKUs go in one comma-separated string; the second detail being b shows that results
		// keep the order in which the SKUs were given.
		billing.call("getInventory", "a,b");

		JSONArray details = new JSONArray(events("get_inventory_successful").get(0));
		assertEquals(2, details.length());
		assertEquals("b", details.getJSONObject(1).getString("sku"));

		// Neither SKU was mapped, so nothing is left to query and the call fails with the
		// empty-collection message.
		billing.call("getInventory", "never,mapped");

		assertEquals("sku collection is empty", new JSONObject(events("get_inventory_failed").get(0)).getString("message"));
	}

	@Test
	public void unpaidPurchaseFailsNamingTheSku() throws Exception {
		billing.call("mapSku", "coins", "consumable", "com.google.play", "store.coins");
		// Paying is not switched on in this test, so the purchase fails, and the failure event
		// still names the sku.
		billing.call("purchase", "coins", "payload");

		assertEquals("coins", new JSONObject(events("purchase_failed").get(0)).getString("sku"));
	}

	@Test
	public void paidConsumableIsConsumed() throws Exception {
		OpenIabHelper.setPaysForTest(true);
		billing.call("mapSku", "gems", "consumable", "com.google.play", "store.gems");
		billing.call("purchase", "gems", "payload");

		assertEquals("gems", new JSONObject(events("purchase_successful").get(0)).getString("sku"));
		// A paid consumable is consumed right after purchase, so listing purchases afterwards
		// gives an empty array.
		billing.call("getPurchases", "gems");
		assertEquals(List.of("[]"), events("get_purchases_successful"));
	}

	@Test
	public void heldPurchaseIsListedThenConsumedAsLost() throws Exception {
		// The held purchase is owned before any purchase call, so the first getPurchases lists it.
		OpenIabHelper.holdForTest("sword");
		billing.call("mapSku", "sword", "entitlement", "com.google.play", "store.sword");
		billing.call("getPurchases", "sword");

		assertEquals("sword", new JSONArray(events("get_purchases_successful").get(0)).getJSONObject(0).getString("sku"));

		// getInventory consumes the held purchase and reports it as lost; the following
		// getPurchases is then empty.
		billing.call("getInventory", "sword");

		assertEquals("sword", new JSONObject(events("lost_purchase_consumed").get(0)).getString("sku"));
		billing.call("getPurchases", "sword");
		assertEquals(List.of("[]"), events("get_purchases_successful"));
	}
}
