/*
 * Base activity for screens that send a phone verification code and then count down before another
 * send. sendVerifyCode checks the number and the network, then sends the phone plus an MD5
 * signature through RetrofitService. Only a successful reply starts the countdown timer. The timer
 * thread posts messages to a Handler, and subclasses get each remaining second through
 * verifyCodeChange and the end of the countdown through verifyOver.
 */
package com.dravitec.coach.base;

import android.os.Handler;
import android.os.Message;

import com.dravitec.coach.R;
import com.dravitec.coach.bean.ResultBean;
import com.dravitec.coach.service.RetrofitService;
import com.dravitec.coach.util.JSONAdapter;
import com.dravitec.coach.util.MatchUtil;
import com.dravitec.coach.util.NetUtil;
import com.dravitec.coach.util.ToastUtil;
import com.cyvelix.utils.MD5Utils;

import java.util.Timer;
import java.util.TimerTask;

import rx.functions.Action1;

public abstract class BaseVerifyCodeActivity extends BaseActivity {
    /**
     * Countdown length in seconds; each tick of the timer below takes one off.
     */
    public final static int REMAIN_TIME = 60;
    int remainTime = REMAIN_TIME;
    private Timer verifyCodeTimer;
    /**
     * The no-argument Handler is bound to the looper of the thread that builds the activity.
     * TimerTask.run executes on the Timer's own thread, so it sends messages here rather than
     * calling the subclass directly. What 0 means is a tick, and what 1 means is that the
     * countdown finished.
     */
    private Handler verifyCodeHandle = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    verifyCodeChange(remainTime);
                    break;
                case 1:
                    // Stops any further ticks so verifyOver is reported once per countdown.
                    verifyCodeTimer.cancel();
                    verifyOver();
                    break;
                default:
                    break;
            }
        }
    };

    protected abstract void verifyCodeChange(int second);
    protected abstract void verifyOver();
    protected void startVerifyCodeTimer()
    {
        verifyCodeTimer = new Timer();
        remainTime = REMAIN_TIME;
        // A delay of 0 and a period of 1000 ms mean the first run is immediate. Run k leaves 60-k,
        // so verifyCodeChange sees 59 down to 1, and the 60th run (about 59 s in) sends message 1.
        verifyCodeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                --remainTime;
                if (remainTime <= 0) {
                    verifyCodeHandle.sendEmptyMessage(1);
                } else {
                    verifyCodeHandle.sendEmptyMessage(0);
                }
            }
        }, 0, 1000);
    }

    protected void sendVerifyCode(String phone)
    {
        // Format errors are reported before the network check, so no request is made for an
        // invalid number.
        if (phone.equals("") || !MatchUtil.isMobileNO(phone))
        {
            ToastUtil.showToast(this, R.string.input_phone_error);
        }
        else if (!NetUtil.checkNet(this))
        {
            ToastUtil.showToast(this, R.string.net_network_not_available);
        }
        else
        {
            // request signature: MD5 of phone number plus shared salt
            String md5Sign = MD5Utils.GetMD5Code(phone + "SIGN_SALT_PLACEHOLDER");
            showLoadingView();
            loadDataFromNet(new Action1<String>() {
                @Override
                public void call(String s) {
                    hideLoadingView();
                    ResultBean bean = JSONAdapter.convertValidPhone(mCtx, s);
                    // The countdown starts only when the parsed result code is "1"; otherwise the
                    // server's mDesc is shown.
                    if (ResultBean.SUCCESSfUL.equals(bean.mResultCode))
                    {
                        startVerifyCodeTimer();
                    }
                    else
                    {
                        ToastUtil.showToast(mCtx, bean.mDesc);
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // Both callbacks hide the loading view, but a network error shows no message.
                    hideLoadingView();
                }
            }, RetrofitService.getInstance().callVerifyCode(phone,md5Sign));
        }
    }

    /**
     * The null check lets this run when no timer was ever started, or a second time.
     */
    protected void cancleVerifyCodeTimer()
    {
        if (verifyCodeTimer != null)
        {
            verifyCodeTimer.cancel();
        }
        verifyCodeTimer = null;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops the timer thread from posting ticks after the activity is
        // destroyed.
        cancleVerifyCodeTimer();
    }
}
