/* Stand-in for the Raizlabs WebServiceManager library (com.raizlabs.webservicemanager), not served by any registry: the members the app's download path calls, over HttpURLConnection. */
package com.raizlabs.webservicemanager.webservicemanager;

/** The outcome of one request: its result, or null when it failed. */
public class ResultInfo<ResultType> {
    private final ResultType result;

    public ResultInfo(ResultType result) {
        this.result = result;
    }

    public ResultType getResult() {
        return result;
    }
}
