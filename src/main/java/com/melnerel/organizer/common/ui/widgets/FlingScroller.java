package com.melnerel.organizer.common.ui.widgets;

import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * <p/>
 * This class encapsulates scrolling. Once the duration of a scroll or fling has passed, the position is moved to its final
 * value and advance() returns false on later calls to indicate that scrolling is over.
 */
public class FlingScroller {
    /**
     * 0 for startScroll, interpolated over deltaX/deltaY; 1 for startFling, following the
     * precomputed spline samples.
     */
    private int mode;

    private int startX;
    private int startY;

    private int currX;
    private int currY;

    private long startTime;
    private int duration;

    private float deltaX;
    private float deltaY;
    private float deceleration;

    private Interpolator interpolator;

    private boolean flywheel;

    private boolean finished;

    /**
     * Cached 1/duration so advance multiplies instead of dividing each frame.
     */
    private float durationReciprocal;
    private float velocity;
    private int minX;
    private int maxX;
    private int minY;
    private int maxY;
    private int finalX;
    private int finalY;

    // Screen pixels per inch
    private final float physicalCoeff;

    /**
     * Ratio of logs, about 2.73 (ln 0.75 / ln 0.9); fling duration and distance are exponents
     * built from it.
     */
    private static float decelRate = (float) (Math.log(0.75) / Math.log(0.9));
    private static float flingVelocityScale = 800.0f;
    private static float splineInflexion = 0.4f;
    private static float oneMinusInflexion = 1.0f - splineInflexion;

    private static float splineScale;
    private static float splineNormalizer;

    /**
     * Distance fraction at each hundredth of the fling time, from 0 to 1; index 100 is pinned to
     * 1.0.
     */
    private static final float[] splineSamples = new float[101];

    static {
        // Not reset per sample: alpha grows with i, so the previous root is a valid lower bound
        // and shortens each bisection.
        float x_min = 0.0f;
        for (int i = 0; i <= 100; i++) {
            float alpha = (float) i / 100;

            float x_max = 1.0f;
            float x, tx, coef;
            // Bisects x in [x_min, 1] until the curve's time component is within 1E-5 of alpha.
            while (true) {
                x = x_min + (x_max - x_min) / 2.0f;
                coef = 3.0f * x * (1.0f - x);
                tx = coef * ((1.0f - x) * splineInflexion + x * oneMinusInflexion) + x * x * x;
                if (Math.abs(tx - alpha) < 1E-5) break;
                if (tx > alpha) x_max = x;
                else x_min = x;
            }
            splineSamples[i] = coef + x * x * x;
        }
        // Make sure we have a sample ending in 1.0f, rounding errors could leave
        // us slightly short
        splineSamples[100] = 1.0f;

        // Normalize so that viscousFluid(1.0f) returns 1.0f
        splineScale = 8.0f;
        // Set to 1 first so the next call returns the raw value that is then inverted.
        splineNormalizer = 1.0f;
        splineNormalizer = 1.0f / viscousFluid(1.0f);
    }

    public FlingScroller(Context context, Interpolator interpolator) {
        this(context, interpolator, true);
    }

    public FlingScroller(Context context, Interpolator interpolator,
                         boolean flywheel) {
        finished = true;
        this.interpolator = interpolator;
        // E.g. density 3.0 gives 480.
        this.physicalCoeff = context.getResources().getDisplayMetrics().density * 160.0f;
        deceleration = computeDeceleration(ViewConfiguration.getScrollFriction());
        this.flywheel = flywheel;
    }

    // Gravity in inches per second squared, scaled to pixels
    private float computeDeceleration(float friction) {
        return 386.0878f
                * physicalCoeff
                * friction;
    }

    /**
     * Returns whether the scroller has finished scrolling.
     *
     * @return True if the scroller has finished scrolling, false otherwise.
     */
    public final boolean isFinished() {
        return finished;
    }

    /**
     * Force the finished field to a particular value.
     *
     * @param finished The new finished value.
     */
    public final void setFinished(boolean finished) {
        this.finished = finished;
    }

    /**
     * Returns the current Y.
     *
     * @return The new Y offset as an absolute distance from the origin.
     */
    public final int getCurrY() {
        return currY;
    }

    /**
     * Returns the current velocity.
     *
     * @return The original velocity less the deceleration. Result may be negative.
     */
    public float getCurrVelocity() {
        return velocity - deceleration * elapsedTime() / 2000.0f;
    }

    /**
     * Returns the start Y.
     */
    public final int getStartY() {
        return startY;
    }

    /**
     * Returns where the scroll will end. Valid only for "fling" scrolls.
     *
     * @return The final Y
     */
    public final int getFinalY() {
        return finalY;
    }

    /**
     * Call this when you want to know the new location.  If it returns true, the animation is not yet finished.
     */
    public boolean advance() {
        // Returns true on the call that reaches the end; only later calls return false.
        if (finished) {
            return false;
        }

        int timePassed = (int) (AnimationUtils.currentAnimationTimeMillis() - startTime);

        // A zero duration skips straight to the else branch, so the first call lands on the final
        // position.
        if (timePassed < duration) {
            switch (mode) {
                case 0:
                    float sc = (float) timePassed * durationReciprocal;
                    if (interpolator == null)
                        sc = viscousFluid(sc);
                    else
                        sc = interpolator.getInterpolation(sc);

                    currX = startX + Math.round(sc * deltaX);
                    currY = startY + Math.round(sc * deltaY);
                    break;
                case 1:
                    // timePassed < duration keeps t below 1, so index is at most 99 and index + 1
                    // stays inside splineSamples.
                    float t = (float) timePassed / duration;
                    int index = (int) (100.0f * t);
                    float t_inf = (float) index / 100;
                    float t_sup = (float) (index + 1) / 100;
                    float d_inf = splineSamples[index];
                    float d_sup = splineSamples[index + 1];
                    // Linear interpolation between neighbouring samples; e.g. t = 0.255 falls
                    // halfway between samples 25 and 26.
                    t = (t - t_inf) / (t_sup - t_inf);
                    float distanceCoef = d_inf + (t * (d_sup - d_inf));

                    currX = startX + Math.round(distanceCoef * (finalX - startX));
                    // Pin to minX <= currX <= maxX
                    currX = Math.min(currX, maxX);
                    currX = Math.max(currX, minX);

                    currY = startY + Math.round(distanceCoef * (finalY - startY));
                    // Pin to minY <= currY <= maxY
                    currY = Math.min(currY, maxY);
                    currY = Math.max(currY, minY);

                    // Pinning to the bounds can reach the final position early, ending the fling
                    // before duration runs out.
                    if (currX == finalX && currY == finalY) {
                        finished = true;
                    }

                    break;
            }
        } else {
            currX = finalX;
            currY = finalY;
            finished = true;
        }
        return true;
    }

    /**
     * Start scrolling based on a scroll gesture.
     *
     * @param startX Starting point of the scroll.
     * @param startY Starting point of the scroll.
     * @param dx     Horizontal distance to travel.
     * @param dy     Vertical distance to travel.
     */
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        mode = 0;
        finished = false;
        this.duration = duration;
        startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX;
        this.startY = startY;
        this.finalX = startX + dx;
        this.finalY = startY + dy;
        deltaX = dx;
        deltaY = dy;
        // A zero duration makes this infinite, but advance never reads it in that case.
        durationReciprocal = 1.0f / this.duration;
    }

    /**
     * Start scrolling based on a fling gesture. The distance travelled will depend on the initial velocity of the fling.
     *
     * @param startX  Starting point of the scroll.
     * @param startY  Starting point of the scroll.
     * @param velocityX Initial velocity of the fling (X) measured in pixels per second.
     * @param velocityY Initial velocity of the fling (Y) measured in pixels per second.
     * @param minX      Minimum X value. The scroller will not scroll past this point.
     * @param maxX      Maximum X value. The scroller will not scroll past this point.
     * @param minY      Minimum Y value. The scroller will not scroll past this point.
     * @param maxY      Maximum Y value. The scroller will not scroll past this point.
     */
    public void startFling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX,
                           int minY, int maxY) {
        // Continue a scroll or fling in progress
        if (flywheel && !finished) {
            // Only a speed is known, so it is split along the old direction from start to final.
            float oldVelocityX = getCurrVelocity();
            float dx, dy;
            dx = finalX - this.startX;
            dy = finalY - this.startY;
            float hyp = (float) Math.sqrt(dx * dx + dy * dy);
            float ndx = dx / hyp;
            float ndy = dy / hyp;
            float oldVelocityY = ndy * oldVelocityX;
            oldVelocityX *= ndx;
            // Speeds add only when the new fling points the same way on both axes; otherwise the
            // new velocity is used alone.
            if (Math.signum(velocityX) == Math.signum(oldVelocityX) &&
                    Math.signum(velocityY) == Math.signum(oldVelocityY)) {
                velocityX += oldVelocityX;
                velocityY += oldVelocityY;
            }
        }

        mode = 1;
        finished = false;
        // velocityX * velocityX is int arithmetic, so components above 46340 in magnitude overflow
        // before the square root.
        velocity = (float) Math.sqrt(velocityX * velocityX + velocityY * velocityY);

        // Example: velocity 2000 px/s gives ln(0.4 * 2000 / 800) = 0, so duration is 1000 ms and
        // distance 800 px. Zero velocity gives log(0) = -infinity, making both duration and
        // distance 0.
        double totalDistance = Math.log(splineInflexion * velocity
                / flingVelocityScale);

        duration = (int) (1000.0 * Math.exp(totalDistance / (decelRate - 1.0)));
        startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX;
        this.startY = startY;

        // Guards the division when velocity is 0; the distance is then 0 anyway.
        float coeffX = velocity == 0 ? 1.0f : velocityX / velocity;
        float coeffY = velocity == 0 ? 1.0f : velocityY / velocity;

        int totalDistance2 = (int) (flingVelocityScale * Math.exp(totalDistance * (decelRate / (decelRate - 1.0))));

        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;

        // Bounds are applied to the unclamped distance, so pinning does not shorten duration.
        finalX = Math.round(totalDistance2 * coeffX) + startX;
        // Pin to minX <= finalX <= maxX
        finalX = Math.min(finalX, this.maxX);
        finalX = Math.max(finalX, this.minX);

        finalY = Math.round(totalDistance2 * coeffY) + startY;
        // Pin to minY <= finalY <= maxY
        finalY = Math.min(finalY, this.maxY);
        finalY = Math.max(finalY, this.minY);
    }

    /**
     * Ease curve used by startScroll when no interpolator is set; input runs 0..1 and is stretched
     * by splineScale.
     */
    static float viscousFluid(float x) {
        x *= splineScale;
        float result;
        if (x < 1.0f) {
            result = x - (1.0f - (float) Math.exp(-x));
        } else {
            // exp(-1), the first branch's value at x = 1, so both pieces meet.
            float start = 0.36787945f;
            result = start + (1.0f - (float) Math.exp(1.0f - x)) * (1.0f - start);
        }
        return result * splineNormalizer;
    }

    /**
     * Returns the time elapsed since the beginning of the scrolling.
     *
     * @return The elapsed time in milliseconds.
     */
    public int elapsedTime() {
        return (int) (AnimationUtils.currentAnimationTimeMillis() - startTime);
    }

}
