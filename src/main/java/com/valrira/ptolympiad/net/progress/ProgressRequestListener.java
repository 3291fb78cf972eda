/*
 * Called once for each chunk written; done turns true when written equals the length.
 */
package com.valrira.ptolympiad.net.progress;

/**
 * Told, on the sending thread, how much of a request body has gone out.
 */
public interface ProgressRequestListener {
    void onRequestProgress(long bytesWritten, long contentLength, boolean done);
}
