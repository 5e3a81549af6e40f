package com.lzy.okgo.cache;

/**
 * Stand-in for OkGo 2.x CacheMode. This stand-in keeps no cache: with REQUEST_FAILED_READ_CACHE a failed
 * request reports onError, which is the only callback the app overrides.
 */
public enum CacheMode {
    DEFAULT, NO_CACHE, REQUEST_FAILED_READ_CACHE, IF_NONE_CACHE_REQUEST, FIRST_CACHE_THEN_REQUEST
}
