package com.talvirio.plugin_framework.callback;

public interface IHttpdnsListener {
}
