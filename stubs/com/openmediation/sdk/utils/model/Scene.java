package com.openmediation.sdk.utils.model;

/**
 * Stand-in for OpenMediation's scene (not the SDK).
 */
public class Scene {
}
