/*
 * Base for function classes that read ActionScript arguments; its own call ignores them and
 * returns null. The helpers turn FREObjects into a string, a string array, or a string map parsed
 * from JSON text, and report read failures by returning null.
 */
package org.obsatra.extensions.vk.android.functions;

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
    public BaseFunction() {
    }

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        return null;
    }

    /**
     * Any exception, including one from a null object, is printed and gives null.
     */
    protected String getStringFromFREObject(FREObject object) {
        String result = null;
        try {
            result = object.getAsString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Expects JSON object text such as {"count":"10"}; a null string gives null, while malformed
     * text throws JsonSyntaxException to the caller.
     */
    protected Map<String, String> getMapOfParamsFromJsonFREObject(FREObject paramsObject) {
        Gson gson = new Gson();
        Type type = new TypeToken<Map<String, String>>() {
        }.getType();
        return gson.fromJson(getStringFromFREObject(paramsObject), type);
    }

    /**
     * Null or empty input gives null rather than an empty array, and an FRE exception mid-loop
     * discards the partial array; an element that cannot be read stays null inside the result.
     */
    protected String[] getArrayOfStringFromFREArray(FREArray array) {
        String[] result = null;
        try {
            if (array != null && array.getLength() > 0) {
                final int length = (int) array.getLength();
                result = new String[length];
                for (int i = 0; i < length; i++) {
                    result[i] = getStringFromFREObject(array.getObjectAt(i));
                }
            }
        } catch (FREInvalidObjectException e) {
            e.printStackTrace();
            result = null;
        } catch (FREWrongThreadException e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }
}
