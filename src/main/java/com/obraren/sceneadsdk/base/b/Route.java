package com.obraren.sceneadsdk.base.b;

/**
 * The type that the class of a route extends (RouteProvider.getRoute).
 */
public class Route {
}
