/*
 * Marker interface with no members; NotificationInfo implements it.
 */
package com.hello.hello.models;

public interface Modal {}
