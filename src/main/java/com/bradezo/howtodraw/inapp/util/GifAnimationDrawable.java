/*
 * Decodes a whole GIF stream up front with Glide's decoder and stores each frame as a bitmap with
 * its own delay in a looping animation. The stream is closed whether decoding succeeds or not, and
 * a failed or empty decode throws IOException.
 */
package com.bradezo.howtodraw.inapp.util;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.IOException;
import java.io.InputStream;

/**
 * An AnimationDrawable holding every frame of a GIF with its delay. It loops until stopped.
 */
public class GifAnimationDrawable extends AnimationDrawable {

	public GifAnimationDrawable(InputStream stream) throws IOException {
		// Fresh arrays and bitmaps are handed out each time and release does nothing, leaving
		// freed memory to the garbage collector.
		StandardGifDecoder decoder = new StandardGifDecoder(new GifDecoder.BitmapProvider() {
			public Bitmap obtain(int width, int height, Bitmap.Config config) {
				return Bitmap.createBitmap(width, height, config);
			}
			public void release(Bitmap bitmap) {
			}
			public byte[] obtainByteArray(int size) {
				return new byte[size];
			}
			public void release(byte[] bytes) {
			}
			public int[] obtainIntArray(int size) {
				return new int[size];
			}
			public void release(int[] array) {
			}
		});
		try {
			// A stream that is no GIF still reads as OK, with no frames.
			if (decoder.read(stream, stream.available()) != GifDecoder.STATUS_OK || decoder.getFrameCount() == 0) {
				throw new IOException("Not a readable GIF");
			}
		} finally {
			stream.close();
		}
		for (int i = 0; i < decoder.getFrameCount(); i++) {
			// advance comes before reading the frame, so the first pass yields frame 0.
			decoder.advance();
			int delay = decoder.getNextDelay();
			addFrame(new BitmapDrawable(null, decoder.getNextFrame()), delay);
		}
		setOneShot(false);
	}
}
