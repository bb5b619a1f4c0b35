/*
 * Answers every call with null, reading nothing from its context or arguments.
 */
package org.obsatra.extensions.MailToExtension.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class BaseFunction implements FREFunction {
    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        return null;
    }
}
