package com.talvirio.common.logic;

import com.talvirio.common.utils.XHHDLogger;

/**
 * Base of the helpers that load an optional plug-in by class name. A build without the plug-in
 * leaves isSuccessful() false.
 */
public class BaseIMiddleHelper {
    private Class<?> pluginClass;

    public BaseIMiddleHelper(String className) {
        try {
            pluginClass = Class.forName(className);
        } catch (ClassNotFoundException e) {
            XHHDLogger.getInstance().d("plug-in not found: " + className);
        }
    }

    public boolean isSuccessful() {
        return pluginClass != null;
    }

    public Object getNewInstance() {
        try {
            return pluginClass.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
