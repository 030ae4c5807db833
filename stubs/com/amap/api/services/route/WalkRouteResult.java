// Stand-in for AMap's WalkRouteResult: the result type of a walking route, which the project never asks for;
// it is here for RouteSearch.OnRouteSearchListener.
package com.amap.api.services.route;

public class WalkRouteResult {
}
