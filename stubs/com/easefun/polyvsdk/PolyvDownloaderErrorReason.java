// Stand-in for the Polyv video SDK's PolyvDownloaderErrorReason: why a download failed (here, the
// file could not be written).
package com.easefun.polyvsdk;

public class PolyvDownloaderErrorReason {
}
