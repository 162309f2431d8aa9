/*
 * The init-config request carries only BaseHttp's signed common fields.
 */
package com.talvirio.gamesdk.task.init;

import com.talvirio.gamesdk.task.BaseHttp;

import java.util.Map;

/**
 * The init-config request's fields.
 */
public class ConfigureReqInfo {
    public Map<String, String> toMap() {
        return BaseHttp.commonData(null);
    }
}
