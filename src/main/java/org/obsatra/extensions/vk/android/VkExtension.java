/*
 * Runtime entry point that returns one shared VkContext from every createContext call, whatever
 * the type string, until dispose drops the reference and the next call makes a new one.
 */
package org.obsatra.extensions.vk.android;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * Extension entry point
 */
public class VkExtension implements FREExtension {

    private FREContext mContext;

    public VkExtension() {
        super();
    }

    @Override
    public FREContext createContext(String type) {
        if (mContext == null) {
            mContext = new VkContext();
        }
        return mContext;
    }

    @Override
    public void dispose() {
        mContext = null;
    }

    @Override
    public void initialize() {
    }
}
