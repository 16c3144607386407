/*
 * Callback that reports a parse result together with a frame index.
 */
package com.jalrovan.rvetc.utils.gif;

public interface GifAction {

	void parseOk(boolean parseStatus, int frameIndex);
}
