/*
 * Sends one VK API request on behalf of ActionScript and reports its outcome later as status
 * events, while call itself returns null at once. The method name comes from the first argument, a
 * JSON object of string parameters from the third, and user data from the fourth, which is echoed
 * back with the result. On success the reply's "response" member is unwrapped and sent as
 * "ANEVKApiRequestComplete"; on failure "ANEVKApiRequestFailed" carries the error text.
 */
package org.obsatra.extensions.vk.android.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;

import java.util.Map;

public class RequestToApiFunction extends BaseFunction {

    public static final String KEY = "requestToApi";
    /**
     * Set on each call and read by the request callbacks when they dispatch.
     */
    private FREContext mContext;

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        // With any other argument count no request is made and no event follows.
        if (args.length == 4) {
            mContext = context;
            String methodName = getStringFromFREObject(args[0]);
            String fields = "";
            Map<String, String> params = getMapOfParamsFromJsonFREObject(args[2]);
            // Every param reaches the request. If the "fields" entry is absent, fields is sent as "".
            if (params != null && params.containsKey("fields")) {
                fields = params.get("fields");
            }
            // Null when unreadable; the callbacks then leave user_data out and skip the extra
            // complete event on error.
            final String userData = getStringFromFREObject(args[3]);
            VKParameters parameters = VKParameters.from("fields", fields);
            if (params != null) {
                parameters.putAll(params);
            }
            // The SDK runs the request and reports through the listener below, so the result never
            // comes back through call.
            VKRequest request = new VKRequest(methodName, parameters);
            request.executeWithListener(new VKRequest.VKRequestListener() {
                @Override
                public void onProgress(VKRequest.VKProgressType progressType, long bytesLoaded, long bytesTotal) {
                    super.onProgress(progressType, bytesLoaded, bytesTotal);
                }

                @Override
                public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
                    super.attemptFailed(request, attemptNumber, totalAttempts);
                    // Runs for every failed attempt; only onComplete or onError reports the outcome.
                }

                @Override
                public void onComplete(VKResponse response) {
                    super.onComplete(response);
                    String result = null;
                    try {
                        result = response.responseString;
                    } catch (Exception e) {
                        result = "{\"error\":\"" + e.toString() + "\"}";
                    }
                    if (result == null) {
                        result = "";
                    }
                    try {
                        // For a reply {"response":[{"id":1}]} the result becomes [{"id":1}]; a
                        // reply with no "response" member is passed on whole.
                        JsonElement responseElement = ((JsonObject) new JsonParser().parse(result)).get("response");
                        if (responseElement != null) {
                            result = responseElement.toString();
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    dispatchComplete(result, userData);
                }

                @Override
                public void onError(VKError error) {
                    super.onError(error);
                    // The error's string form is the only detail sent to ActionScript.
                    dispatchError(error.toString(), userData);
                }
            });
        }
        return null;
    }

    /**
     * Nothing is sent for a null response, and null user data is left out. The payload is
     * {"json_response":...,"user_data":...}.
     */
    private void dispatchComplete(String json, String userData) {
        if (json != null) {
            try {
                // Because addProperty skips empty values, an empty response gives {} or only the
                // user_data member.
                final JsonObject root = new JsonObject();
                addProperty(root, "json_response", json);
                addProperty(root, "user_data", userData);
                mContext.dispatchStatusEventAsync("ANEVKApiRequestComplete", root.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void dispatchError(String error, String data) {
        // With user data present ActionScript gets two events: this one, then a complete event
        // whose json_response holds the error text.
        mContext.dispatchStatusEventAsync("ANEVKApiRequestFailed", error);
        if (data != null) {
            dispatchComplete(error, data);
        }
    }

    // Adds the value as parsed JSON, falling back to a plain string when it is not valid JSON
    private void addProperty(JsonObject root, String name, String json) {
        if (root != null && name != null && name.length() > 0 && json != null && json.length() > 0) {
            try {
                // Valid JSON is nested as structure, so text like {"id":1} becomes an object
                // member rather than a quoted string.
                root.add(name, new JsonParser().parse(json));
            } catch (JsonSyntaxException e) {
                root.addProperty(name, json);
            }
        }
    }
}
