package com.talvirio.common.network;

/**
 * One HTTP answer: its status code (0 when no answer came), its body and the error text.
 */
public class RealResponse {
    public int code;
    public String body;
    public String error;
}
