/*
 * Shows the current coach's profile header and a count of good, middle and bad ratings, fetched
 * from the server for one of three tabs. onCreate fills the header from the shared
 * AppInfo.mCoachMsg and requests type "0". Each tab click recolours the tabs through
 * changeTabSelect and requests another type. loadData sends the request and then shows the loading
 * view. A successful reply is parsed into a GradeInfo and passed to showProgressNum, which writes
 * the counts, rounded percentages and progress bars.
 */
package com.dravitec.coach.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravitec.coach.AppInfo;
import com.dravitec.coach.R;
import com.dravitec.coach.base.BaseActivity;
import com.dravitec.coach.bean.CoachMsg;
import com.dravitec.coach.bean.GradeInfo;
import com.dravitec.coach.bean.ResultBean;
import com.dravitec.coach.service.RetrofitService;
import com.dravitec.coach.util.Contants;
import com.dravitec.coach.util.JSONAdapter;
import com.dravitec.coach.util.MatchUtil;
import com.dravitec.coach.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class UserGradeActivity extends BaseActivity implements View.OnClickListener{

    private ImageView userHeadIcon;
    private TextView userName;
    private RatingBar userScore;
    private TextView userScoreNum;

    private RelativeLayout recordAll;
    private RelativeLayout recordOne;
    private RelativeLayout recordThree;

    private TextView recordAllText;
    private TextView recordOneText;
    private TextView recordThreeText;
    private View recordAllView;
    private View recordOneView;
    private View recordThreeView;

    private List<TextView> mTabTvList = new ArrayList<TextView>();

    private TextView scoreGoodNum;//好评人数
    private TextView scoreMidNum;//中评人数
    private TextView scoreBadNum;//差评人数

    private TextView scoreGoodPercent;//好评占比
    private TextView scoreMidPercent;//中评占比
    private TextView scoreBadPercent;//差评占比

    private ProgressBar scoreGoodProgress;//好评占比进度条
    private ProgressBar scoreMidProgress;//中评占比进度条
    private ProgressBar scoreBadProgress;//差评占比进度条


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MatchUtil.setTranslucentStatus(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_coach_grade);

        assignViews();

        // The header is filled only when a coach is cached; otherwise its widgets keep whatever
        // the layout gives them.
        if(AppInfo.mCoachMsg != null){
            CoachMsg userItem = AppInfo.mCoachMsg;
            ImageLoader.getInstance().displayImage(userItem.getImageUrl(), userHeadIcon, Contants.imageHeadImageLoaderOptions);
            userName.setText(userItem.getRealName());
            // The same ranking value drives both the text label and the star bar; the bar receives
            // it cast to float.
            userScoreNum.setText(""+userItem.getRanking());
            userScore.setRating((float) userItem.getRanking());
        }

        // Requests the same type, "0", that the first tab asks for.
        loadData("0");
    }

    private void assignViews() {
        userHeadIcon = (ImageView) findViewById(R.id.user_head_icon);
        userName = (TextView) findViewById(R.id.user_name);
        userScore = (RatingBar) findViewById(R.id.user_score);
        userScoreNum = (TextView) findViewById(R.id.user_score_num);

        recordAll = (RelativeLayout) findViewById(R.id.record_all);
        recordAllText = (TextView) findViewById(R.id.record_all_text);
        recordAllView = findViewById(R.id.record_all_view);
        recordOne = (RelativeLayout) findViewById(R.id.record_one);
        recordOneText = (TextView) findViewById(R.id.record_one_text);
        recordOneView = findViewById(R.id.record_one_view);
        recordThree = (RelativeLayout) findViewById(R.id.record_three);
        recordThreeText = (TextView) findViewById(R.id.record_three_text);
        recordThreeView = findViewById(R.id.record_three_view);

        scoreGoodNum = (TextView) findViewById(R.id.score_good_num);
        scoreGoodPercent = (TextView) findViewById(R.id.score_good_percent);
        scoreGoodProgress = (ProgressBar) findViewById(R.id.score_good_progress);
        scoreMidNum = (TextView) findViewById(R.id.score_mid_num);
        scoreMidPercent = (TextView) findViewById(R.id.score_mid_percent);
        scoreMidProgress = (ProgressBar) findViewById(R.id.score_mid_progress);
        scoreBadNum = (TextView) findViewById(R.id.score_bad_num);
        scoreBadPercent = (TextView) findViewById(R.id.score_bad_percent);
        scoreBadProgress = (ProgressBar) findViewById(R.id.score_bad_progress);

    recordAll.setOnClickListener(this);
    recordOne.setOnClickListener(this);
    recordThree.setOnClickListener(this);
    }

    /**
     * Index 1, 2 or 3 selects the all, one or three tab. The chosen tab gets the main colour on
     * its text and its underline view, and the other two get grey text and a white underline. Any
     * other index changes nothing.
     */
    void changeTabSelect(int index){
        // Both colours are read from resources on every call, through the mCtx context.
        int color_main = mCtx.getResources().getColor(R.color.app_main_color);
        int color_646464 = mCtx.getResources().getColor(R.color.color_646464);
        switch (index){
            case 1:
                recordAllText.setTextColor(color_main);
                recordAllView.setBackgroundColor(color_main);

                recordOneText.setTextColor(color_646464);
                recordOneView.setBackgroundColor(Color.WHITE);
                recordThreeText.setTextColor(color_646464);
                recordThreeView.setBackgroundColor(Color.WHITE);
                break;

            case 2:
                recordAllText.setTextColor(color_646464);
                recordAllView.setBackgroundColor(Color.WHITE);
                recordOneText.setTextColor(color_main);
                recordOneView.setBackgroundColor(color_main);
                recordThreeText.setTextColor(color_646464);
                recordThreeView.setBackgroundColor(Color.WHITE);
                break;
            case 3:
                recordAllText.setTextColor(color_646464);
                recordAllView.setBackgroundColor(Color.WHITE);
                recordOneText.setTextColor(color_646464);
                recordOneView.setBackgroundColor(Color.WHITE);
                recordThreeText.setTextColor(color_main);
                recordThreeView.setBackgroundColor(color_main);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab pairs a selection index with a request type: record_all gives 1 and "0",
        // record_one gives 2 and "1", and record_three gives 3 and "3".
        switch (v.getId()){
            case R.id.record_all:
                changeTabSelect(1);
                loadData("0");
                break;
            case R.id.record_one:
                changeTabSelect(2);
                loadData("1");
            break;
            case R.id.record_three:
                changeTabSelect(3);
                loadData("3");
            break;
        }
    }

    /**
     * The type string goes unchanged to callCoachScore.
     */
    private void loadData(String type){
        loadDataFromNet(new Subscriber<String>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
              hideLoadingView();
            }

            @Override
            public void onNext(String s) {
                // Both onNext and onError hide the loading view; onCompleted does nothing.
                hideLoadingView();
                ResultBean rb = JSONAdapter.convertQueryCoachScore(s);
                // A result code of "1" means mObj holds a GradeInfo. Any other code shows the
                // server's mDesc as a toast and leaves the previous figures on screen.
                if(rb.mResultCode == "1"){
                    GradeInfo info = (GradeInfo) rb.mObj;
                    showProgressNum(info.mGoodCount,info.mNormalCount,info.mBadCount);
                }else{
                    ToastUtil.showToast(UserGradeActivity.this, rb.mDesc);
                }
            }
        },RetrofitService.getInstance().callCoachScore(type));
        showLoadingView();
    }


    /**
     * When all three counts are zero, sum becomes 1, so every label reads 0% and every bar reads
     * 0. Percent labels are rounded half up. For example, with counts 2, 1 and 0 the sum is 3,
     * good is 66.67 + 0.5, which gives 67%, mid gives 33% and bad gives 0%. Rounded labels need
     * not total 100: counts 1, 1 and 1 give 33% each.
     */
    private void showProgressNum(int good,int mid,int bad){

        int sum = good + mid + bad;
        if(sum == 0)
        sum = 1;

        scoreGoodNum.setText(good+"人");
        scoreMidNum.setText(mid+"人");
        scoreBadNum.setText(bad+"人");

        scoreGoodPercent.setText(((int)((good/(float)sum)*100+0.5f))+"%");
        scoreMidPercent.setText(((int)((mid/(float)sum)*100+0.5f))+"%");
        scoreBadPercent.setText(((int)((bad/(float)sum)*100+0.5f))+"%");

        // Bar values run from 0 to 100 and are truncated, not rounded. They can therefore be one
        // below the label: counts 2, 1 and 0 give a good bar of 66 beside a label of 67%.
        scoreGoodProgress.setProgress((int)((good/(sum*1.0))*100));
        scoreMidProgress.setProgress((int)((mid/(sum*1.0))*100));
        scoreBadProgress.setProgress((int)((bad/(sum*1.0))*100));

    }

    /**
     * Takes a View so it can serve as a click handler; it only closes this screen.
     */
    public void back(View v){
        finish();
    }
}
