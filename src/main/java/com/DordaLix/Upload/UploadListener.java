package com.DordaLix.Upload;

/**
 * Told when an upload has finished, and whether it succeeded.
 */
public interface UploadListener {

	void onUploadFinished(boolean succeed);
}
