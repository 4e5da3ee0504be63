/* Stand-in for the Facebook ads SDK: ad services are not rebuilt. */
package com.facebook.ads;

public interface Ad {
}
