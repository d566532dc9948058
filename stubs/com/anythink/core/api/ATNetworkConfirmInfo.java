package com.anythink.core.api;

/**
 * Stand-in for the TopOn SDK's download-confirm info (not the SDK): the stand-in's ads download
 * nothing, so it carries nothing.
 */
public class ATNetworkConfirmInfo {
}
