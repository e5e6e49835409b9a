/*
 * Runs the home screen of a quit-smoking tracker. It shows stored health scores, risk grades and
 * daily counts, and sends suppress, smoke, pet-tap, daily sign-in, plan and advice requests to the
 * server. Each request runs in a @Background method, and the parsed reply goes to a matching
 * @UiThread method that dismisses the loading popup, saves values through SaveUserInfo and
 * refreshes views, often by reloading the user record and rerunning initView. When the network is
 * down, suppress and smoke taps pile up in SUPPRESSCOUNTNUM and SMOKENUM and are saved as pending
 * sums, which onStart sends in one request once the network is back. A stored "day/month" string
 * decides when daily counts are zeroed and sign-in is sent.
 */
package com.example.lbquitsmoke.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.lbquitsmoke.BLApplication;
import com.example.lbquitsmoke.R;
import com.example.lbquitsmoke.activity.ChallengeActivity;
import com.example.lbquitsmoke.activity.FillDataActivity;
import com.example.lbquitsmoke.activity.ReportDetailActivity;
import com.example.lbquitsmoke.activity.SmokeReportDetailActivity;
import com.example.lbquitsmoke.activity.UpdatePlanActivity;
import com.example.lbquitsmoke.activity.utils.GeneratedClassUtils;
import com.example.lbquitsmoke.activity.utils.QuitSmokeCircleBar;
import com.example.lbquitsmoke.activity.utils.ShareShowDialog;
import com.example.lbquitsmoke.activity.utils.ToolUtils;
import com.example.lbquitsmoke.activity.utils.UpdateManager;
import com.example.lbquitsmoke.db.data.LBDataManager;
import com.example.lbquitsmoke.db.save.data.SaveUserInfo;
import com.example.lbquitsmoke.net.http.MklHttpClient;
import com.example.lbquitsmoke.net.msg.user.ClickPetMsgS2C;
import com.example.lbquitsmoke.net.msg.user.GetAdviceMethodS2C;
import com.example.lbquitsmoke.net.msg.user.GetQuitMethodS2C;
import com.example.lbquitsmoke.net.msg.user.LoginMsgS2C;
import com.example.lbquitsmoke.net.msg.user.SignInMsgS2C;
import com.example.lbquitsmoke.net.msg.user.SmokeMsgS2C;
import com.example.lbquitsmoke.net.msg.user.SuppressMsgS2C;
import com.example.lbquitsmoke.net.msg.user.UpdateSmokePlanMsgS2C;
import com.example.lbquitsmoke.parser.utils.DisplayUtil;
import com.example.lbquitsmoke.parser.utils.DpToPxUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 首页
 */
@EFragment
public class FragmentQuitsmoke extends BaseFragment {

    /****
     * 首页控件 1.宠物及控件 2.动态更新 3.功能键
     ******/
    // 计量尺
    @ViewById(R.id.health_index_circlebar)
    QuitSmokeCircleBar health_index_circlebar;
    // 　首页首版标题
    @ViewById(R.id.tv_quitsmoke_title)
    TextView tv_quitsmoke_title;

    @ViewById(R.id.btn_detail)
    Button btn_detail;
    @ViewById(R.id.btn_report)
    Button btn_report;
    @ViewById(R.id.btn_suppress_dialog)
    Button btn_suppress_dialog;
    @ViewById(R.id.btn_smoke_dialog)
    Button btn_smoke_dialog;

    /**
     * Share button inside the suppress overlay. Its click hides the overlay, replays the suppress
     * toast and animation, and opens a share dialog.
     */
    @ViewById(R.id.btn_suppress_smoke_dialog)
    Button btn_suppress_smoke_dialog;
    /**
     * Body of the hint overlay used for the advice and quit-method flow. Reply handlers show
     * either this body or line_suppress_smoke_dialog, and hide the other.
     */
    @ViewById(R.id.line_smoke_dialog)
    LinearLayout line_smoke_dialog;
    /**
     * Body of the hint overlay used after a suppress or smoke reply that carries descript_press
     * text.
     */
    @ViewById(R.id.line_suppress_smoke_dialog)
    LinearLayout line_suppress_smoke_dialog;

    @ViewById(R.id.tv_content_smoke_dialog)
    TextView tv_content_smoke_dialog;
    /**
     * Tapping this text asks the server for another quit method, which replaces the smoke dialog's
     * content and image.
     */
    @ViewById(R.id.tv_change__smoke_dialog)
    TextView tv_change__smoke_dialog;
    @ViewById(R.id.tv_title_smoke_dialog)
    TextView tv_title_smoke_dialog;
    /**
     * Text of the overlay's dismiss control. It is set to "我知道了" for suppress and smoke replies
     * and "取消" for the advice flow.
     */
    @ViewById(R.id.tv_hint_dialog)
    TextView tv_hint_dialog;
    @ViewById(R.id.tv_content_suppress_smoke_dialog)
    TextView tv_content_suppress_smoke_dialog;
    /**
     * Overlay that hosts both dialog bodies. Tapping it or tv_hint_dialog hides it again.
     */
    @ViewById(R.id.rel_dialog_hint)
    RelativeLayout rel_dialog_hint;
    @ViewById(R.id.rel_suppress_smoke_share_dialog)
    RelativeLayout rel_suppress_smoke_share_dialog;
    @ViewById(R.id.img_hint_smoke_dialog)
    ImageView img_hint_smoke_dialog;
    @ViewById(R.id.img_hint_suppress_smoke_dialog)
    ImageView img_hint_suppress_smoke_dialog;


    @ViewById(R.id.rel_webview_hint)
    RelativeLayout rel_webview_hint;
    /**
     * Hidden by a tap on rel_webview_hint. Nothing here shows it again.
     */
    @ViewById(R.id.rel_webview)
    RelativeLayout rel_webview;

    @ViewById(R.id.loading_over)
    RelativeLayout loading_over;

    @ViewById(R.id.btn_smoke_my)
    Button btn_smoke_my;

    @ViewById(R.id.btn_smoke_suppress)
    Button btn_smoke_suppress;
    // 挑战成功次数
    @ViewById(R.id.tv_sumQuitSmoke)
    TextView tv_sumQuitSmoke;
    // 压制吸烟次数
    @ViewById(R.id.tv_suppression_smoke)
    TextView tv_suppression_smoke;
    // 今日吸烟次数
    @ViewById(R.id.tv_smoke_today_num)
    TextView tv_smoke_today_num;
    // 肺活量等级描述
    @ViewById(R.id.index_desc)
    TextView tv_index_desc;

    // 肺活量风险
    @ViewById(R.id.vital_capacity_desc)
    TextView tv_vital_capacity_desc;
    // 呼吸疾病风险
    @ViewById(R.id.tv_respiratory_disease_grade)
    TextView tv_respiratory_disease_grade;
    // 呼吸疾病路由
    @ViewById(R.id.ll_respiratory_disease_desc)
    LinearLayout ll_respiratory_disease_desc;
    // 血管疾病风险等级
    @ViewById(R.id.tv_coronary_heart_disease_grade)
    TextView tv_coronary_heart_disease_grade;
    // 血管疾病路由
    @ViewById(R.id.ll_coronary_heart_disease_desc)
    LinearLayout ll_coronary_heart_disease_desc;
    // 中风概率等级
    @ViewById(R.id.tv_apoplexy_desc)
    TextView tv_apoplexy_desc;


    // 挑战详情入口
    @ViewById(R.id.ll_challage)
    LinearLayout ll_challage;
    // 挑战详情图标
    @ViewById(R.id.img_challage)
    ImageView img_challage;
    // 呼吸系统疾病
    @ViewById(R.id.tv_respiratory_disease)
    TextView tv_respiratory_disease;
    // 血管疾病
    @ViewById(R.id.tv_coronary_heart_disease)
    TextView tv_coronary_heart_disease;
    // 意外中风
    @ViewById(R.id.ll_apoplexy_desc)
    LinearLayout ll_apoplexy_desc;

    // 报告图
    @ViewById(R.id.img_respiratory_disease)
    ImageView img_respiratory_disease;
    // 血管疾病图
    @ViewById(R.id.img_coronary_heart_disease)
    ImageView img_coronary_heart_disease;
    @ViewById(R.id.img_apoplexy_desc)
    ImageView img_apoplexy_desc;

    @ViewById(R.id.tv_hope_smoke_day_num)
    TextView tv_hope_smoke_day_num;

    @ViewById(R.id.tv_toast_add_data)
    TextView tv_toast_add_data;
    /**
     * Evening banner asking the user to add data. initView shows it only between 20:00 and 20:30,
     * and tapping it opens FillDataActivity.
     */
    @ViewById(R.id.rel_toast)
    LinearLayout rel_toast;
    private DisplayMetrics displaysMetrics;
    // 用户id
    private String user_id, encryption_key;
    /**
     * scroe holds the stored health score drawn on the circle bar. The date and time fields are
     * set once per onStart from Time.setToNow, where month counts from 0.
     */
    private int scroe, minute, month, dateDay, hour;
    // 当前日期
    private String currentTime;
    // 点击次数
    private String clickPetCountNum;
    // 挑战人数
    private String challageNum;
    /**
     * Frame animation from bullet_anim, set as the pet image's background in onStart and on every
     * pet tap.
     */
    private AnimationDrawable frameAnim;
    private int maxMyNum;
    private int myNum, myNumScroe, quitNum;
    private String numbers_chellage, numbers_health, numbers_smoke;
    int diffDay, diffHour, diffMin, diffS;
    // 以下是隐藏想要显示的控件
    private String coronary_heart_disease, respiratory_disease, index_desc, coronary_heart_disease_desc, respiratory_disease_desc, vital_capacity_desc, apoplexy_desc;
    /**
     * Today's smoking target as stored. It is sent as the target when the user declines the plan
     * change, and saved back when that succeeds.
     */
    private String currentSmokeNum;
    /**
     * Written on the background thread to the target just sent, then read by updateSmokePlaUpdate
     * for its toast.
     */
    private String updateSmokeNum;
    /**
     * SMOKENUM and SUPPRESSCOUNTNUM count offline taps not yet sent. btn_smoke picks which "+1"
     * label showToast animates: 0 for a pet tap, 1 for suppress, 2 for smoke. suppressNum holds
     * the last descript_three from a suppress reply.
     */
    private int SMOKENUM, SUPPRESSCOUNTNUM, suppressNum, btn_suppress_curr, btn_smoke;
    // 所需要的宽
    private double width;
    /**
     * Set in initView to the screen width in pixels minus 190 dp, divided by 100. For example,
     * 1080 px wide at density 3 gives (1080 − 570) / 100 = 5.1.
     */
    private double fDensity;
    /**
     * Count sent with a suppress or smoke request: pending offline taps plus the current one, so
     * two pending taps give "3".
     */
    private String COUNT;
    /**
     * descript_four from the last suppress or smoke reply. It is toasted again when the overlay is
     * dismissed or the share button is tapped.
     */
    private String SMOKEDESCRIPT;

    /**
     * Which flow the overlay belongs to: "1" suppress, "2" smoke, "3" advice. The dismiss handlers
     * replay a toast and an animation only for "1" and "2".
     */
    private String SMOKEORSUPPRESS = "1";
    /**
     * Tells showToast which offline counter to report. It is only read after a counter is above
     * zero, and the tap that raises that counter also sets this field.
     */
    private String SUPPRESSORSMOKETYPE;
    private int maxSuppressNum = 15;

    /*
     * 　弹框
     */
    private PopupWindow popup;
    private View popupUI;
    private int mTotalProgress;
    private int mCurrentProgress;
    /**
     * Created lazily in onPause only so that it can be cancelled there.
     */
    ShareShowDialog shareDialog;
    /**
     * The plan dialog. The guide keeps its own.
     */
    AlertDialog dlg;
    /**
     * Plan state from the last sign-in reply. 1 and 2 choose the image and text of the plan
     * dialog, and the value is passed to UpdatePlanActivity.
     */
    int planExeState;
    private boolean webviewBoo = true;
    private boolean updateTimeBoo = true;
    private boolean clickPetAddDataBoo = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is inflated once and reused on later calls while rootView holds it, so the same
        // view objects stay bound across view recreation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.quitsmoke_fragment, container, false);


        }
        return rootView;
    }

    private int appVersionCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set on every fragment creation so that onStart signs in even if the stored date is
        // today. signInUpdate clears it when the server answers 5.
        BLApplication.isPlaneUpdate = true;
        // The update check runs once per process, because the flag in BLApplication is set right
        // after the check starts.
        if (!BLApplication.isUpdateManager) {
            appVersionCode = ToolUtils.getAppVersionCode(getActivity());
            new UpdateManager(getActivity()).checkUpdate(appVersionCode, getActivity());
            BLApplication.isUpdateManager = true;
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        configImageLoader();
        // The guide shows until its flag is saved. The flag is saved by the guide's last page and
        // also by onPause.
        if (!SaveUserInfo.getGuidIntroductionBoo(getActivity())) {
            guidIntroductionDialog(getActivity(), "", "");
        }
        // A fresh drawable is loaded each time. updownAll starts it only if it is not already
        // running.
        frameAnim = (AnimationDrawable) getResources().getDrawable(R.drawable.bullet_anim);
        img_anim.setBackgroundDrawable(frameAnim);
        updownAll();
        user_id = SaveUserInfo.getUserId(getActivity());
        encryption_key = ToolUtils.getEncryptionKey(getActivity());

        // Time.month counts from 0, so 5 March gives dateDay 5, month 2 and the key "5/2".
        Time t = new Time();
        t.setToNow();
        month = t.month;
        dateDay = t.monthDay;
        hour = t.hour;
        minute = t.minute;
        // 每天登陆签到
        if ((!SaveUserInfo.getCurrentTime(getActivity()).equals(dateDay + "/" + month) || BLApplication.isPlaneUpdate) && ToolUtils.checkNet(getActivity())) {
            signInEveryDay(encryption_key, user_id, BLApplication.type_today);
        }
        // First onStart of a new day: the suppress and smoke counts for today go to zero. The date
        // is saved last, so the reset happens only once per day.
        if (!SaveUserInfo.getCurrentTime(getActivity()).equals(dateDay + "/" + month)) {
            // 保存当前日期压制吸烟的次数清空
            SaveUserInfo.saveSuppressionSmoke(getActivity(), 0);
            // 保存当前日期吸烟的次数 传值 类型 String
            SaveUserInfo.saveSmokeTodayNum(getActivity(), "0");
            SaveUserInfo.saveCurrentTime(getActivity(), dateDay + "/" + month);

        }
        // Runs after the reset so the views show the zeroed counts.
        initView();

        // An empty string means no pending offline taps. Pending sums are sent only when the
        // network is up, and stay stored otherwise.
        if ((!SaveUserInfo.getCurrentSuppressNumSum(getActivity()).equals("") || !SaveUserInfo.getCurrentSmokeNumSum(getActivity()).equals("")) && ToolUtils.checkNet(getActivity())) {

            int suppress_count = 0, Smoke_count = 0;
            if (!SaveUserInfo.getCurrentSuppressNumSum(getActivity()).equals("")) {
                suppress_count = Integer.valueOf(SaveUserInfo.getCurrentSuppressNumSum(getActivity()));
            }
            if (!SaveUserInfo.getCurrentSmokeNumSum(getActivity()).equals("")) {
                Smoke_count = Integer.valueOf(SaveUserInfo.getCurrentSmokeNumSum(getActivity()));
            }
            createPopUp();
            // Empty sums are sent as 0. For example, a pending suppress "3" and no pending smoke
            // give suppress_count=3&smoked_count=0.
            String dataString = "user_id=" + SaveUserInfo.getUserId(getActivity()) + "&suppress_count=" + suppress_count + "&smoked_count=" + Smoke_count + "&encryption_key=" + encryption_key + "&app_version_code=" + ToolUtils.getAppVersionCode(getActivity()) + "&app_type=1";

            NonetAddData(dataString);

            // Makes the next onResume reload the user record. onPause clears it again.
            BLApplication.challengeBoo = true;
            // Dismisses the loading popup after about 3 s whether or not the reply has come.
            new closeLoadingPage().start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen marks the guide as seen, even if it was closed before its last page.
        BLApplication.firstLogin = 0;
        BLApplication.challengeBoo = false;
        SaveUserInfo.saveGuidIntroductionBoo(getActivity(), true);
        Thread close = new closeLoadingPage();
        close.interrupt();
        if (shareDialog == null) {
            shareDialog = new ShareShowDialog(getActivity());
        }
        shareDialog.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Either condition sends a reload, and when both hold, two reloads go out.
        if (BLApplication.challengeBoo) {
            updateUserData(encryption_key, user_id);
        }
        if (SaveUserInfo.getSignature(getActivity()) == null || SaveUserInfo.getSignature(getActivity()).equals("")) {
            updateUserData(encryption_key, user_id);
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        Log.i("获取东区时间=====", dateDay + "日" + hour + "时" + minute + "分");
        // The pet and the evening prompt keep their day ("d") under date_time, apart from the
        // daily reset's "d/m" in currentTime.
        if (SaveUserInfo.getDateTime(getActivity()).equals("") || !SaveUserInfo.getDateTime(getActivity()).equals(dateDay + "") || clickPetCountNum == null) {
            // The in-memory pet counter is kept only while date_time still holds today's day. It
            // also starts at "0" on first use.
            clickPetCountNum = "0";
        }
        if (SaveUserInfo.getDateTime(getActivity()).equals("")) {
            // First run: today's day becomes the stored reference for the pet counter and the
            // evening prompt.
            SaveUserInfo.saveDateTime(getActivity(), dateDay + "");
        }
        SaveUserInfo.getCurrentTime(getActivity());
        if (!SaveUserInfo.getDateTime(getActivity()).equals(dateDay + "")) {
            // A new day turns the evening prompt back on.
            SaveUserInfo.saveClickPetAddDataBoo(getActivity(), true);
        }
        // Offline suppress taps recorded on an earlier day are dropped. The pending smoke sum is
        // not cleared here.
        if (!SaveUserInfo.getCurrentSuppressTime(getActivity()).equals(dateDay + "")) {
            SaveUserInfo.saveCurrentSuppressNumSum(getActivity(), "");
        }
        SaveUserInfo.getClickPetAddDataBo(getActivity());
        // The window is 20:00 through 20:30 inclusive, so 20:30 passes and 20:31 does not. It also
        // needs the prompt flag and a network.
        if (hour == 20 && minute <= 30 && SaveUserInfo.getClickPetAddDataBo(getActivity()) && ToolUtils.checkNet(getActivity())) {
            createPopUp();
            rel_toast.setVisibility(View.VISIBLE);
            petHintAddData(encryption_key, "-1");//点击次数
        } else {
            // 3.外面消息隐藏
            rel_toast.setVisibility(View.GONE);
            clickPetAddDataBoo = false;
            SaveUserInfo.saveClickPetAddDataBoo(getActivity(), clickPetAddDataBoo);
        }
        // An empty stored health value counts as 0.
        if (!SaveUserInfo.getHealth(getActivity()).equals("")) {
            scroe = Integer.valueOf(SaveUserInfo.getHealth(getActivity()));
        } else {
            scroe = 0;
        }
        health_index_circlebar.update(scroe, 10);
        if (!SaveUserInfo.getLungCapacity(getActivity()).equals("")) {
            challageNum = SaveUserInfo.getLungCapacity(getActivity());

        } else {
            challageNum = "0";
        }
        if (!SaveUserInfo.getCoronaryHeartDisease(getActivity()).equals("")) {
            coronary_heart_disease = SaveUserInfo.getCoronaryHeartDisease(getActivity());
        } else {
            coronary_heart_disease = "0";
        }
        if (!SaveUserInfo.getRespiratoryDisease(getActivity()).equals("")) {
            respiratory_disease = SaveUserInfo.getRespiratoryDisease(getActivity());
        } else {
            respiratory_disease = "0";
        }
        // These grade texts change only when a non-empty value is stored. Otherwise the previous
        // value stays, or null, which leaves the TextView empty.
        if (!SaveUserInfo.getIndexDesc(getActivity()).equals("")) {
            index_desc = SaveUserInfo.getIndexDesc(getActivity());
        }
        if (!SaveUserInfo.getCoronaryHeartDiseaseDesc(getActivity()).equals("")) {
            coronary_heart_disease_desc = SaveUserInfo.getCoronaryHeartDiseaseDesc(getActivity());
        }
        if (!SaveUserInfo.getRespiratoryDiseaseDesc(getActivity()).equals("")) {
            respiratory_disease_desc = SaveUserInfo.getRespiratoryDiseaseDesc(getActivity());
        }
        if (!SaveUserInfo.getVitalCapacityDesc(getActivity()).equals("")) {
            vital_capacity_desc = SaveUserInfo.getVitalCapacityDesc(getActivity());
        }
        if (!SaveUserInfo.getApoplexyDesc(getActivity()).equals("")) {
            apoplexy_desc = SaveUserInfo.getApoplexyDesc(getActivity());
        }
        currentSmokeNum = SaveUserInfo.getSmokeNum(getActivity());
        tv_hope_smoke_day_num.setText(SaveUserInfo.getSmokeNum(getActivity()));
        tv_sumQuitSmoke.setText(SaveUserInfo.getSumQuitSmoke(getActivity()) + "");
        tv_suppression_smoke.setText(SaveUserInfo.getSuppressionSmoke(getActivity()) + "");
        tv_smoke_today_num.setText(SaveUserInfo.getSmokeTodayNum(getActivity()));
        tv_index_desc.setText(index_desc);
        tv_vital_capacity_desc.setText(vital_capacity_desc);
        // 差 (poor) is red, 良 (fair) yellow, 优 (good) blue. Any other text keeps the current
        // background.
        if (vital_capacity_desc != null) {
            if (vital_capacity_desc.equals("差")) {
                tv_vital_capacity_desc.setBackground(getResources().getDrawable(R.drawable.image_red_background_shap));
            } else if (vital_capacity_desc.equals("良")) {
                tv_vital_capacity_desc.setBackground(getResources().getDrawable(R.drawable.image_yellow_background_shap));

            } else if (vital_capacity_desc.equals("优")) {
                tv_vital_capacity_desc.setBackground(getResources().getDrawable(R.drawable.image_blue_background_shap));

            }
        }
        tv_respiratory_disease_grade.setText(respiratory_disease_desc);
        // 高 (high) is red, 中 (medium) yellow, 低 (low) blue. The same scale is used for the next
        // two grades.
        if (respiratory_disease_desc != null) {
            if (respiratory_disease_desc.equals("高")) {
                tv_respiratory_disease_grade.setBackground(getResources().getDrawable(R.drawable.image_red_background_shap));
            } else if (respiratory_disease_desc.equals("中")) {
                tv_respiratory_disease_grade.setBackground(getResources().getDrawable(R.drawable.image_yellow_background_shap));

            } else if (respiratory_disease_desc.equals("低")) {
                tv_respiratory_disease_grade.setBackground(getResources().getDrawable(R.drawable.image_blue_background_shap));

            }
        }
        tv_coronary_heart_disease_grade.setText(coronary_heart_disease_desc);
        if (coronary_heart_disease_desc != null) {
            if (coronary_heart_disease_desc.equals("高")) {
                tv_coronary_heart_disease_grade.setBackground(getResources().getDrawable(R.drawable.image_red_background_shap));
            } else if (coronary_heart_disease_desc.equals("中")) {
                tv_coronary_heart_disease_grade.setBackground(getResources().getDrawable(R.drawable.image_yellow_background_shap));

            } else if (coronary_heart_disease_desc.equals("低")) {
                tv_coronary_heart_disease_grade.setBackground(getResources().getDrawable(R.drawable.image_blue_background_shap));

            }
        }
        tv_apoplexy_desc.setText(apoplexy_desc);
        if (apoplexy_desc != null) {
            if (apoplexy_desc.equals("高")) {
                tv_apoplexy_desc.setBackground(getResources().getDrawable(R.drawable.image_red_background_shap));
            } else if (apoplexy_desc.equals("中")) {
                tv_apoplexy_desc.setBackground(getResources().getDrawable(R.drawable.image_yellow_background_shap));

            } else if (apoplexy_desc.equals("低")) {
                tv_apoplexy_desc.setBackground(getResources().getDrawable(R.drawable.image_blue_background_shap));

            }
        }
        displaysMetrics = getResources().getDisplayMetrics();
        width = displaysMetrics.widthPixels;
        // Screen width in pixels, less 190 dp converted to pixels, split into 100 steps.
        fDensity = (width - DpToPxUtils.dip2px(getActivity(), 190.0F)) / 100.0;
    }

    @Click
    void rel_webview_hint() {
        rel_webview.setVisibility(View.GONE);
    }

    @Click
    void ll_challage() {
        Intent intent = new Intent(getActivity(), GeneratedClassUtils.get(ChallengeActivity.class));
        startActivity(intent);

    }

    @Click
    void ll_coronary_heart_disease_desc() {
        Intent intent = new Intent(getActivity(), GeneratedClassUtils.get(ReportDetailActivity.class));
        startActivity(intent);
    }

    @Click
    void ll_respiratory_disease_desc() {
        Intent intent = new Intent(getActivity(), GeneratedClassUtils.get(ReportDetailActivity.class));
        startActivity(intent);
    }

    @Click
    void ll_apoplexy_desc() {
        Intent intent = new Intent(getActivity(), GeneratedClassUtils.get(ReportDetailActivity.class));
        startActivity(intent);
    }

    @Click
    void btn_report() {
        Intent intent = new Intent(getActivity(), GeneratedClassUtils.get(ReportDetailActivity.class));
        startActivity(intent);
    }

    @Click
    void rel_toast() {
        // Tapping the banner stops the prompt for today by clearing its flag and storing today's
        // day, then opens the data form with REPORT = 1.
        clickPetAddDataBoo = false;
        SaveUserInfo.saveClickPetAddDataBoo(getActivity(), clickPetAddDataBoo);
        SaveUserInfo.saveDateTime(getActivity(), dateDay + "");
        Intent intent = new Intent(getActivity(), FillDataActivity.class);
        intent.putExtra("REPORT", 1);
        startActivity(intent);
    }

    @Click
    void img_anim() {
        frameAnim = (AnimationDrawable) getResources().getDrawable(R.drawable.bullet_anim);
        img_anim.setBackgroundDrawable(frameAnim);
        // In the evening prompt window the pet only animates and sends nothing. With no network it
        // also only animates.
        if (hour == 20 && minute <= 30 && SaveUserInfo.getClickPetAddDataBo(getActivity())) {
            updownAll();
        }
        // 网络判断如果没有网络
        else if (!ToolUtils.checkNet(getActivity())) {
            // 5.播放帧动画(network_no_toast)
            updownAll();
        } else if (!ToolUtils.isFastDoubleClick()) {
            // 防止连续点击
            clickPetCountNum = String.valueOf(Integer.valueOf(clickPetCountNum) + 1);
            createPopUp();
            // 0 makes showToast hide both "+1" labels.
            btn_smoke = 0;
            // Closes the popup after 3 s even if clickPet has not answered.
            new closeLoadingPage().start();

            // 宠物点击调用bus
            clickPet(encryption_key, clickPetCountNum);
            // 播放帧动画
            updownAll();
        }
    }

    @Click
    void btn_smoke_suppress() {
        // Marks the overlay as belonging to the suppress flow for the later dismiss handlers.
        SMOKEORSUPPRESS = "1";
        if (!ToolUtils.isFastDoubleClick()) {
            btn_smoke = 1;
            // Offline taps accumulate in SUPPRESSCOUNTNUM and are saved as the pending sum that
            // onStart sends. For example, three offline taps starting from 0 store "3", and the
            // next online tap sends count "4".
            if (!ToolUtils.checkNet(getActivity())) {
                SUPPRESSCOUNTNUM++;
                SUPPRESSORSMOKETYPE = "SUPPRESSTYPE";
                // Stores the running total, not one tap. onStart reads it back as the pending
                // suppress count.
                SaveUserInfo.saveCurrentSuppressNumSum(getActivity(), String.valueOf(SUPPRESSCOUNTNUM));
                showToast("", "");
                // Stores the day of the tap, which initView compares to drop stale pending
                // suppress taps.
                SaveUserInfo.saveCurrentSuppressTime(getActivity(), dateDay + "");
                tv_suppression_smoke.setText(SaveUserInfo.getSuppressNum(getActivity()) + SUPPRESSCOUNTNUM + "");
                suppressAll(img_anim);
            } else {
                // The tap is sent with the offline taps not yet sent. The reply handler sets
                // SUPPRESSCOUNTNUM back to 0.
                COUNT = String.valueOf(SUPPRESSCOUNTNUM + 1);
                createPopUp();
                suppressSmoke(encryption_key, user_id, BLApplication.type_suppress, COUNT, String.valueOf(ToolUtils.getAppVersionCode(getActivity())), "1");

            }
        }

    }

    /**
     * 外面点击提示Bus
     */
    @Background
    void petHintAddData(String encryption_key, String count) {
        // Called from initView with count "-1" during the evening window. A null reply starts the
        // 20 s timer, which ends in showDialog.
        Object data = LBDataManager.clickPet(encryption_key, count);
        if (data == null) {
            new Thread(run).start();
        } else {
            ClickPetMsgS2C clickPetResponse = JSON.parseObject(data.toString(), ClickPetMsgS2C.class);
            System.out.println(clickPetResponse.toString());
            petHintAddDataUI(clickPetResponse);
        }
    }

    @UiThread
    void petHintAddDataUI(ClickPetMsgS2C clickPetResponse) {
        if (popup != null) {
            popup.dismiss();
        }
        if (clickPetResponse != null) {
            // On success the banner shows the server's text.
            if (clickPetResponse.msg == 0) {
                rel_toast.setVisibility(View.VISIBLE);
                tv_toast_add_data.setText(clickPetResponse.msginfo);
                Log.i("获取今日时间+点击次数=====", clickPetResponse.msginfo);

            }
        }

    }

    /**
     * 网络恢复发送调用Bus
     */
    @Background
    void NonetAddData(String dataString) {
        // Sends the pending offline sums built in onStart. A null reply starts the 20 s timer.
        Object data = MklHttpClient.getUrl("/user/signForSupplement?", dataString);
        if (data == null) {
            new Thread(run).start();
        } else {
            ClickPetMsgS2C clickPetResponse = JSON.parseObject(data.toString(), ClickPetMsgS2C.class);
            System.out.println(clickPetResponse.toString());
            NonetAddDataUI(clickPetResponse);
        }
    }

    @UiThread
    void NonetAddDataUI(ClickPetMsgS2C clickPetResponse) {
        if (popup != null) {
            popup.dismiss();
        }
        if (clickPetResponse != null) {
            if (clickPetResponse.msg == 0) {
                // Pending offline sums are cleared only on success. Otherwise they stay for the
                // next onStart. The figures are then reloaded, since onResume's reload may have
                // been answered before the server had the offline taps.
                SaveUserInfo.saveCurrentSuppressNumSum(getActivity(), "");
                SaveUserInfo.saveCurrentSmokeNumSum(getActivity(), "");
                SUPPRESSCOUNTNUM = SMOKENUM = 0;
                updateUserData(encryption_key, user_id);
            }
        }
    }

    /**
     * 点击宠物Bus
     */
    @Background
    void clickPet(String encryption_key, String count) {
        // Reports a pet tap with today's running count. A null reply starts the 20 s timer.
        Object data = LBDataManager.clickPet(encryption_key, count);
        if (data == null) {
            new Thread(run).start();
        } else {
            ClickPetMsgS2C clickPetResponse = JSON.parseObject(data.toString(), ClickPetMsgS2C.class);
            System.out.println(clickPetResponse.toString());
            clickPetUI(clickPetResponse);
        }
    }

    @UiThread
    void clickPetUI(ClickPetMsgS2C clickPetResponse) {
        if (popup != null) {
            popup.dismiss();
        }
        if (clickPetResponse != null) {
            if (clickPetResponse.msg == 0) {
                showToast("", clickPetResponse.msginfo);

                // The count and day are saved only after the server accepts the tap.
                SaveUserInfo.clickPetCount(getActivity(), clickPetCountNum);
                //　保存当前点击时间
                SaveUserInfo.saveDateTime(getActivity(), dateDay + "");
                Log.i("获取今日时间+点击次数=====", dateDay + "======" + clickPetCountNum);

            }
        }
    }

    /**
     * 压制吸烟Bus
     */
    @Background
    void suppressSmoke(String encryption_key, String user_id, String type, String count, String app_version_code, String app_type) {
        Object data = LBDataManager.suppressSmoke(encryption_key, user_id, type, count, app_version_code, app_type);
        if (data == null) {
            // A null reply goes straight to showDialog, which dismisses the loading popup and
            // shows the error toast.
            showDialog();
        } else {
            SuppressMsgS2C suppressResponse = JSON.parseObject(data.toString(), SuppressMsgS2C.class);
            System.out.println(suppressResponse.toString());
            suppressUpdate(suppressResponse);
        }
    }

    @UiThread
    void suppressUpdate(SuppressMsgS2C suppressResponse) {
        if (popup != null) {
            popup.dismiss();
        }
        if (suppressResponse != null) {
            // Any parsed reply clears the offline counter, whatever msg says, and replays the
            // suppress animation.
            SUPPRESSCOUNTNUM = 0;
            rel_dialog_hint.setVisibility(View.GONE);
            // 返回动画
            suppressAll(img_anim);
            if (suppressResponse.msg == 0) {
                SaveUserInfo.saveCurrentSuppressNumSum(getActivity(), "");
                SMOKEDESCRIPT = suppressResponse.descript_four;
                // Non-empty descript_press opens the overlay with share enabled. Otherwise a toast
                // shows descript_one and descript_four.
                if (!suppressResponse.descript_press.equals("")) {
                    tv_hint_dialog.setText("我知道了");
                    rel_dialog_hint.setVisibility(View.VISIBLE);
                    line_smoke_dialog.setVisibility(View.GONE);
                    line_suppress_smoke_dialog.setVisibility(View.VISIBLE);
                    tv_content_suppress_smoke_dialog.setText(suppressResponse.descript_press);
                    rel_suppress_smoke_share_dialog.setVisibility(View.VISIBLE);
                    img_hint_suppress_smoke_dialog.setBackground(getResources().getDrawable(R.drawable.suppress_img_hint));
                } else {
                    showToast(suppressResponse.descript_one, suppressResponse.descript_four);
                }

                // When node is set, the whole user record is reloaded from the server instead of
                // storing descript_three locally. suppressNum is saved in both cases.
                // 判断节点
                if (suppressResponse.node) {
                    // 调用登陆接口
                    updateUserData(encryption_key, SaveUserInfo.getUserId(getActivity()));
                } else {
                    SaveUserInfo.saveSuppressionSmoke(getActivity(), suppressResponse.descript_three);
                    tv_suppression_smoke.setText(SaveUserInfo.getSuppressionSmoke(getActivity()) + "");
                }
                // Stored as the base that the offline toast adds pending suppress taps to.
                suppressNum = suppressResponse.descript_three;
                SaveUserInfo.saveSuppressNum(getActivity(), suppressNum);
                Log.e("suppressNum====", suppressNum + "");
            } else if (suppressResponse.msg == 5) {
                // 改变计划
                ToolUtils.changeModelDialog(getActivity(), "修改戒烟计划", "是否想要修改戒烟计划~");
            } else {
                DisplayUtil.showToast(suppressResponse.msginfo, getActivity());
            }
        }
    }

    @Click
    void btn_smoke_my() {
        btn_smoke = 2;
        // Offline taps add to the pending smoke sum. Online, nothing is counted here: the advice
        // dialog opens, and its smoke button sends the request.
        if (!ToolUtils.checkNet(getActivity())) {
            SMOKENUM++;
            SUPPRESSORSMOKETYPE = "SMOKETYPE";
            SaveUserInfo.saveCurrentSmokeNumSum(getActivity(), String.valueOf(SMOKENUM));
            showToast("", "");
            SaveUserInfo.saveCurrentSuppressTime(getActivity(), dateDay + "");
            // Adds numbers, so a stored "3" with SMOKENUM 2 shows "5".
            tv_smoke_today_num.setText(Integer.valueOf(SaveUserInfo.getSmokeTodayNum(getActivity())) + SMOKENUM + "");
            smokeAll(img_anim);
        } else {
            createPopUp();
            getAdviceDailog(encryption_key, user_id);
        }
    }

    /**
     * 我要抽烟 bus
     */
    @Background
    void smokeSmoke(String encryption_key, String user_id, String type, String count, String app_version_code, String app_type) {
        // Sends smoke taps. A null reply starts the 20 s timer.
        Object data = LBDataManager.smokeMy(encryption_key, user_id, type, count, app_version_code, app_type);
        if (data == null) {
            new Thread(run).start();
        } else {
            SmokeMsgS2C smokeResponse = JSON.parseObject(data.toString(), SmokeMsgS2C.class);
            System.out.println(smokeResponse.toString());
            smokeUpdate(smokeResponse);
        }
    }

    @UiThread
    void smokeUpdate(SmokeMsgS2C smokeResponse) {
        if (popup != null) {
            popup.dismiss();
        }
        if (smokeResponse != null) {
            // Any parsed reply clears the offline smoke counter, whatever msg says.
            SMOKENUM = 0;
            rel_dialog_hint.setVisibility(View.GONE);
            if (smokeResponse.msg == 0) {
                SaveUserInfo.saveCurrentSmokeNumSum(getActivity(), "");
                SMOKEDESCRIPT = smokeResponse.descript_four;
                if (!smokeResponse.descript_press.equals("")) {
                    tv_hint_dialog.setText("我知道了");
                    rel_dialog_hint.setVisibility(View.VISIBLE);
                    line_smoke_dialog.setVisibility(View.GONE);
                    line_suppress_smoke_dialog.setVisibility(View.VISIBLE);
                    tv_content_suppress_smoke_dialog.setText(smokeResponse.descript_press);
                    // Same overlay as suppress, but with the share area hidden.
                    rel_suppress_smoke_share_dialog.setVisibility(View.GONE);
                } else {
                    showToast(smokeResponse.descript_one, smokeResponse.descript_four);
                }
                // 判断节点
                if (smokeResponse.node) {
                    // 调用登陆接口
                    updateUserData(encryption_key, SaveUserInfo.getUserId(getActivity()));
                } else {
                    SaveUserInfo.saveSmokeTodayNum(getActivity(), String.valueOf(smokeResponse.descript_three));
                    tv_smoke_today_num.setText(SaveUserInfo.getSmokeTodayNum(getActivity()));
                }
                // ToolUtils parses descript_two into a number that is saved both as my num and as
                // today's smoke count, which the offline toast adds to.
                int smokeNum = ToolUtils.getDescriptTwoNum(smokeResponse.descript_two);
                SaveUserInfo.saveMyNum(getActivity(), String.valueOf(smokeNum));
                SaveUserInfo.saveTodaySmokeNum(getActivity(), smokeNum);

            } else if (smokeResponse.msg == 5) {
                // 弹框提示
                ToolUtils.changeModelDialog(getActivity(), "修改戒烟计划", "你确定要放弃，并重新来过？地狱戒烟模式下，抽烟就代表放弃！");
            } else {
                DisplayUtil.showToast(smokeResponse.msginfo, getActivity());
            }
        }
    }

    /**
     * 获取首页数据Bus
     */
    @Background
    void updateUserData(String encryption_key, String user_id) {
        // Reloads the full user record. A null reply starts the 20 s timer.
        Object data = LBDataManager.updateUserInfo(encryption_key, user_id);
        if (data == null) {
            new Thread(run).start();
        } else {
            LoginMsgS2C response = JSON.parseObject(data.toString(), LoginMsgS2C.class);
            System.out.println(response.toString());
            updateUserInfoUI(response);
        }
    }

    @UiThread
    void updateUserInfoUI(LoginMsgS2C response) {
        if (popup != null) {
            popup.dismiss();
        }
        // 判断判断msg是否为0
        if (response != null) {
            if (response.msg == 0) {
                if (response != null) {
                    // Saves the record and reruns initView so every view reflects the new stored
                    // values.
                    SaveUserInfo.saveUserInfo(getActivity(), response);
                    initView();
                }
            } else {
                DisplayUtil.showToast(response.msginfo, getActivity());
            }
        }
    }

    /**
     * Shared timer for missing replies. Each thread running it polls every 50 ms and posts
     * message 1 once 20 s have passed since that thread started, then leaves its loop.
     */
    Runnable run = new Runnable() {
        long enableTime;

        @Override
        public void run() {
            // Each call site starts a new Thread on this same Runnable, so enableTime is shared
            // while startTime and isRun are per thread.
            long startTime = System.currentTimeMillis();
            boolean isRun = true;
            while (isRun) {

                enableTime = System.currentTimeMillis() - startTime;
                if (enableTime >= 20000) {
                    // Message 1 is the only code myHandler acts on.
                    Message message = new Message();
                    message.what = 1;
                    message.obj = "demo";
                    myHandler.sendMessage(message);
                    isRun = false;
                }
                try {
                    Thread.sleep(50);
                } catch (Exception ex) {
                    System.out.println("计时器线程 sleep ex:" + ex.toString());
                }
            }
            System.out.println("计时器线程run..end time:" + enableTime);
        }
    };

    /**
     * Bound to the looper of the thread that constructs the fragment, and turns a timer message
     * into showDialog.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                showDialog();
            }
        }
    };

    /***
     * 准备数据没有获取到
     */
    @UiThread
    void showDialog() {
        // The error toast shows only when a popup has been created.
        if (popup != null) {
            popup.dismiss();
            DisplayUtil.showToast(getResources().getString(R.string.system_error_hint), getActivity());
        }


    }

    /**
     * 每日登陆
     */
    @Background
    void signInEveryDay(String encryption_key, String user_id, String type) {
        // Sign-in of the given type. A null reply goes straight to showDialog.
        Object object = LBDataManager.signInEveryDay(encryption_key, user_id, type);
        if (object == null) {
            showDialog();
        } else {
            SignInMsgS2C response = JSON.parseObject(object.toString(), SignInMsgS2C.class);
            System.out.println(response.toString());
            signInUpdate(response);
        }
    }

    @UiThread
    void signInUpdate(SignInMsgS2C signInResponse) {
        planExeState = signInResponse.planExeState;
        if (signInResponse != null) {
            if (signInResponse.msg != 0) {
                // msg 5 means the plan needs updating. Clearing the flag stops onStart from
                // signing in again on the same day for that reason.
                if (signInResponse.msg == 5) {
                    BLApplication.isPlaneUpdate = false;
                    changeModelSureDialog(getActivity(), "", "");
                }
            }
        }
    }

    /**
     * 更新修改计划
     */
    public void changeModelSureDialog(Context context, String title,
                                      String content) {
        // Stored in the field so that updateSmokePlaUpdate can close it after the decline request
        // succeeds.
        dlg = new android.app.AlertDialog.Builder(context).create();
        dlg.setCancelable(false);
        // The dialog cannot be cancelled by back, and the search key is consumed, so only its two
        // buttons close it.
        dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
                return false;
            }
        });
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.dialog_hint_update_first);
        // 为确认按钮添加事件
        Button ok = (Button) window.findViewById(R.id.btn_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK opens the plan editor with the plan state from sign-in.
                Intent intent = new Intent(getActivity(), GeneratedClassUtils.get(UpdatePlanActivity.class));
                intent.putExtra("planExeState", FragmentQuitsmoke.this.planExeState);
                startActivity(intent);
                dlg.cancel();
            }
        });
        ImageView img_hint = (ImageView) window.findViewById(R.id.img_hint);
        TextView tv_hint = (TextView) window.findViewById(R.id.tv_hint);
        // 1 shows the success image and text, 2 the failure ones. Other values keep the layout's
        // defaults.
        if (this.planExeState == 1) {
            img_hint.setBackground(getResources().getDrawable(R.drawable.dialog_update_plane_success));
            tv_hint.setText(getResources().getString(R.string.update_plane_success));
        } else if (this.planExeState == 2) {
            img_hint.setBackground(getResources().getDrawable(R.drawable.dialog_update_plane_fail));
            tv_hint.setText(getResources().getString(R.string.update_plane_fial));
        }
        // 为取消按钮添加事件
        Button cancel = (Button) window.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.cancel();
                // 6.点击取消按钮
                updateSmokePlan(encryption_key, user_id, "2", currentSmokeNum, "3");

            }
        });
    }

    /**
     * 点击取消更新修改计划
     */
    @Background
    void updateSmokePlan(String encryption_key, String user_id, String type,
                         String day_smoke_tarrage, String quit_smoke_months) {
        // A null reply goes to showDialog. Otherwise the sent target is kept for the success
        // toast.
        Object data = LBDataManager.updateSmokePlan(encryption_key, user_id,
                type, day_smoke_tarrage, quit_smoke_months);
        if (data == null) {
            showDialog();
        } else {
            updateSmokeNum = day_smoke_tarrage;
            UpdateSmokePlanMsgS2C response = JSON.parseObject(data.toString(),
                    UpdateSmokePlanMsgS2C.class);
            System.out.println(response.toString());
            updateSmokePlaUpdate(response);
        }
    }

    @UiThread
    void updateSmokePlaUpdate(UpdateSmokePlanMsgS2C response) {
        // 判断判断msg是否为0
        if (response != null) {
            if (response.msg == 0) {
                dlg.cancel();
                // On success the plan fields from the reply are saved and my num is reset to "0".
                SaveUserInfo.saveSmokeNum(getActivity(), currentSmokeNum);
                SaveUserInfo.saveSmokeType(getActivity(), response.smoke_type);
                SaveUserInfo.saveSmokePlanStartTime(getActivity(), response.smoke_plan_start_time);
                SaveUserInfo.saveSmokeEndTime(getActivity(), response.plan_end_time);
                SaveUserInfo.saveMyNum(getActivity(), "0");
                ToolUtils.showUpdatePlanToast(getActivity(), updateSmokeNum);
            } else {
                DisplayUtil.showToast(response.msginfo, getActivity());
            }
        }
    }

    /***
     * 自定义布局的提示框 toast_layout
     */
    public void showToast(String descript_one, String text) {
        View layout = getActivity().getLayoutInflater().inflate(R.layout.toast_layout, null);
        TextView tv_supNum = (TextView) layout.findViewById(R.id.tv_supNum);
        TextView tv_smokNum = (TextView) layout.findViewById(R.id.tv_smokNum);

        TextView tv_toast = (TextView) layout.findViewById(R.id.tv_toast);
        // Offline, the text is built locally from stored counts plus the unsent taps. Online, it
        // is the text passed in.
        if (!ToolUtils.checkNet(getActivity())) {
            if (SUPPRESSCOUNTNUM > 0 && SUPPRESSORSMOKETYPE.equals("SUPPRESSTYPE")) {
                int supp = Integer.valueOf(SaveUserInfo.getSuppressNum(getActivity())) + SUPPRESSCOUNTNUM;
                tv_toast.setText("成功压制1次，加10分，今日累计" + supp + "次喽！");
            }
            if (SMOKENUM > 0 && SUPPRESSORSMOKETYPE.equals("SMOKETYPE")) {
                int smoke = Integer.valueOf(SaveUserInfo.getTodaySmokeNum(getActivity())) + SMOKENUM;
                if (smoke >= Integer.valueOf(SaveUserInfo.getSmokeNum(getActivity()))) {
                    tv_toast.setText("抽了1次，减5分奥！，今日已抽" + smoke + "次。好伤心哦，主人今日抽烟超目标了！");
                } else {
                    tv_toast.setText("抽了1次，减5分奥！，今日已抽" + smoke + "次。");
                }
            }
        } else {
            tv_toast.setText(text);
        }
        // Only the label matching the last tap type shows and plays the up-down animation.
        if (btn_smoke == 0) {
            tv_smokNum.setVisibility(View.INVISIBLE);
            tv_supNum.setVisibility(View.INVISIBLE);
        } else if (btn_smoke == 1) {
            tv_supNum.setVisibility(View.VISIBLE);
            tv_smokNum.setVisibility(View.INVISIBLE);
            updownText(tv_supNum);
        } else if (btn_smoke == 2) {
            tv_smokNum.setVisibility(View.VISIBLE);
            tv_supNum.setVisibility(View.INVISIBLE);
            updownText(tv_smokNum);
        }
        tv_smokNum.setText("+1");
        tv_supNum.setText("+1");
        Toast toast = new Toast(getActivity());
        toast.setDuration(1500);
        toast.setView(layout);
        toast.show();
    }

    /***
     * 创建弹窗
     */
    @UiThread
    public void createPopUp() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // 引用android标准布局
        View parent = getActivity().findViewById(android.R.id.content);
        // 设置自定义布局
        popupUI = inflater.inflate(R.layout.layout_upload, null);
        // A popup still open is closed before the field takes the new one, else nothing closes it.
        if (popup != null) {
            popup.dismiss();
        }
        // 设置PopupWindow控件
        popup = new PopupWindow(popupUI, BLApplication.getWindowSize().x, BLApplication.getWindowSize().y);
        popup.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    @ViewById(R.id.img_anim)
    ImageView img_anim;

    /**
     * Starts the pet frame animation only when it is not running, so repeated taps do not restart
     * it.
     */
    public void updownAll() {
        if (frameAnim != null) {
            if (!frameAnim.isRunning()) {
                frameAnim.start();
                Log.i("main", "index 为5的帧持续时间为：" + frameAnim.getDuration(5) + "毫秒");
                Log.i("main", "当前AnimationDrawable一共有" + frameAnim.getNumberOfFrames() + "帧");
            }
        }
    }

    /**
     * Posts the dismissal to the UI thread for closeLoadingPage, which runs on its own thread.
     */
    @UiThread
    void popupDismissUI() {
        popup.dismiss();
    }

    public void updownText(View v) {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.updown_translate_anim);
        v.startAnimation(animation);
    }

    public void suppressAll(View v) {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.suppress_translate_anim);
        v.startAnimation(animation);
    }

    public void smokeAll(View v) {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.smoke_translate_anim);
        v.startAnimation(animation);
    }

    @Click
    void rel_dialog_hint() {
        // Mode "3" from the advice flow only hides the overlay.
        if (SMOKEORSUPPRESS.equals("1")) {
            showToast("", SMOKEDESCRIPT);
            suppressAll(img_anim);
        } else if (SMOKEORSUPPRESS.equals("2")) {
            showToast("", SMOKEDESCRIPT);
            smokeAll(img_anim);
        }

        rel_dialog_hint.setVisibility(View.GONE);
    }

    @Click
    void btn_smoke_dialog() {
        // Marks the smoke flow. Offline taps add to the pending smoke sum, like btn_smoke_my.
        SMOKEORSUPPRESS = "2";
        btn_smoke = 2;
        if (!ToolUtils.checkNet(getActivity())) {
            SMOKENUM++;
            SUPPRESSORSMOKETYPE = "SMOKETYPE";
            SaveUserInfo.saveCurrentSmokeNumSum(getActivity(), String.valueOf(SMOKENUM));
            showToast("", "");
            SaveUserInfo.saveCurrentSuppressTime(getActivity(), dateDay + "");
            tv_smoke_today_num.setText(Integer.valueOf(SaveUserInfo.getSmokeTodayNum(getActivity())) + SMOKENUM + "");
        } else {
            // The smoke is sent with the offline smokes not yet sent, and smokeUpdate sets SMOKENUM
            // back to 0.
            COUNT = String.valueOf(SMOKENUM + 1);
            // The smoke request is queued before the popup call. Both only post work, so the
            // request does not wait for the popup.
            smokeSmoke(encryption_key, user_id, BLApplication.type_smoke, COUNT, String.valueOf(ToolUtils.getAppVersionCode(getActivity())), "1");
            createPopUp();
        }
    }

    @Click
    void btn_suppress_dialog() {
        // Suppress tap from inside the overlay. It follows the same offline and online paths as
        // btn_smoke_suppress, without the fast-tap guard or the suppress animation.
        SMOKEORSUPPRESS = "1";
        btn_smoke = 1;
        if (!ToolUtils.checkNet(getActivity())) {
            SUPPRESSCOUNTNUM++;
            SUPPRESSORSMOKETYPE = "SUPPRESSTYPE";
            SaveUserInfo.saveCurrentSuppressNumSum(getActivity(), String.valueOf(SUPPRESSCOUNTNUM));
            showToast("", "");
            SaveUserInfo.saveCurrentSuppressTime(getActivity(), dateDay + "");

            tv_suppression_smoke.setText(SaveUserInfo.getSuppressNum(getActivity()) + SUPPRESSCOUNTNUM + "");

        } else {
            COUNT = String.valueOf(SUPPRESSCOUNTNUM + 1);
            createPopUp();
            suppressSmoke(encryption_key, user_id, BLApplication.type_suppress, COUNT, String.valueOf(ToolUtils.getAppVersionCode(getActivity())), "1");
        }
    }

    @Click
    void tv_change__smoke_dialog() {
        getQuitMethod(encryption_key, user_id);
    }

    @Background
    void getAdviceDailog(String encryption_key, String user_id) {
        // Fetches advice text before a smoke. A null reply goes to showDialog.
        Object object = LBDataManager.getAdviceDailog(encryption_key, user_id);
        if (object == null) {
            showDialog();
        } else {
            GetAdviceMethodS2C response = JSON.parseObject(object.toString(), GetAdviceMethodS2C.class);
            System.out.println(response.toString());
            getAdviceDailogUI(response);
        }
    }

    @UiThread
    void getAdviceDailogUI(GetAdviceMethodS2C getAdviceMethodS2C) {
        // Dismisses the loading popup from btn_smoke_my, then switches the overlay to mode "3"
        // with the smoke body and loads a quit method into it.
        popup.dismiss();
        tv_hint_dialog.setText("取消");
        SMOKEORSUPPRESS = "3";
        rel_dialog_hint.setVisibility(View.VISIBLE);
        line_smoke_dialog.setVisibility(View.VISIBLE);
        line_suppress_smoke_dialog.setVisibility(View.GONE);
        tv_title_smoke_dialog.setText(getAdviceMethodS2C.descript_press);
        img_hint_suppress_smoke_dialog.setBackground(getResources().getDrawable(R.drawable.smoke_network_disconnected));
        getQuitMethod(encryption_key, user_id);
    }


    /**
     * 获取戒烟方法
     */
    @Background
    void getQuitMethod(String encryption_key, String user_id) {
        // Fetches a quit method for the smoke dialog. A null reply goes to showDialog.
        Object object = LBDataManager.getQuitMethod(encryption_key, user_id);
        if (object == null) {
            showDialog();
        } else {
            GetQuitMethodS2C response = JSON.parseObject(object.toString(), GetQuitMethodS2C.class);
            System.out.println(response.toString());
            getQuitMethodUI(response);
        }
    }

    @UiThread
    void getQuitMethodUI(GetQuitMethodS2C getQuitMethodS2C) {
        tv_content_smoke_dialog.setText(getQuitMethodS2C.methodContent);
        // An image is loaded only for a non-empty URL, using the ImageLoader set up in onStart.
        if (!getQuitMethodS2C.imgUrl.equals("")) {
            img_hint_smoke_dialog.setScaleType(ImageView.ScaleType.FIT_XY);

            ImageLoader.getInstance().displayImage(getQuitMethodS2C.imgUrl, img_hint_smoke_dialog);
        }

    }

    /**
     * Called on every onStart. It sets stub, empty and error images, memory and disk caching, MD5
     * file names and newest-first loading.
     */
    private void configImageLoader() {
        // 设置缓存的详细参数
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.icon_stub) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.icon_empty) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.icon_error) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .build();// 创建配置过得DisplayImageOption对象
        // 　初始化ImageLoader
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity()).defaultDisplayImageOptions(options).threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * 分享
     */
    @Click
    void btn_suppress_smoke_dialog() {
        // Share type 1 is set before the share dialog opens.
        BLApplication.ShareTyple = 1;
        rel_dialog_hint.setVisibility(View.GONE);
        showToast("", SMOKEDESCRIPT);
        suppressAll(img_anim);
        ShareShowDialog dialog = new ShareShowDialog(getActivity());
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
        dialogWindow.setGravity(Gravity.CENTER);
        dialog.showDialog(getActivity(), 0, 0);
    }

    @Click
    void btn_detail() {
        Intent intent = new Intent(getActivity(), SmokeReportDetailActivity.class);
        startActivity(intent);
    }


    @Click
    void tv_hint_dialog() {
        if (SMOKEORSUPPRESS.equals("1")) {
            showToast("", SMOKEDESCRIPT);
            suppressAll(img_anim);
        } else if (SMOKEORSUPPRESS.equals("2")) {
            showToast("", SMOKEDESCRIPT);
            smokeAll(img_anim);
        }

        rel_dialog_hint.setVisibility(View.GONE);

    }

    /**
     * 新手指引
     */
    public void guidIntroductionDialog(Context context, String title,
                                       String content) {
        // The guide shows four images in turn. Each tap shows the next, and the fourth tap closes
        // the dialog and saves the seen flag.
        final AlertDialog dlg = new android.app.AlertDialog.Builder(context).create();
        dlg.setCancelable(false);
        dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
                return false;
            }
        });
        dlg.show();
        Window window = dlg.getWindow();
        // Zero padding and full-screen size let the guide images fill the window.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.FILL_PARENT;
        window.setAttributes(lp);

        window.setContentView(R.layout.dialog_hint_guid_introductoin);
        // 逐页显示指引图片
        final ImageView guid_introduction_01 = (ImageView) window.findViewById(R.id.guid_introduction_01);
        final ImageView guid_introduction_02 = (ImageView) window.findViewById(R.id.guid_introduction_02);
        final ImageView guid_introduction_03 = (ImageView) window.findViewById(R.id.guid_introduction_03);
        final ImageView guid_introduction_04 = (ImageView) window.findViewById(R.id.guid_introduction_04);
        guid_introduction_01.setVisibility(View.VISIBLE);
        guid_introduction_02.setVisibility(View.GONE);
        guid_introduction_03.setVisibility(View.GONE);
        guid_introduction_04.setVisibility(View.GONE);

        guid_introduction_01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guid_introduction_01.setVisibility(View.GONE);
                guid_introduction_02.setVisibility(View.VISIBLE);
                guid_introduction_03.setVisibility(View.GONE);
                guid_introduction_04.setVisibility(View.GONE);
            }
        });
        guid_introduction_02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guid_introduction_01.setVisibility(View.GONE);
                guid_introduction_02.setVisibility(View.GONE);
                guid_introduction_03.setVisibility(View.VISIBLE);
                guid_introduction_04.setVisibility(View.GONE);
            }
        });
        guid_introduction_03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guid_introduction_01.setVisibility(View.GONE);
                guid_introduction_02.setVisibility(View.GONE);
                guid_introduction_03.setVisibility(View.GONE);
                guid_introduction_04.setVisibility(View.VISIBLE);
            }
        });
        guid_introduction_04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.cancel();
                SaveUserInfo.saveGuidIntroductionBoo(getActivity(), true);
            }
        });
    }

    /***
     * 隐藏加载动画
     */
    class closeLoadingPage extends Thread {

        @Override
        public void run() {
            try {
                long ms = 0;
                while (m_bCloseLoadingPage && ms < m_closeLoadingPage) {
                    sleep(100);
                    if (!m_bPaused) {
                        ms += 100;
                    }
                }
                popupDismissUI();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Read by closeLoadingPage: a pause flag that stops counting, a run flag that ends the wait
     * early when false, and the wait limit in milliseconds.
     */
    private boolean m_bPaused = false;
    private boolean m_bCloseLoadingPage = true;
    private long m_closeLoadingPage = 3000;// 3秒
}
