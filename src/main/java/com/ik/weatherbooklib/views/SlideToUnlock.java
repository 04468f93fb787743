/*
 * Draws a horizontal slide-to-unlock control in which the user drags a bitmap thumb along a
 * progress track. A touch on the thumb starts a drag, and each move shifts the thumb and lowers
 * the track's clip level. On release, fling chooses a direction and an acceleration from the
 * release velocity, the thumb position and the current state. A Handler then steps the motion
 * about every 16 ms until the thumb passes either end of the track. At that point lock(false) or
 * unlock(false) snaps the thumb into place, sets isUnlocked and tells the listener.
 */
package com.ik.weatherbooklib.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import unnamed.ResourceIds;

public class SlideToUnlock extends View {

    /**
     * What identifies the animation-frame messages, which fling clears and posts and
     * SlidingHandler handles.
     */
    private static final int MSG_ANIMATE = 1000;
    private static final int PROGRESS_NONE = 0;
    /**
     * 10000 is the top of a ClipDrawable's level range, so this level shows the whole track and
     * PROGRESS_NONE shows none of it.
     */
    private static final int PROGRESS_FULL = 10000;
    /**
     * Given in dp and scaled by screen density in the constructor, as are the tolerance, velocity
     * and acceleration constants below.
     */
    private static final int PROGRESS_HEIGHT = 5;
    /**
     * Integer division makes this 16 ms rather than 16.67.
     */
    private static final int ANIMATION_FRAME_DURATION = 1000 / 60;
    private static final int VELOCITY_UNITS = 1000;
    private static final int THUMB_HIT_TOLERANCE = 10;
    private static final float MAXIMUM_ACCELERATION = 2000;
    private static final float MAXIMUM_MAJOR_VELOCITY = 200;

    /**
     * Pixel values derived in the constructor from the constants above, rounded to the nearest
     * whole number.
     */
    private final int mMaximumVelocity;
    private final int mMaximumAcceleration;
    private final int mVelocityUnits;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Bitmap thumBitmap;
    private int thumbWidth;
    private int thumbHeight;
    private int thumbX = 0;
    private int thumbY = 0;
    /**
     * Set only by a DOWN event that lands on the thumb, and cleared on UP or CANCEL; MOVE events
     * are ignored while it is false.
     */
    private boolean isThumbHited = false;
    private boolean isUnlocked = false;
    /**
     * Offset from the thumb's left edge to the finger, kept during the drag so the thumb does not
     * jump under the finger.
     */
    private int mTouchDelta;

    private LayerDrawable progressDrawable;
    private ClipDrawable progressClip;
    private final int progressHeight;
    /**
     * Clip levels per pixel of view width, set in onLayout.
     */
    private float progressStep = 0;
    private VelocityTracker mVelocityTracker;
    private LockStateListener listener;
    private final int mTumbHitTolerance;

    private final Handler mHandler = new SlidingHandler();
    private float mAnimatedVelocity;
    private float mAnimatedAcceleration;
    private long mCurrentAnimationTime;
    private long mAnimationLastTime;
    private float mAnimationPosition;
    /**
     * Set while a fling runs; lock and unlock do nothing while it is true.
     */
    private boolean isAnimating = false;

    public SlideToUnlock(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Both resource attributes must be present, otherwise construction fails with
        // IllegalArgumentException.
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.SlideToUnlock, defStyle, 0);

        final int thumbResourceId = a.getResourceId(ResourceIds.Styleable.SlideToUnlock_thumbDrawable, 0);
        if (thumbResourceId == 0) {
            throw new IllegalArgumentException("The thumBitmap attribute is required.");
        }

        final int progressResourceId = a.getResourceId(ResourceIds.Styleable.SlideToUnlock_progressDrawable, 0);
        if (progressResourceId == 0) {
            throw new IllegalArgumentException("The progressDrawable attribute is required.");
        }
        a.recycle();

        thumBitmap = BitmapFactory.decodeResource(getResources(), thumbResourceId);
        thumbWidth = thumBitmap.getWidth();
        thumbHeight = thumBitmap.getHeight();

        // The progress drawable must be a LayerDrawable with a ClipDrawable layer under the
        // progress id, because moveThumb drives that layer's level.
        final Drawable progress = getResources().getDrawable(progressResourceId);
        if (progress instanceof LayerDrawable) {
            progressDrawable = (LayerDrawable) progress;

            final Drawable clip = progressDrawable.findDrawableByLayerId(ResourceIds.ViewIds.progress);
            if (clip instanceof ClipDrawable) {
                progressClip = (ClipDrawable) clip;
                // Starts at full level to match the thumb's starting position at x 0.
                progressClip.setLevel(PROGRESS_FULL);

            } else {
                throw new IllegalArgumentException("The progressDrawable attribute must contain layer with 'progress' id.");
            }

        } else {
            throw new IllegalArgumentException("The progressDrawable attribute must refer to the LayerDrawable instance.");
        }

        // For example, at density 1.5 the lines below give a track height of 8, a tolerance of 15,
        // a maximum velocity of 300, an acceleration of 3000 and velocity units of 1500.
        final float density = getResources().getDisplayMetrics().density;
        progressHeight = (int) (PROGRESS_HEIGHT * density + 0.5f);
        mTumbHitTolerance = (int) (THUMB_HIT_TOLERANCE * density + 0.5f);
        mMaximumVelocity = (int) (MAXIMUM_MAJOR_VELOCITY * density + 0.5f);
        mMaximumAcceleration = (int) (MAXIMUM_ACCELERATION * density + 0.5f);
        mVelocityUnits = (int) (VELOCITY_UNITS * density + 0.5f);
    }

    public SlideToUnlock(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec's size whatever its mode, and fixes the height to the thumb bitmap, so
        // the view is always exactly one thumb tall.
        final int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int maximumHeight = thumbHeight;

        setMeasuredDimension(measuredWidth, maximumHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The track is drawn first so the thumb is painted over it; thumbY stays 0, so the thumb
        // sits at the top edge.
        progressDrawable.draw(canvas);
        canvas.drawBitmap(thumBitmap, thumbX, thumbY, paint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        final int height = bottom - top;
        final int width = right - left;

        // Centres the track vertically: for a height of 40 and a track height of 8, the track
        // spans y 16 to 24 over the full width.
        int progressTop = (height - progressHeight) / 2;
        int progressBottom = height - progressTop;
        int progressLeft = 0;
        int progressRight = width;
        progressDrawable.setBounds(progressLeft, progressTop, progressRight, progressBottom);

        // Integer division happens before the float conversion. For example, a width of 400 gives
        // a step of 25.0, and a width of 300 gives 33.0 rather than 33.33. A width above 10000
        // gives 0. A width of 0, before real sizing, keeps the previous step.
        if (width > 0) {
            progressStep = PROGRESS_FULL / width;
        }
    }

    /**
     * Clamps the position to the range 0 through width minus thumb width, and sets the clip level
     * from the thumb's right edge. For example, with a width of 400 (step 25), a thumb width of 40
     * and an x of 100, the level is 10000 - 25 * 140 = 6500. Any x below 1 counts as the start and
     * gets the full level.
     */
    private void moveThumb(int thumbNewX) {
        int maxThumbX = getWidth() - thumbWidth;

        if (thumbNewX < 1) {
            thumbX = 0;
            progressClip.setLevel(PROGRESS_FULL);
        } else if (thumbNewX > maxThumbX) {
            thumbX = maxThumbX;
            progressClip.setLevel(PROGRESS_NONE);
        } else {
            thumbX = thumbNewX;
            progressClip.setLevel((int) (PROGRESS_FULL - progressStep * (thumbX + thumbWidth)));
        }

        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true, so the view receives the rest of every gesture even when the DOWN
        // event missed the thumb.
        final int action = event.getAction();
        final float x = event.getX();
        final float y = event.getY();

        switch (action) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (isThumbHited) {
                    // The final event is added before the velocity is computed, so the release
                    // point counts toward the fling speed.
                    mVelocityTracker.addMovement(event);
                    mVelocityTracker.computeCurrentVelocity(mVelocityUnits);
                    fling(mVelocityTracker.getXVelocity());
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;

                    isThumbHited = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isThumbHited) {
                    final int newX = (int) x - mTouchDelta;
                    moveThumb(newX);
                    mVelocityTracker.addMovement(event);
                    return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // The hit box is the thumb rectangle widened on every side by the tolerance, so a
                // touch just outside the bitmap still grabs it.
                if (x > thumbX - mTumbHitTolerance && x < thumbX + thumbWidth + mTumbHitTolerance &&
                        y > thumbY - mTumbHitTolerance && y < thumbY + thumbHeight + mTumbHitTolerance) {
                    mVelocityTracker = VelocityTracker.obtain();
                    mTouchDelta = (int) x - thumbX;
                    isThumbHited = true;
                }
                break;
        }
        return true;
    }

    public void setLockListener(LockStateListener listener) {
        this.listener = listener;
    }

    public boolean isViewUnlocked() {
        return isUnlocked;
    }

    /**
     * The animated path passes a velocity just beyond the maximum, which makes fling choose the
     * lock direction whatever the thumb's position. Fling then zeroes that velocity, so the thumb
     * starts from rest and accelerates to the start. The plain path notifies the listener even if
     * the view was already locked.
     */
    public void lock(boolean animate) {
        if (!isAnimating) {
            if (animate) {
                fling(-mMaximumVelocity-1);
            } else {
                moveThumb(0);
                isUnlocked = false;
                notifyLockListener();
            }
        }
    }

    public void unlock(boolean animate) {
        if (!isAnimating) {
            if (animate) {
                // The velocity just beyond the maximum makes fling accelerate toward the end from
                // rest, in either state; moveThumb(getWidth()) is clamped to the last valid
                // position.
                fling(mMaximumVelocity+1);
            } else {
                moveThumb(getWidth());
                isUnlocked = true;
                notifyLockListener();
            }
        }
    }

    /**
     * The velocity is horizontal despite the parameter's name. When locked, the thumb goes toward
     * unlock if the velocity exceeds the maximum or if it is moving right past two thirds of the
     * width; otherwise it goes back. When unlocked, the rule is mirrored at one third. Velocity in
     * the chosen direction is zeroed and velocity against it is kept. For example, a velocity of
     * 200 with an acceleration of -3000 carries the thumb about 6.7 px further right before it
     * turns back.
     */
    private void fling(final float yVelocity) {
        mAnimationPosition = thumbX;
        mAnimatedVelocity = yVelocity;

        if (!isUnlocked) {
            // Integer arithmetic: a width of 300 gives a threshold of 200.
            if (yVelocity > mMaximumVelocity || (thumbX > getWidth() * 2 / 3 && yVelocity > 0)) {
                mAnimatedAcceleration = mMaximumAcceleration;
                if (yVelocity > 0) {
                    mAnimatedVelocity = 0;
                }
            } else {
                mAnimatedAcceleration = -mMaximumAcceleration;
                if (yVelocity < 0) {
                    mAnimatedVelocity = 0;
                }
            }
        } else {
            if (yVelocity < -mMaximumVelocity || (thumbX < getWidth() / 3 && yVelocity < 0)) {
                mAnimatedAcceleration = -mMaximumAcceleration;
                if (yVelocity < 0) {
                    mAnimatedVelocity = 0;
                }
            } else {
                mAnimatedAcceleration = mMaximumAcceleration;
                if (yVelocity > 0) {
                    mAnimatedVelocity = 0;
                }
            }
        }

        long now = SystemClock.uptimeMillis();
        mAnimationLastTime = now;
        mCurrentAnimationTime = now + ANIMATION_FRAME_DURATION;
        isAnimating = true;
        // Drops any frame still pending from an earlier fling, so only one animation chain runs at
        // a time.
        mHandler.removeMessages(MSG_ANIMATE);
        mHandler.sendMessageAtTime(mHandler.obtainMessage(MSG_ANIMATE), mCurrentAnimationTime);
    }

    // Advances the thumb position with uniformly accelerated motion since the last frame.
    private void incrementAnimation() {
        long now = SystemClock.uptimeMillis();
        // Elapsed milliseconds converted to seconds. For example, 16 ms with an acceleration of
        // 3000 adds 0.384 px from acceleration and 48 to the velocity.
        float t = (now - mAnimationLastTime) / 1000.0f;
        float position = mAnimationPosition;
        float v = mAnimatedVelocity;
        float a = mAnimatedAcceleration;

        mAnimationPosition = position + (v * t) + (0.5f * a * t * t);
        mAnimatedVelocity = v + (a * t);
        mAnimationLastTime = now;
    }

    private void doAnimation() {
        if (isAnimating) {
            incrementAnimation();
            // The animation ends only once the position is strictly past an end. isAnimating is
            // cleared first because lock(false) and unlock(false) do nothing while it is set.
            if (mAnimationPosition < 0) {
                isAnimating = false;
                lock(false);
                return;
            } else if (mAnimationPosition > getWidth() - thumbWidth) {
                isAnimating = false;
                unlock(false);
                return;
            } else {
                moveThumb((int) mAnimationPosition);
            }

            // The next frame is timed from the previous frame's scheduled time rather than from
            // now, which keeps frames on a fixed 16 ms grid.
            mCurrentAnimationTime += ANIMATION_FRAME_DURATION;
            mHandler.sendMessageAtTime(mHandler.obtainMessage(MSG_ANIMATE), mCurrentAnimationTime);
        }
    }

    /**
     * Reports whichever state isUnlocked holds now, and does nothing if no listener is set.
     */
    private void notifyLockListener() {
        if (listener != null) {
            if (isUnlocked) {
                listener.unlocked();
            } else {
                listener.locked();
            }
        }
    }

    public interface LockStateListener {

        public void locked();

        public void unlocked();
    }

    /**
     * Created through the no-argument Handler constructor, so frames run on the looper of the
     * thread that built the view.
     */
    class SlidingHandler extends Handler {

        private SlidingHandler() {
        }

        @Override
        public void handleMessage(Message m) {
            switch (m.what) {
                case MSG_ANIMATE:
                    doAnimation();
                    break;
            }
        }

    }

}
