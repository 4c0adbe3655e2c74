/*
 * An empty final class: it declares no members and cannot be subclassed.
 */
package com.example.sansatbox;

public final class AppConstants {}
