/*
 * Draws a ring chart: a full circle in the total colour, overlaid from the top by an arc whose
 * sweep is the known count's share of the total count. Counts and colours are plain fields read on
 * each onDraw, and the paints get their colours reapplied there, so setter values take effect on
 * the next draw. Every constructor funnels into init, which builds both stroke paints and reads
 * the ring width from dimension resource dp_5. The size, layout, inflate and measure overrides
 * only log before delegating to View.
 */
package com.nortafen.letsvoca2019.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.nortafen.letsvoca2019.R;
import com.nortafen.letsvoca2019.util.ULog;

/**
 * 암기된 수 그래프
 */

public class DonutGraphView extends View {

    private static final String TAG = DonutGraphView.class.getSimpleName();

    private int mTotalCount = 0;
    private int mIKnowCount = 0;

    private float mDonutWidth;

    private RectF mDonutOval;
    private Paint mIKnowDonutPaint;
    private Paint mTotalDonutPaint;

    /**
     * Both start at 0, which is fully transparent, and init copies these values into the paints
     * before any setter can run.
     */
    private int mTotalDonutColor, mIKnowDonutColor;

    public DonutGraphView(Context context) {
        super(context);
        ULog.i(TAG, TAG, "DonutGraphView(Context context)");
        init(context);
    }

    public DonutGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ULog.i(TAG, TAG, "DonutGraphView(Context context, AttributeSet attrs)");
        init(context);
    }

    public DonutGraphView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ULog.i(TAG, TAG, "DonutGraphView(Context context, AttributeSet attrs, int defStyleAttr)");
        init(context);
    }

    public DonutGraphView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        ULog.i(TAG, TAG, "DonutGraphView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)");
        init(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        ULog.i(TAG, TAG, "onSizeChanged(int w, int h, int oldw, int oldh) = (" + w + ", " + h + ", " + oldw + ", " + oldh + ")");
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        ULog.i(TAG, TAG, "onLayout(boolean changed, int left, int top, int right, int bottom) = " + changed);
        ULog.d(TAG, TAG, "int left, int top, int right, int bottom) = (" + left + ", " + top + ", " + right + ", " + bottom + ")");
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onFinishInflate() {
        ULog.i(TAG, TAG, "onFinishInflate()");
        super.onFinishInflate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ULog.d(TAG, TAG, "onMeasure(int widthMeasureSpec, int heightMeasureSpec) = (" + widthMeasureSpec + ", " + heightMeasureSpec + ")");
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void init(Context context) {
        ULog.i(TAG, TAG, "init(Context context)");

        mDonutOval = new RectF();
        mDonutWidth = getResources().getDimension(R.dimen.dp_5);

        mIKnowDonutPaint = new Paint();
        mIKnowDonutPaint.setAntiAlias(true);
        mIKnowDonutPaint.setStyle(Paint.Style.STROKE);
        mIKnowDonutPaint.setStrokeWidth(mDonutWidth);
        mIKnowDonutPaint.setColor(mIKnowDonutColor);

        mTotalDonutPaint = new Paint();
        mTotalDonutPaint.setAntiAlias(true);
        mTotalDonutPaint.setStyle(Paint.Style.STROKE);
        mTotalDonutPaint.setStrokeWidth(mDonutWidth);
        mTotalDonutPaint.setColor(mTotalDonutColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        ULog.i(TAG, TAG, "onDraw(Canvas canvas)");
        canvas.drawColor(Color.TRANSPARENT);

        // getWidth() / 2 is integer division done before the float conversion, so an odd width
        // such as 101 gives 50. The radius is the smaller half so the ring fits the shorter side,
        // and the oval is inset by the full stroke width because a stroke straddles its path; e.g.
        // a 200x100 view with a width of 5 gives radius 50 and oval (55, 5, 145, 95).
        float centerX = getWidth() / 2;
        float centerY = getHeight() / 2;
        float radius = centerX < centerY ? centerX : centerY;
        mDonutOval.set(centerX - radius + mDonutWidth, centerY - radius + mDonutWidth, centerX + radius - mDonutWidth, centerY + radius - mDonutWidth);

        ULog.d(TAG, TAG, "midX = " + centerX + " / midY = " + centerY);
        ULog.d(TAG, TAG, "radius = " + radius);
        ULog.d(TAG, TAG, "mOval = " + mDonutOval);
        ULog.d(TAG, TAG, "mDonutWidth = " + mDonutWidth);

        //전체 영역
        mTotalDonutPaint.setColor(mTotalDonutColor);
        // A 0 to 360 sweep draws the whole background ring; useCenter false keeps it an open
        // stroke rather than a filled wedge.
        canvas.drawArc(mDonutOval, 0, 360, false, mTotalDonutPaint);

        //암기한 영역
        mIKnowDonutPaint.setColor(mIKnowDonutColor);
        // Start angle 270 is the top of the circle in Android's clockwise angles, so the known arc
        // grows clockwise from twelve o'clock over the background ring.
        canvas.drawArc(mDonutOval, 270, getSweepAngle(), false, mIKnowDonutPaint);

    }

    //sweepAngle 구하기
    private float getSweepAngle() {
        // A zero total would divide by zero below, so an empty set draws no known arc.
        if (mTotalCount == 0) {
            return 0;
        }

        // Angle per word times known count; e.g. 120 total and 40 known give 3 degrees per word
        // and a 120 degree sweep.
        float oneCountAngle = (float) 360 / mTotalCount;
        float sweepAngle = oneCountAngle * mIKnowCount;
        ULog.d(TAG, TAG, "mIKnowCount = " + mIKnowCount + " , mTotalCount = " + mTotalCount);
        ULog.d(TAG, TAG, "oneCountAngle = " + oneCountAngle + " , sweepAngle = " + sweepAngle);
        return sweepAngle;
    }

    /**
     * Stores the value only; nothing here redraws the view, so the graph changes when it next
     * draws.
     */
    public void setTotalCount(int totalCount) {
        mTotalCount = totalCount;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    public void setIKnowCount(int iKnowCount) {
        mIKnowCount = iKnowCount;
    }

    public int getIKnowCount() {
        return mIKnowCount;
    }


    public void setTotalDonutColor(int donutColor) {
        mTotalDonutColor = donutColor;
    }

    public int getTotalDonutColor() {
        return mTotalDonutColor;
    }

    public void setIKnowDonutColor(int donutColor) {
        mIKnowDonutColor = donutColor;
    }

    public int getIKnowDonutColor() {
        return mIKnowDonutColor;
    }
}
