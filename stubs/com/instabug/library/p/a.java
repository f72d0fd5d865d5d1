// Stands in for Instabug's OkHttp interceptor (com.instabug.library.okhttplogger.
// InstabugOkhttpInterceptor), obfuscated as com.instabug.library.p.a: passes each request on
// unchanged and logs nothing.
package com.instabug.library.p;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class a implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
