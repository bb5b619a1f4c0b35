/*
 * Maps ActionScript function names to their Java handlers for this extension context. The map is
 * built on the first getFunctions call and reused after that. dispose drops it, so a later call
 * would build new handler objects.
 */
package org.obsatra.extensions.android.ok;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

import org.obsatra.extensions.android.ok.functions.AuthorizeFunction;
import org.obsatra.extensions.android.ok.functions.EmptyFunction;
import org.obsatra.extensions.android.ok.functions.GetAccessTokenFunction;
import org.obsatra.extensions.android.ok.functions.InitFunction;
import org.obsatra.extensions.android.ok.functions.LogoutFunction;
import org.obsatra.extensions.android.ok.functions.RefreshAccessTokenFunction;
import org.obsatra.extensions.android.ok.functions.RequestToAPIFunction;

public class OkApiAndroidContext extends FREContext{

	private HashMap<String, FREFunction> mFunction;
	
	@Override
	public void dispose()
	{
		mFunction = null;
	}

	@Override
	public Map<String, FREFunction> getFunctions() 
	{
		if(mFunction == null)
		{
			mFunction = new HashMap<String, FREFunction>();
			mFunction.put("init",new InitFunction());
			mFunction.put("authorise",new AuthorizeFunction());
			mFunction.put("getAccessToken",new GetAccessTokenFunction());
			mFunction.put("refreshAccessToken",new RefreshAccessTokenFunction());
			mFunction.put("logout",new LogoutFunction());
			mFunction.put("requestToApi",new RequestToAPIFunction());
			// Both URL names are bound to separate EmptyFunction instances, so ActionScript can
			// call them, but they share one handler class.
			mFunction.put("handleOpenURL",new EmptyFunction());
			mFunction.put("tryOpenURL",new EmptyFunction());
		}
		return mFunction;
	}
	

}
