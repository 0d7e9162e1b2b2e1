// Stand-in for the AndEngine game engine: camera-to-screen fit (inert).
package org.andengine.engine.options.resolutionpolicy;

public class FillResolutionPolicy {
}
