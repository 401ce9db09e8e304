package com.zeus.core.api.base;

/**
 * Stand-in for the Zeus SDK's text kinds, not the real SDK.
 */
public enum ContentType {
    NICKNAME
}
