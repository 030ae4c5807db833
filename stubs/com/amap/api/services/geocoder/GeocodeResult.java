// Stand-in for AMap's GeocodeResult: the result type of a forward geocoding, which the project
// never asks for; it is here for GeocodeSearch.OnGeocodeSearchListener.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
