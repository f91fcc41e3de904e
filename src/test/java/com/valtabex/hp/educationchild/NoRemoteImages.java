package com.valtabex.hp.educationchild;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;

/** Test helper: Glide fetches no image over the network (the screens' fixed image addresses lie off this machine). */
public final class NoRemoteImages {

    public static void install() {
        Glide.get(RuntimeEnvironment.getApplication()).register(GlideUrl.class, InputStream.class,
                new ModelLoaderFactory<GlideUrl, InputStream>() {
                    @Override
                    public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
                        return (url, width, height) -> null;
                    }

                    @Override
                    public void teardown() {
                    }
                });
    }

    private NoRemoteImages() {
    }
}
