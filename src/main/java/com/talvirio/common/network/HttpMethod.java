/*
 * HTTP verbs accepted by RequestHelper.Builder; only GET and POST exist.
 */
package com.talvirio.common.network;

public enum HttpMethod {
    GET, POST
}
