/* Stand-in for the Raizlabs WebServiceManager library (com.raizlabs.webservicemanager), not served by any registry: the members the app's download path calls, over HttpURLConnection. */
package com.raizlabs.webservicemanager.webservicemanager;

import android.os.Handler;
import android.os.Looper;

import com.raizlabs.webservicemanager.requests.WebServiceRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs requests on at most maxConnections background threads; the listener hears the result on the main thread. */
public class WebServiceManager {
    private final ExecutorService executor;

    public WebServiceManager(int maxConnections) {
        executor = Executors.newFixedThreadPool(maxConnections);
    }

    public <ResultType> void doRequestInBackground(final WebServiceRequest<ResultType> request,
                                                   final WebServiceRequestListener<ResultType> listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final ResultInfo<ResultType> result = new ResultInfo<>(request.execute());
                if (listener != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onRequestComplete(WebServiceManager.this, result);
                        }
                    });
                }
            }
        });
    }
}
