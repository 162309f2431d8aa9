/*
 * Sends GET and POST requests on HttpManager's pool, building a query string or body from a
 * parameter map or a raw JSON string, optionally Base64 and RSA encoding it, and handing it to
 * RealRequest. The Builder collects settings, and its execute picks one of three paths: POST from
 * a map, POST of a JSON string, or GET. Each attempt runs as its own pool task. A response other
 * than HTTP 200 schedules another attempt until retryCount attempts are spent, and then onError
 * gets the last response. Callbacks run on a pool thread, not the main thread.
 */
package com.talvirio.common.network;

import android.text.TextUtils;

import com.talvirio.common.logic.httpdns.HttpdnsHelper;
import com.talvirio.common.utils.Base64;
import com.talvirio.common.utils.RSAUtils;
import com.talvirio.common.utils.StringUtil;
import com.talvirio.common.utils.XHHDLogger;
import com.talvirio.gamesdk.task.BaseHttp;

import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

public class RequestHelper {

    private static final String FORM = "application/x-www-form-urlencoded";
    private static final String JSON = "application/json;charset=utf-8";
    /**
     * Copied into each RealRequest; the Builder sets it before any request starts.
     */
    private boolean isLog;

    public void setLog(boolean logFlag) {
        isLog = logFlag;
    }

    public void httpGet(final String url, final Map<String, String> paramsMap,
                        final Map<String, String> headerMap,
                        final int retryCount,final HttpdnsHelper httpdnsHelper,
                        final HttpCallback callBack) {
        // Attempts left after this one. With retryCount 3 the values go 2, 1, 0, giving three
        // attempts, and only the attempt that sees 0 reports onError.
        final int requestCount = retryCount - 1;
        HttpManager.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = paramsMap;
                if (callBack != null) {
                    // The callback may add shared fields and returns the map that is actually
                    // sent.
                    params = callBack.splicingCommonData(params);
                }
                RealRequest realRequest = new RealRequest();
                realRequest.setLog(isLog);
                realRequest.setHttpdnsHelper(httpdnsHelper);
                RealResponse response = realRequest.getData(getUrl(url, params), headerMap);
                // Only status 200 counts as success. Any other code, including other 2xx codes,
                // goes to a retry or to onError.
                if (response.code == HttpURLConnection.HTTP_OK) {
                    if (callBack != null) {
                        callBack.onSuccess(response);
                    }
                } else {
                    if (requestCount > 0) {
                        // The retry receives the map returned by splicingCommonData, so the next
                        // attempt splices that already extended map again.
                        httpGet(url, params,headerMap,requestCount,httpdnsHelper,callBack);
                    } else {
                        if (callBack != null) {
                            callBack.onError(response);
                        }
                    }
                }
            }
        });
    }

    public void httpPost(final String url, final Map<String, String> paramsMap,
                         final boolean isRSA, final boolean isBase64,
                         final Map<String, String> headerMap, final int retryCount,
                         final HttpdnsHelper httpdnsHelper,
                         final HttpCallback callBack) {
        final int requestCount = retryCount - 1;
        if (isLog) {
            XHHDLogger.getInstance().d("POST请求的url : " + url);
        }
        HttpManager.execute(new Runnable() {
            @Override
            public void run() {
                // Encrypted bodies are sent with the JSON content type, plain ones as a form
                // string.
                String bodyType = FORM;
                Map<String, String> params = paramsMap;
                if (isRSA) {
                    bodyType = JSON;
                }
                if (callBack != null) {
                    params = callBack.splicingCommonData(params);
                }
                RealRequest realRequest = new RealRequest();
                realRequest.setLog(isLog);
                realRequest.setHttpdnsHelper(httpdnsHelper);
                String body = getPostBody(params, isRSA, isBase64);
                RealResponse response = realRequest.postData(url, body, bodyType, headerMap);
                if (response.code == HttpURLConnection.HTTP_OK) {
                    if (callBack != null) {
                        callBack.onSuccess(response);
                    }
                } else {
                    if (requestCount > 0) {
                        // Unlike httpGet, the retry passes the caller's original paramsMap, so
                        // each attempt splices and encodes from scratch.
                        httpPost(url, paramsMap, isRSA, isBase64, headerMap, requestCount, httpdnsHelper, callBack);
                    } else {
                        if (callBack != null) {
                            callBack.onError(response);
                        }
                    }
                }
            }
        });
    }

    public void postJson(final String url, final String json, final int retryCount, final boolean isRSA,
                         final Map<String, String> headerMap, final HttpdnsHelper httpdnsHelper,
                         final HttpCallback callBack) {
        final int requestCount = retryCount - 1;
        if (isLog) {
            XHHDLogger.getInstance().d("POST请求的url : " + url);
        }
        HttpManager.execute(new Runnable() {
            @Override
            public void run() {
                RealRequest realRequest = new RealRequest();
                realRequest.setLog(isLog);
                realRequest.setHttpdnsHelper(httpdnsHelper);
                String jsonData = json;
                // With isRSA the JSON string is always Base64 encoded before RSA encryption, since
                // this path has no isBase64 flag. getBytes uses the platform default charset.
                if (isRSA) {
                    jsonData = Base64.encode(json.getBytes());
                    if (isLog) {
                        XHHDLogger.getInstance().d("POST请求的Base64 jsonData : " + jsonData);
                    }
                    jsonData = new RSAUtils().encrypt(BaseHttp.PUBLIC_KEY, jsonData);
                    if (isLog) {
                        XHHDLogger.getInstance().d("POST请求的RSA jsonData : " + jsonData);
                    }
                }
                // This path always declares the JSON content type, whether or not the body was
                // encrypted.
                RealResponse response = realRequest.postData(url, jsonData, JSON, headerMap);
                if (response.code == HttpURLConnection.HTTP_OK) {
                    if (callBack != null) {
                        callBack.onSuccess(response);
                    }
                } else {
                    if (requestCount > 0) {
                        // Retries resend the original json, which is encoded again on the next
                        // attempt.
                        postJson(url, json, requestCount, isRSA, headerMap, httpdnsHelper, callBack);
                    } else {
                        if (null != callBack) {
                            callBack.onError(response);
                        }
                    }
                }
            }
        });
    }


    /**
     * 根据不同的参数，获取post请求的body类型
     */
    private String getPostBodyType(Map<String, String> paramsMap, final String jsonStr) {
        if (paramsMap != null) {
            return FORM;
        } else if (!TextUtils.isEmpty(jsonStr)) {
            return JSON;
        }
        return null;
    }

    /**
     * 获取post的body
     */
    private String getPostBody(final Map<String, String> params, final boolean isRSA, final boolean isBASE64) {
        if (isLog) {
            XHHDLogger.getInstance().d("POST请求的params : " + params);
        }
        // Stays empty when params is null. If an exception is thrown it is printed, and the method
        // returns jsonData as last assigned.
        String jsonData = "";
        if (params != null) {
            StringBuilder result = new StringBuilder();
            boolean first = true;
            try {
                // JSON keys follow the map's iteration order. With isBASE64 the JSON text is
                // Base64 encoded before encryption.
                if (isRSA) {
                    //对参数进行json序列化
                    final JSONObject jsonObject = new JSONObject();
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        jsonObject.put(entry.getKey(), entry.getValue());
                    }
                    jsonData = jsonObject.toString();
                    if (isBASE64) {
                        jsonData = Base64.encode(jsonData.getBytes());
                        if (isLog) {
                            XHHDLogger.getInstance().d("POST请求的Base64 jsonData : " + jsonData);
                        }
                    }
                    jsonData = new RSAUtils().encrypt(BaseHttp.PUBLIC_KEY, jsonData);
                    if (isLog) {
                        XHHDLogger.getInstance().d("POST请求的RSA jsonData : " + jsonData);
                    }
                } else {
                    // Keys are written as given, and values are URL-encoded as UTF-8. An empty or
                    // null value yields just key=, so for a map holding a="1 2" then b="" the body
                    // is a=1+2&b=.
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        if (first) {
                            first = false;
                        } else {
                            result.append("&");
                        }
                        result.append(entry.getKey());
                        result.append("=");
                        String temp = entry.getValue();
                        if (!TextUtils.isEmpty(temp)) {
                            //对值进行传输编码
                            result.append(URLEncoder.encode(temp, "UTF-8"));
                        }
                    }
                    jsonData = result.toString();
                    XHHDLogger.getInstance().d("POST请求的拼接串 jsonData : " + jsonData);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jsonData;
    }

    /**
     * A null url or null params returns the url as is.
     */
    private String getUrl(String urlPath, final Map<String, String> paramsMap) {
        if (urlPath == null || paramsMap == null) {
            XHHDLogger.getInstance().d("GET请求的url : " + urlPath);
            return urlPath;
        }
        XHHDLogger.getInstance().d("GET请求的params : " + paramsMap);
        StringBuffer sb = new StringBuffer(urlPath);
        // Appends & if the url already contains a query marker, otherwise ?.
        if (urlPath.contains("?")) {
            sb.append("&");
        } else {
            sb.append("?");
        }
        try {
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                sb.append(entry.getKey()).append("=");
                String temp = entry.getValue();
                if (!TextUtils.isEmpty(temp)) {
                    sb.append(URLEncoder.encode(temp, "UTF-8"));
                }
                sb.append("&");
            }
            urlPath = sb.toString();
            urlPath = urlPath.substring(0, urlPath.length() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        XHHDLogger.getInstance().d("GET请求的url : " + urlPath);
        return urlPath;
    }


    /**
     * Collects request settings, with logging on and retryCount 1 by default; nothing is sent
     * until execute is called.
     */
    public static class Builder {
        private HttpMethod httpMethod;
        private String url;
        private Map<String, String> params;
        private Map<String, String> headerMap;
        private boolean isRSA;
        private boolean isLog;
        private String json;
        private boolean isBase64;
        private int retryCount = 1;
        private HttpCallback callBack;
        private HttpdnsHelper httpdnsHelper;

        public Builder(HttpMethod method, String url) {
            this.isLog = true;
            this.httpMethod = method;
            this.url = url;
        }

        public Builder params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        /**
         * Stored apart from the map. A non-empty json sends a POST through postJson, which ignores
         * the map and isBase64.
         */
        public Builder params(String json) {
            this.json = json;
            return this;
        }

        public Builder isLog(boolean flag) {
            this.isLog = flag;
            return this;
        }

        public Builder isRSA(boolean flag) {
            this.isRSA = flag;
            return this;
        }

        public Builder isBase64(boolean flag) {
            this.isBase64 = flag;
            return this;
        }

        public Builder header(Map<String, String> headerMap) {
            this.headerMap = headerMap;
            return this;
        }

        public Builder callback(HttpCallback callBack) {
            this.callBack = callBack;
            return this;
        }

        public Builder retryCount(int count) {
            this.retryCount = count;
            return this;
        }

        public Builder setHttpdnsHelper(HttpdnsHelper httpdnsHelper) {
            this.httpdnsHelper = httpdnsHelper;
            return this;
        }

        public void execute() {
            // Counts below 1 are raised to 1, so at least one attempt is made.
            if (retryCount < 1) {
                retryCount = 1;
            }
            RequestHelper requestHelper = new RequestHelper();
            requestHelper.setLog(isLog);
            // Methods other than POST and GET send nothing, and GET ignores json, isRSA and
            // isBase64.
            if (httpMethod == HttpMethod.POST) {
                if (StringUtil.isStringEmpty(json)) {
                    requestHelper.httpPost(url, params, isRSA,isBase64, headerMap, retryCount, httpdnsHelper,callBack);
                } else {
                    requestHelper.postJson(url, json, retryCount, isRSA, headerMap, httpdnsHelper,callBack);
                }
            } else if (httpMethod == HttpMethod.GET) {
                requestHelper.httpGet(url, params, headerMap, retryCount, httpdnsHelper,callBack);
            }
        }
    }
}
