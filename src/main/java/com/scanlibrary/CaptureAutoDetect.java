package com.scanlibrary;

/**
 * Receives the four page corners ImageTester found, in the order top-left, top-right, bottom-left,
 * bottom-right.
 */
public interface CaptureAutoDetect {
    void Captureimage(Point[] points);
}
