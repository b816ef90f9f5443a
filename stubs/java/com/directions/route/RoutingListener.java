// Stand-in for the directions library's RoutingListener.
package com.directions.route;

import java.util.ArrayList;

public interface RoutingListener {
    void onRoutingFailure(RouteException e);

    void onRoutingStart();

    void onRoutingSuccess(ArrayList<Route> routes, int shortestRouteIndex);

    void onRoutingCancelled();
}
