package com.dravitec.coach.view.flake;

import android.animation.TimeAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Falling-flake effect: flakes drift down the view, each turning, and start again at the top
 * when they leave it. pause() and resume() stop and restart the animation; both are safe on a
 * view that is not in a window.
 */
public class FlakeView extends View {

    private static final int FLAKE_COLOR = Color.WHITE;
    private static final int FLAKE_EDGE_COLOR = 0xFFFFC107;

    private final List<Flake> mFlakes = new ArrayList<Flake>();
    private final Random mRandom = new Random();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mEdgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TimeAnimator mAnimator = new TimeAnimator();
    private final float mDensity;

    public FlakeView(Context context) {
        this(context, null);
    }

    public FlakeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mPaint.setColor(FLAKE_COLOR);
        mEdgePaint.setColor(FLAKE_EDGE_COLOR);
        mEdgePaint.setStyle(Paint.Style.STROKE);
        mEdgePaint.setStrokeWidth(mDensity);
        mAnimator.setTimeListener(new TimeAnimator.TimeListener() {
            @Override
            public void onTimeUpdate(TimeAnimator animation, long totalTime, long deltaTime) {
                step(deltaTime / 1000f);
                invalidate();
            }
        });
    }

    /** Adds count flakes at random places above the top edge. */
    public void addFlakes(int count) {
        for (int i = 0; i < count; i++) {
            Flake flake = new Flake();
            flake.size = (8 + mRandom.nextInt(16)) * mDensity;
            flake.speed = (60 + mRandom.nextInt(120)) * mDensity;
            flake.x = mRandom.nextFloat();
            flake.y = -flake.size;
            flake.rotationSpeed = mRandom.nextInt(180) - 90;
            mFlakes.add(flake);
        }
        if (!mAnimator.isStarted() && isAttachedToWindow()) {
            mAnimator.start();
        }
    }

    public int getNumFlakes() {
        return mFlakes.size();
    }

    public void pause() {
        if (mAnimator.isStarted()) {
            mAnimator.cancel();
        }
    }

    public void resume() {
        if (!mAnimator.isStarted() && isAttachedToWindow() && !mFlakes.isEmpty()) {
            mAnimator.start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        resume();
    }

    @Override
    protected void onDetachedFromWindow() {
        pause();
        super.onDetachedFromWindow();
    }

    private void step(float seconds) {
        int height = getHeight();
        for (Flake flake : mFlakes) {
            flake.y += flake.speed * seconds;
            flake.rotation += flake.rotationSpeed * seconds;
            if (flake.y - flake.size > height) {
                flake.y = -flake.size;
                flake.x = mRandom.nextFloat();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Flake flake : mFlakes) {
            canvas.save();
            canvas.translate(flake.x * getWidth(), flake.y);
            canvas.rotate(flake.rotation);
            float r = flake.size / 2;
            for (int i = 0; i < 3; i++) {
                canvas.drawLine(-r, 0, r, 0, mEdgePaint);
                canvas.rotate(60);
            }
            canvas.drawCircle(0, 0, r / 3, mPaint);
            canvas.restore();
        }
    }

    private static class Flake {
        /** Across the view, 0 (left edge) to 1 (right edge). */
        float x;
        float y;
        float size;
        float speed;
        float rotation;
        float rotationSpeed;
    }
}
