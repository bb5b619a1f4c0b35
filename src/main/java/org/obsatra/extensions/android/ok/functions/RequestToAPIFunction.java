/*
 * Runs one API request off the calling thread and returns its response to ActionScript as events.
 * call needs exactly four arguments: API method name, HTTP method, a JSON object of string
 * parameters, and custom user data; any other count returns null with no event. The request runs
 * in DoRequestToApi.doInBackground, and its response is sent from onPostExecute as
 * OkApiRequestDidLoad, wrapped with the user data. An IOException instead sends
 * OkApiRequestDidNotLoad with its message.
 */
package org.obsatra.extensions.android.ok.functions;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.Map;

import org.obsatra.extensions.android.ok.OkApiAndroid;

import ru.ok.android.sdk.Odnoklassniki;

public class RequestToAPIFunction extends BaseFunction {
	/**
	 * Both fields are shared by every pending task and overwritten on each call, so a task reads
	 * the context and instance set by the most recent call.
	 */
	private FREContext mContext;
	private Odnoklassniki mOdnoklassniki;

	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	@Override
	public FREObject call(FREContext freContext, FREObject[] freObjects) {
		super.call(freContext, freObjects);
		if (freObjects == null || freObjects.length != 4) return null;

		mContext = freContext;
		mOdnoklassniki = Odnoklassniki.getInstance(freContext.getActivity());

		String apiFunction = getStringFromFREObject(freObjects[0]);
		String httpMethod = getStringFromFREObject(freObjects[1]);
		Map<String, String> params = getMapOfParamsFromJsonFREObject(freObjects[2]);
		String customParams = getStringFromFREObject(freObjects[3]);

		new DoRequestToApi().execute(new RequestParams(apiFunction, params, httpMethod, customParams));

		return null;
	}



	/**
	 * Values are parsed as JSON first, so {"id":5} nests as an object. Text that fails to parse is
	 * stored as a plain string, and null or empty values are omitted.
	 */
	private void addProperty(JsonObject json, String property, String value) {
		if (json != null && property != null && property.length() > 0 && value != null && value.length() > 0) {
			try {
				json.add(property, new JsonParser().parse(value));
			} catch (JsonSyntaxException e) {
				json.addProperty(property, value);
			}
		}
	}


    /**
     * Nothing is sent for a null result, and null custom data is left out. The payload is
     * {"result": ..., "user_data": ...}.
     */
    private void dispatchComplete(String result, String customParams)  {
        if (result == null) return;
        try {
            JsonObject json = new JsonObject();
            addProperty(json, "result", result);
            addProperty(json, "user_data", customParams);

            mContext.dispatchStatusEventAsync("OkApiRequestDidLoad", json.toString());
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The error goes out first as OkApiRequestDidNotLoad. With custom data it is also sent as a
     * load event: error X with {"id":5} yields {"result":"X","user_data":{"id":5}}.
     */
    private void dispatchError(String error, String customParams) {
        mContext.dispatchStatusEventAsync("OkApiRequestDidNotLoad", error);
        if (customParams != null) {
            dispatchComplete(error, customParams);
        }
    }

	/** Класс для передачи параметров **/
	private static class RequestParams {

		private final String mMethod;
		private final String mHttpMethod;
		private final Map<String, String> mParams;
		private final String mCustomParams;

		/**
		 * The argument order is method, params, httpMethod, customParams, which differs from
		 * call's argument order, so the call site reorders them.
		 */
		private RequestParams(String method, Map<String, String> params, String httpMethod, String customParams) {
			mMethod = method;
			mParams = params;
			mHttpMethod = httpMethod;
			mCustomParams = customParams;
		}

		public String getMethod() {
			return mMethod;
		}

		public Map<String, String> getParams() {
			return mParams;
		}

		public String getHttpMethod() {
			return mHttpMethod;
		}

		public String getCustomParams() {
			return mCustomParams;
		}
	}

	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	private class DoRequestToApi extends AsyncTask<RequestParams, Void, String> {
		private RequestParams mParams;

		@Override
		protected String doInBackground(RequestParams... params) {
			// Only the first RequestParams is used. A missing array or an already set mParams
			// returns null without making a request.
			if (mParams != null || params == null || params.length <= 0) {
				return null;
			}

			mParams = params[0];

            OkApiAndroid.log("apiFunction " + mParams.getMethod() + " " + mParams.getCustomParams() + " " + new Gson().toJson(mParams.getParams()));

			try {
				return mOdnoklassniki.request(mParams.getMethod(), mParams.getParams(), mParams.getHttpMethod());
			} catch (IOException e) {
				e.printStackTrace();
                // After this event doInBackground returns null, and dispatchComplete ignores a
                // null result, so no second event follows.
                mContext.dispatchStatusEventAsync("OkApiRequestDidNotLoad", e.getMessage());
			}

			return null;
		}

		@Override
		protected void onPostExecute(String response) {
			if (mParams != null) {
				dispatchComplete(response, mParams.mCustomParams);
			} else {
                dispatchError("Ok Api Execute Error", mParams.mCustomParams);
			}
		}
	}
}
