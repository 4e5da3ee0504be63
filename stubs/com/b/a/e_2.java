/*
 * Stand-in for the image loader that the app calls under the shrunk name com.b.a.e_2: each call
 * hands on to Picasso 2.5.2 (a(Context) = with, a(String) = load, a() = fit, a(int) = placeholder,
 * c() = centerCrop, a(ImageView) = into).
 */
package com.b.a;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

public class e_2 {
    private final Picasso picasso;
    private RequestCreator request;

    private e_2(Picasso picasso) {
        this.picasso = picasso;
    }

    public static e_2 a(Context context) {
        return new e_2(Picasso.with(context));
    }

    // A plain file path (the saved images) loads as a File, anything else as a Uri.
    public e_2 a(String pathOrUrl) {
        request = pathOrUrl.startsWith("/") ? picasso.load(new File(pathOrUrl)) : picasso.load(pathOrUrl);
        return this;
    }

    public e_2 a() {
        request.fit();
        return this;
    }

    public e_2 a(int placeholderRes) {
        request.placeholder(placeholderRes);
        return this;
    }

    public e_2 c() {
        request.centerCrop();
        return this;
    }

    public void a(ImageView target) {
        request.into(target);
    }
}
