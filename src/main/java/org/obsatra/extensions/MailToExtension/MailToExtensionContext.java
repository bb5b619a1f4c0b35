/*
 * Exposes two functions to ActionScript, isEnabledMail and sendMail; each getFunctions call builds
 * a new map with new function instances, and dispose has no state to release.
 */
package org.obsatra.extensions.MailToExtension;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

import org.obsatra.extensions.MailToExtension.functions.IsEnabledMailFunction;
import org.obsatra.extensions.MailToExtension.functions.SendMailFunction;

public class MailToExtensionContext extends FREContext {

    @Override
    public Map<String, FREFunction> getFunctions() {
        Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
        functions.put("isEnabledMail", new IsEnabledMailFunction());
        functions.put("sendMail", new SendMailFunction());
        return functions;
    }

    @Override
    public void dispose() {
    }
}
