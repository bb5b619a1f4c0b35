package org.obsatra.extensions.MailToExtension;

import org.json.JSONObject;

public class MailToError {

    public static final String NOT_INITIALIZED = "not_initialized";

	public static final String makeJsonError(String aMessage)
	{
		// Builds a one-field JSON object such as { "error" : "not_initialized"}, the message escaped.
		return "{ \"error\" : "+JSONObject.quote(String.valueOf(aMessage))+"}";
	}
	
	public static final String makeJsonError(Exception e)
	{
		return makeJsonError(e.getMessage());
	}
}
