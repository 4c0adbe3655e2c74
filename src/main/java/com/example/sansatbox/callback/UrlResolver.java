/*
 * Resolves a key of a given type to a URL, optionally with an extra message string.
 */
package com.example.sansatbox.callback;

public interface UrlResolver {
    String resolveUrl(int type, String key);
    String resolveUrlWithParam(int type, String key, String message);
}
