/* Stand-in for Google Mobile Ads' AdListener (shrunk names): ad services are not rebuilt; no call comes. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void a() {
    }

    public void b() {
    }

    public void c() {
    }
}
