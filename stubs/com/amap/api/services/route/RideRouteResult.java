// Stand-in for AMap's RideRouteResult: the result type of a cycling route, which the project never asks for;
// it is here for RouteSearch.OnRouteSearchListener.
package com.amap.api.services.route;

public class RideRouteResult {
}
