/*
 * Shared base for the extension's functions. Its call does nothing and returns null. Its helpers
 * turn FRE values into Java strings, string maps and string arrays, and report failures as null
 * instead of throwing FRE exceptions.
 */
package org.obsatra.extensions.android.ok.functions;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class BaseFunction implements FREFunction {
    @Override
    public FREObject call(FREContext freContext, FREObject[] objects) {
        return null;
    }

    /**
     * Any exception, including the one raised by a null argument, prints a stack trace and returns
     * null.
     */
    protected String getStringFromFREObject(FREObject freString) {
        String str = null;
        try {
            str = freString.getAsString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Decodes a JSON object string such as {"fields":"uid"} into a map. A null string gives null,
     * while malformed JSON throws from Gson to the caller.
     */
    protected Map<String, String> getMapOfParamsFromJsonFREObject(FREObject freParams) {
        Gson gson = new Gson();
        Type stringStringMap = new TypeToken<Map<String, String>>(){}.getType();
        return gson.fromJson(getStringFromFREObject(freParams), stringStringMap);
    }

    /**
     * Returns null for a null or empty array and on FRE errors. An element that fails to convert
     * becomes a null entry, and the other elements are kept.
     */
    protected String[] getArrayOfStringFromFREArray(FREArray freArray) {
        String[] strArray = null;
        try {
            if (freArray != null && freArray.getLength() > 0){
                int length = (int) freArray.getLength();
                strArray = new String[length];
                for (int i = 0; i < length; i++) {
                    strArray[i] = getStringFromFREObject(freArray.getObjectAt(i));
                }
            }
        } catch (FREInvalidObjectException e) {
            e.printStackTrace();
            strArray = null;
        } catch (FREWrongThreadException e) {
            e.printStackTrace();
            strArray = null;
        }
        
        return strArray;
    }
}
