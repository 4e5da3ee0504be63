/* Stand-in for the Facebook ads SDK (shrunk names): ad services are not rebuilt. */
package com.facebook.ads;

public class AdError {
}
