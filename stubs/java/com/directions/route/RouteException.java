// Stand-in for the directions library's RouteException: why no route came.
package com.directions.route;

public class RouteException extends Exception {
    public RouteException(String message) { super(message); }
}
