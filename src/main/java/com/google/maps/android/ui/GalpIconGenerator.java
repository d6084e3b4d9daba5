package com.google.maps.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Makes marker icons: a text drawn centred on a bubble background. The bubble is a rounded box of
 * the colour given to {@link #setColor(int)}, or any Drawable given to
 * {@link #setBackground(Drawable)}; the icon is at least the background's intrinsic size.
 */
public class GalpIconGenerator {

    private final Context mContext;
    private final TextView mTextView;

    public GalpIconGenerator(Context context) {
        mContext = context;
        mTextView = new TextView(context);
        mTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mTextView.setGravity(Gravity.CENTER);
        int padding = (int) (context.getResources().getDisplayMetrics().density * 6);
        mTextView.setPadding(padding, padding, padding, padding);
    }

    public void setColor(int color) {
        GradientDrawable bubble = new GradientDrawable();
        bubble.setColor(color);
        bubble.setCornerRadius(mContext.getResources().getDisplayMetrics().density * 4);
        setBackground(bubble);
    }

    public void setTextAppearance(int resId) {
        mTextView.setTextAppearance(mContext, resId);
    }

    public void setBackground(Drawable background) {
        mTextView.setBackground(background);
    }

    public Bitmap makeIcon(String text) {
        mTextView.setText(text);
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mTextView.measure(unspecified, unspecified);
        int width = mTextView.getMeasuredWidth();
        int height = mTextView.getMeasuredHeight();
        mTextView.layout(0, 0, width, height);
        Bitmap icon = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mTextView.draw(new Canvas(icon));
        return icon;
    }
}
