// Stands in for Instabug's OkHttp interceptor (com.instabug.library.okhttplogger.
// InstabugOkhttpInterceptor): passes each request on unchanged and logs nothing.
package com.instabug.library.okhttplogger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class InstabugOkhttpInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
