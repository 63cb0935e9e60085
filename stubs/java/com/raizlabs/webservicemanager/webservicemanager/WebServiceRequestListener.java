/* Stand-in for the Raizlabs WebServiceManager library (com.raizlabs.webservicemanager), not served by any registry: the members the app's download path calls, over HttpURLConnection. */
package com.raizlabs.webservicemanager.webservicemanager;

public interface WebServiceRequestListener<ResultType> {
    void onRequestComplete(WebServiceManager manager, ResultInfo<ResultType> result);
}
