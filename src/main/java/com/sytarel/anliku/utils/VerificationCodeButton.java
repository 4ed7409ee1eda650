/*
 * A text view used as a send-code button that counts down after a code is sent. init sets the
 * countdown length in milliseconds, restores the clickable look and routes clicks to OnSendClick.
 * startCountDown greys the view out and runs a CountDownTimer that shows the remaining seconds
 * followed by notice once a second, then makes it clickable again when time runs out. OnSendText
 * is called each time the clickable state is restored.
 */
package com.sytarel.anliku.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.sytarel.anliku.R;

import java.lang.ref.WeakReference;

public class VerificationCodeButton extends AppCompatTextView{

    private CountDownTimer timer;
    /**
     * Countdown length in milliseconds, for example 60000 for one minute.
     */
    private int total;//毫秒数
    private int progress;
    OnSendClick onSendClick;
    OnSendText onSendText;
    private String notice = "秒后重发";
    private Context context;

    public void setOnSendClick(OnSendClick onSendClick) {
        this.onSendClick = onSendClick;
    }

    public void setOnSendText(OnSendText onSendText) {
        this.onSendText = onSendText;
    }

    public VerificationCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * 倒计时时间设置.ms
     *
     * @param ms
     */
    public void init(int ms) {
        this.total = ms;
        updateTVCode(true);
        // onSendClick must be set before the first click, because the listener calls it without a
        // null check.
        setOnClickListener(new OnButtonClickListener(context));
    }


    /**
     * A click does not start this on its own; the caller starts it, typically from its OnSendClick
     * handling.
     */
    public void startCountDown() {
        updateTVCode(false);
        countDown();
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    private void countDown() {
        progress = total;
        // Ticks once per second; for example, 42500 ms left shows "42" followed by notice.
        timer = new CountDownTimer(total, 1000) {
            public void onTick(long millisUntilFinished) {
                progress = (int) millisUntilFinished;
                setText(progress / 1000+notice);
            }

            public void onFinish() {
                // Restores the colour, the clickable state and the login_code text, and notifies
                // OnSendText.
                updateTVCode(true);
                progress = total;
            }
        }.start();
    }

    /**
     * Stops the timer but leaves the view grey and unclickable until updateTVCode(true) is called.
     */
    public void cancle() {
        if (null != timer) {
            timer.cancel();
        }
    }

    public void updateTVCode(boolean clickable) {
        if (clickable) {
            setTextColor(getResources().getColor(R.color.CN29));
            setClickable(true);
            setText(getResources().getString(R.string.login_code));
            if (onSendText!=null){
                onSendText.setText();
            }
        } else {
            setTextColor(getResources().getColor(R.color.c_999999));
            setClickable(false);
        }
    }

    public interface IRequest {
        void request();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The click listener is removed when the view leaves the window, so the view no longer
        // holds it.
        setOnClickListener(null);
        super.onDetachedFromWindow();
    }

    class OnButtonClickListener implements OnClickListener {
        private WeakReference<Context> ct;

        public OnButtonClickListener(Context ct) {
            this.ct = new WeakReference<Context>(ct);
        }

        @Override
        public void onClick(View v) {
            onSendClick.getSms();
        }
    }


    public interface OnSendClick {
        void getSms();
    }

    public interface OnSendText {
        void setText();
    }
}
