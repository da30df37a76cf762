package com.welvaren.sdk;

import java.util.LinkedHashMap;

/**
 * The SDK's request parameters, kept in the order they were put.
 */
public class RequestParams extends LinkedHashMap<String, String> {
}
