/*
 * Converts dp to pixels with a fixed density and computes a ball's normalized height over a
 * repeating 1500 ms cycle: 1000 ms of motion, then 500 ms at rest.
 */
package com.vallarel.playborlette.materials;

public class LoadingComputations {

    private static final long ANIMATION_LENGTH = 1000;
    private static final long ANIMATION_PAUSE = 500;

    private float density;

    public LoadingComputations(float density) {
        this.density = density;
    }

    float dpToPx(int dp) {
        return dp * density;
    }

    public double verticalPosition(long currentTimestamp, long ballStartTimestamp) {
        // position within one cycle of animation followed by a pause
        long timestampRebased = (currentTimestamp - ballStartTimestamp) % (ANIMATION_LENGTH + ANIMATION_PAUSE);
        if (timestampRebased >= ANIMATION_LENGTH) {
            return 0;
        } else {
            // The phase shift starts the sine at -1, so the height is 0 at 0 ms, 0.5 at 250 ms, 1
            // at 500 ms and back to 0 at 1000 ms.
            double animationProgress = (timestampRebased * Math.PI * 2 / ANIMATION_LENGTH) - Math.PI / 2;
            return (Math.sin(animationProgress) + 1) / 2;
        }
    }
}
