/*
 * Builds a 3D matrix for each frame with android.graphics.Camera: a linear rotation about the Y
 * axis plus a Z translation, then shifted so the pivot is the given centre.
 */
package com.welderex.room7th.widget.anim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 绕Y轴的3D翻转动画：从fromDegrees转到toDegrees，同时沿Z轴移动depthZ
 * （reverse为true时渐远，false时由远及近）。
 */
public class RotateAnimation extends Animation {
	private final float mFromDegrees, mToDegrees, mCenterX, mCenterY, mDepthZ;
	private final boolean mReverse;
	private Camera mCamera;

	public RotateAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depthZ, boolean reverse) {
		mFromDegrees = fromDegrees;
		mToDegrees = toDegrees;
		mCenterX = centerX;
		mCenterY = centerY;
		mDepthZ = depthZ;
		mReverse = reverse;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// The Camera is created here, so applyTransformation depends on initialize having run
		// first, as the animation framework ensures.
		mCamera = new Camera();
	}

	@Override
	protected void applyTransformation(float t, Transformation trans) {
		Matrix matrix = trans.getMatrix();
		// save and restore keep each frame's rotation from adding onto the previous frame's.
		mCamera.save();
		mCamera.translate(0, 0, mDepthZ * (mReverse ? t : 1 - t));
		// The angle is linear in t: going from 0 to 90 degrees, t = 0.5 gives 45.
		mCamera.rotateY(mFromDegrees + (mToDegrees - mFromDegrees) * t);
		mCamera.getMatrix(matrix);
		mCamera.restore();
		// 以(centerX, centerY)为中心旋转
		matrix.preTranslate(-mCenterX, -mCenterY);
		matrix.postTranslate(mCenterX, mCenterY);
	}
}
