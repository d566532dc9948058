package com.anythink.core.api;

/**
 * Stand-in for the TopOn SDK's advertised-app info (not the SDK): the stand-in's ads advertise no
 * app, so none is ever handed out.
 */
public class ATAdAppInfo {
}
