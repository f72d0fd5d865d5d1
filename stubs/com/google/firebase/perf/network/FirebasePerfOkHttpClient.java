// Stands in for com.google.firebase.perf.network.FirebasePerfOkHttpClient (Firebase Performance
// Monitoring): hands the call to OkHttp without measuring it.
package com.google.firebase.perf.network;

import okhttp3.Call;
import okhttp3.Callback;

public class FirebasePerfOkHttpClient {
    private FirebasePerfOkHttpClient() {}

    public static void enqueue(Call call, Callback callback) {
        call.enqueue(callback);
    }
}
