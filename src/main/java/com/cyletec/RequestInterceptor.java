package com.cyletec;

/**
 * The interceptor of the sensing service's client: sensor uploads go out gzip-compressed, as
 * GzipRequestInterceptor sends them.
 */
public class RequestInterceptor extends GzipRequestInterceptor {
}
