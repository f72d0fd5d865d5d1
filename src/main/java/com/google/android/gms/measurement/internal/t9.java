/*
 * Runnable that has c0().J build an "_err" event with origin "auto" from the stored app id and
 * bundle, then passes it to h0.
 */
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;

final class t9 implements Runnable {
    final String p;
    final String q;
    final u9 s_2;
    final Bundle r;
    t9(u9 host,String appId2,String name,Bundle params2){
        s_2=host;
        p=appId2;
        q="_err";
        r=params2;
    }

    @Override
    public final void run(){
        t loggedEvent=s_2.a.c0().J(p,q,r,"auto",s_2.a.b().a(),false,false);
        // checkNotNull throws on a null event before h0 runs.
        s_2.a.h0(Preconditions.checkNotNull(loggedEvent),p);
    }
}
