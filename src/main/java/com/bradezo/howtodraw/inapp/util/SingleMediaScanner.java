/*
 * Connects to the media scanner on construction, asks it to scan the file only once the connection
 * is up, and disconnects when the scan reports back.
 */
package com.bradezo.howtodraw.inapp.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.MediaScannerConnectionClient;
import android.net.Uri;

import java.io.File;

/**
 * Hands one file to the system's media scanner, then disconnects.
 */
public class SingleMediaScanner implements MediaScannerConnectionClient {

	private final MediaScannerConnection mConnection;
	private final File mFile;

	public SingleMediaScanner(Context context, File file) {
		mFile = file;
		mConnection = new MediaScannerConnection(context, this);
		mConnection.connect();
	}

	@Override
	public void onMediaScannerConnected() {
		// A null MIME type lets the scanner go by the file's extension.
		mConnection.scanFile(mFile.getAbsolutePath(), null);
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		mConnection.disconnect();
	}
}
