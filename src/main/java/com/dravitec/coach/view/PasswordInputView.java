package com.dravitec.coach.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Six-digit password entry: an EditText drawn as six boxes, one dot per digit typed. The
 * listener hears the whole entry after each change.
 */
public class PasswordInputView extends EditText {

    public static final int PASSWORD_LENGTH = 6;
    private static final int BORDER_COLOR = Color.GRAY;
    private static final int DOT_COLOR = Color.BLACK;

    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private OnPasswordChangedListener mListener;

    public PasswordInputView(Context context) {
        super(context);
        init();
    }

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PasswordInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        setCursorVisible(false);
        setBackgroundColor(Color.WHITE);
        setTextColor(Color.TRANSPARENT);
        setMinHeight((int) (48 * density));
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(density);
        mBorderPaint.setColor(BORDER_COLOR);
        mDotPaint.setColor(DOT_COLOR);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                invalidate();
                if (mListener != null) {
                    mListener.onChanged(s.toString());
                }
            }
        });
    }

    public void setListener(OnPasswordChangedListener listener) {
        mListener = listener;
    }

    public void clearPassword() {
        setText("");
    }

    public String getPassword() {
        return getText().toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        float cell = width / PASSWORD_LENGTH;
        float stroke = mBorderPaint.getStrokeWidth();
        mRect.set(stroke / 2, stroke / 2, width - stroke / 2, height - stroke / 2);
        canvas.drawRect(mRect, mBorderPaint);
        for (int i = 1; i < PASSWORD_LENGTH; i++) {
            canvas.drawLine(cell * i, 0, cell * i, height, mBorderPaint);
        }
        int typed = getText().length();
        float radius = Math.min(cell, height) / 8;
        for (int i = 0; i < typed; i++) {
            canvas.drawCircle(cell * i + cell / 2, height / 2, radius, mDotPaint);
        }
    }

    public interface OnPasswordChangedListener {
        void onChanged(String psw);
    }
}
