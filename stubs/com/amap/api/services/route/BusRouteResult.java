// Stand-in for AMap's BusRouteResult: the result type of a bus route, which the project never asks for;
// it is here for RouteSearch.OnRouteSearchListener.
package com.amap.api.services.route;

public class BusRouteResult {
}
