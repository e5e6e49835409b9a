package com.example.lbquitsmoke.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.lbquitsmoke.R;
import com.example.lbquitsmoke.activity.utils.QuitSmokeCircleBar;
import com.example.lbquitsmoke.net.msg.user.ClickPetMsgS2C;
import com.example.lbquitsmoke.net.msg.user.GetAdviceMethodS2C;
import com.example.lbquitsmoke.net.msg.user.GetQuitMethodS2C;
import com.example.lbquitsmoke.net.msg.user.LoginMsgS2C;
import com.example.lbquitsmoke.net.msg.user.SignInMsgS2C;
import com.example.lbquitsmoke.net.msg.user.SmokeMsgS2C;
import com.example.lbquitsmoke.net.msg.user.SuppressMsgS2C;
import com.example.lbquitsmoke.net.msg.user.UpdateSmokePlanMsgS2C;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of FragmentQuitsmoke that binds its view fields and click handlers, and reroutes calls
 * to the right thread. The *UI, *Update, createPopUp and showDialog calls run on the main thread,
 * and the request calls run on a background executor. Those overrides only take effect on
 * instances of this class, so create the fragment through builder() rather than the base class.
 */
public final class FragmentQuitsmoke_
    extends FragmentQuitsmoke
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view returned by the base onCreateView. It stays null until onCreateView runs, and
     * findViewById depends on it.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper whatever thread creates the fragment, so every post below lands on
     * the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so that the registration made by init_ lands on it and
        // not on whatever notifier was current. The previous one is put back afterwards, so other
        // components' registrations are left alone.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Registration happens before super.onCreate. Any view-change notification reaching this
        // notifier after that point will bind this fragment.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Must run even if more steps are added above. Leaving this fragment's notifier installed
        // would capture other components' registrations.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView, or if the base returned no view, every lookup yields null. The
        // binding code below checks for null before attaching listeners.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored before returning so findViewById works once onViewCreated fires.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Assigns every view field from the current content view and attaches the click handlers. It
     * runs again each time the view is recreated, so fields always point at the latest view. Each
     * cast fails with ClassCastException if the layout uses a different widget type for that id. A
     * field becomes null if the id is absent.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_hope_smoke_day_num = ((TextView) hasViews.findViewById(R.id.tv_hope_smoke_day_num));
        tv_vital_capacity_desc = ((TextView) hasViews.findViewById(R.id.vital_capacity_desc));
        tv_hint_dialog = ((TextView) hasViews.findViewById(R.id.tv_hint_dialog));
        img_hint_suppress_smoke_dialog = ((ImageView) hasViews.findViewById(R.id.img_hint_suppress_smoke_dialog));
        img_coronary_heart_disease = ((ImageView) hasViews.findViewById(R.id.img_coronary_heart_disease));
        ll_respiratory_disease_desc = ((LinearLayout) hasViews.findViewById(R.id.ll_respiratory_disease_desc));
        rel_toast = ((LinearLayout) hasViews.findViewById(R.id.rel_toast));
        rel_webview_hint = ((RelativeLayout) hasViews.findViewById(R.id.rel_webview_hint));
        img_anim = ((ImageView) hasViews.findViewById(R.id.img_anim));
        btn_smoke_my = ((Button) hasViews.findViewById(R.id.btn_smoke_my));
        btn_smoke_dialog = ((Button) hasViews.findViewById(R.id.btn_smoke_dialog));
        btn_detail = ((Button) hasViews.findViewById(R.id.btn_detail));
        img_respiratory_disease = ((ImageView) hasViews.findViewById(R.id.img_respiratory_disease));
        health_index_circlebar = ((QuitSmokeCircleBar) hasViews.findViewById(R.id.health_index_circlebar));
        tv_title_smoke_dialog = ((TextView) hasViews.findViewById(R.id.tv_title_smoke_dialog));
        tv_change__smoke_dialog = ((TextView) hasViews.findViewById(R.id.tv_change__smoke_dialog));
        line_smoke_dialog = ((LinearLayout) hasViews.findViewById(R.id.line_smoke_dialog));
        ll_coronary_heart_disease_desc = ((LinearLayout) hasViews.findViewById(R.id.ll_coronary_heart_disease_desc));
        ll_challage = ((LinearLayout) hasViews.findViewById(R.id.ll_challage));
        img_apoplexy_desc = ((ImageView) hasViews.findViewById(R.id.img_apoplexy_desc));
        tv_apoplexy_desc = ((TextView) hasViews.findViewById(R.id.tv_apoplexy_desc));
        tv_coronary_heart_disease = ((TextView) hasViews.findViewById(R.id.tv_coronary_heart_disease));
        tv_content_suppress_smoke_dialog = ((TextView) hasViews.findViewById(R.id.tv_content_suppress_smoke_dialog));
        tv_smoke_today_num = ((TextView) hasViews.findViewById(R.id.tv_smoke_today_num));
        btn_suppress_smoke_dialog = ((Button) hasViews.findViewById(R.id.btn_suppress_smoke_dialog));
        img_challage = ((ImageView) hasViews.findViewById(R.id.img_challage));
        tv_coronary_heart_disease_grade = ((TextView) hasViews.findViewById(R.id.tv_coronary_heart_disease_grade));
        line_suppress_smoke_dialog = ((LinearLayout) hasViews.findViewById(R.id.line_suppress_smoke_dialog));
        tv_sumQuitSmoke = ((TextView) hasViews.findViewById(R.id.tv_sumQuitSmoke));
        tv_respiratory_disease = ((TextView) hasViews.findViewById(R.id.tv_respiratory_disease));
        tv_content_smoke_dialog = ((TextView) hasViews.findViewById(R.id.tv_content_smoke_dialog));
        rel_dialog_hint = ((RelativeLayout) hasViews.findViewById(R.id.rel_dialog_hint));
        ll_apoplexy_desc = ((LinearLayout) hasViews.findViewById(R.id.ll_apoplexy_desc));
        btn_suppress_dialog = ((Button) hasViews.findViewById(R.id.btn_suppress_dialog));
        tv_respiratory_disease_grade = ((TextView) hasViews.findViewById(R.id.tv_respiratory_disease_grade));
        tv_toast_add_data = ((TextView) hasViews.findViewById(R.id.tv_toast_add_data));
        loading_over = ((RelativeLayout) hasViews.findViewById(R.id.loading_over));
        btn_report = ((Button) hasViews.findViewById(R.id.btn_report));
        rel_webview = ((RelativeLayout) hasViews.findViewById(R.id.rel_webview));
        btn_smoke_suppress = ((Button) hasViews.findViewById(R.id.btn_smoke_suppress));
        tv_suppression_smoke = ((TextView) hasViews.findViewById(R.id.tv_suppression_smoke));
        tv_index_desc = ((TextView) hasViews.findViewById(R.id.index_desc));
        rel_suppress_smoke_share_dialog = ((RelativeLayout) hasViews.findViewById(R.id.rel_suppress_smoke_share_dialog));
        img_hint_smoke_dialog = ((ImageView) hasViews.findViewById(R.id.img_hint_smoke_dialog));
        tv_quitsmoke_title = ((TextView) hasViews.findViewById(R.id.tv_quitsmoke_title));
        // Looked up a second time even though rel_toast was just assigned. Attaching the listener
        // here leaves the field assignment above unchanged.
        View view_rel_toast = hasViews.findViewById(R.id.rel_toast);
        // Listeners are attached only to views that exist in the inflated layout. A missing id
        // silently gets no click handler.
        if (view_rel_toast!= null) {
            view_rel_toast.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    FragmentQuitsmoke_.this.rel_toast();
                }

            }
            );
        }
        View view_rel_webview_hint = hasViews.findViewById(R.id.rel_webview_hint);
        if (view_rel_webview_hint!= null) {
            view_rel_webview_hint.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    FragmentQuitsmoke_.this.rel_webview_hint();
                }

            }
            );
        }
        View view_ll_respiratory_disease_desc = hasViews.findViewById(R.id.ll_respiratory_disease_desc);
        if (view_ll_respiratory_disease_desc!= null) {
            view_ll_respiratory_disease_desc.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    FragmentQuitsmoke_.this.ll_respiratory_disease_desc();
                }

            }
            );
        }
        View view_btn_report = hasViews.findViewById(R.id.btn_report);
        if (view_btn_report!= null) {
            view_btn_report.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    FragmentQuitsmoke_.this.btn_report();
                }

            }
            );
        }
        View view_btn_smoke_suppress = hasViews.findViewById(R.id.btn_smoke_suppress);
        if (view_btn_smoke_suppress!= null) {
            view_btn_smoke_suppress.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    FragmentQuitsmoke_.this.btn_smoke_suppress();
                }

            }
            );
        }
        View view_btn_smoke_my = hasViews.findViewById(R.id.btn_smoke_my);
        if (view_btn_smoke_my!= null) {
            view_btn_smoke_my.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    FragmentQuitsmoke_.this.btn_smoke_my();
                }

            }
            );
        }
        View view_img_anim = hasViews.findViewById(R.id.img_anim);
        if (view_img_anim!= null) {
            view_img_anim.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    FragmentQuitsmoke_.this.img_anim();
                }

            }
            );
        }
        View view_rel_dialog_hint = hasViews.findViewById(R.id.rel_dialog_hint);
        if (view_rel_dialog_hint!= null) {
            view_rel_dialog_hint.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    FragmentQuitsmoke_.this.rel_dialog_hint();
                }

            }
            );
        }
        View view_ll_apoplexy_desc = hasViews.findViewById(R.id.ll_apoplexy_desc);
        if (view_ll_apoplexy_desc!= null) {
            view_ll_apoplexy_desc.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    FragmentQuitsmoke_.this.ll_apoplexy_desc();
                }

            }
            );
        }
        View view_btn_detail = hasViews.findViewById(R.id.btn_detail);
        if (view_btn_detail!= null) {
            view_btn_detail.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    FragmentQuitsmoke_.this.btn_detail();
                }

            }
            );
        }
        View view_tv_change__smoke_dialog = hasViews.findViewById(R.id.tv_change__smoke_dialog);
        if (view_tv_change__smoke_dialog!= null) {
            view_tv_change__smoke_dialog.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    FragmentQuitsmoke_.this.tv_change__smoke_dialog();
                }

            }
            );
        }
        View view_btn_smoke_dialog = hasViews.findViewById(R.id.btn_smoke_dialog);
        if (view_btn_smoke_dialog!= null) {
            view_btn_smoke_dialog.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    FragmentQuitsmoke_.this.btn_smoke_dialog();
                }

            }
            );
        }
        View view_btn_suppress_dialog = hasViews.findViewById(R.id.btn_suppress_dialog);
        if (view_btn_suppress_dialog!= null) {
            view_btn_suppress_dialog.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    FragmentQuitsmoke_.this.btn_suppress_dialog();
                }

            }
            );
        }
        View view_ll_coronary_heart_disease_desc = hasViews.findViewById(R.id.ll_coronary_heart_disease_desc);
        if (view_ll_coronary_heart_disease_desc!= null) {
            view_ll_coronary_heart_disease_desc.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    FragmentQuitsmoke_.this.ll_coronary_heart_disease_desc();
                }

            }
            );
        }
        View view_btn_suppress_smoke_dialog = hasViews.findViewById(R.id.btn_suppress_smoke_dialog);
        if (view_btn_suppress_smoke_dialog!= null) {
            view_btn_suppress_smoke_dialog.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    FragmentQuitsmoke_.this.btn_suppress_smoke_dialog();
                }

            }
            );
        }
        View view_ll_challage = hasViews.findViewById(R.id.ll_challage);
        if (view_ll_challage!= null) {
            view_ll_challage.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    FragmentQuitsmoke_.this.ll_challage();
                }

            }
            );
        }
        View view_tv_hint_dialog = hasViews.findViewById(R.id.tv_hint_dialog);
        if (view_tv_hint_dialog!= null) {
            view_tv_hint_dialog.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    FragmentQuitsmoke_.this.tv_hint_dialog();
                }

            }
            );
        }
    }

    /**
     * The base implementation runs later on the main thread, even when this is called from the
     * main thread. Callers must not expect its effects to be visible on return. Calls posted
     * through handler_ run in the order they were posted.
     */
    @Override
    public void clickPetUI(final ClickPetMsgS2C clickPetResponse) {
        // No check of fragment state is made here. The posted work can run after the view has been
        // destroyed, so the base method has to cope with detached views.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                FragmentQuitsmoke_.super.clickPetUI(clickPetResponse);
            }
        }
        );
    }

    @Override
    public void getAdviceDailogUI(final GetAdviceMethodS2C getAdviceMethodS2C) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                FragmentQuitsmoke_.super.getAdviceDailogUI(getAdviceMethodS2C);
            }
        }
        );
    }

    @Override
    public void getQuitMethodUI(final GetQuitMethodS2C getQuitMethodS2C) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                FragmentQuitsmoke_.super.getQuitMethodUI(getQuitMethodS2C);
            }
        }
        );
    }

    @Override
    public void petHintAddDataUI(final ClickPetMsgS2C clickPetResponse) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                FragmentQuitsmoke_.super.petHintAddDataUI(clickPetResponse);
            }
        }
        );
    }

    /**
     * Asynchronous like the other UI methods, so a createPopUp followed by popupDismissUI still
     * runs in that order on the main thread.
     */
    @Override
    public void createPopUp() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                FragmentQuitsmoke_.super.createPopUp();
            }
        }
        );
    }

    @Override
    public void popupDismissUI() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                FragmentQuitsmoke_.super.popupDismissUI();
            }
        }
        );
    }

    @Override
    public void suppressUpdate(final SuppressMsgS2C suppressResponse) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                FragmentQuitsmoke_.super.suppressUpdate(suppressResponse);
            }
        }
        );
    }

    @Override
    public void smokeUpdate(final SmokeMsgS2C smokeResponse) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                FragmentQuitsmoke_.super.smokeUpdate(smokeResponse);
            }
        }
        );
    }

    @Override
    public void signInUpdate(final SignInMsgS2C signInResponse) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                FragmentQuitsmoke_.super.signInUpdate(signInResponse);
            }
        }
        );
    }

    @Override
    public void NonetAddDataUI(final ClickPetMsgS2C clickPetResponse) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                FragmentQuitsmoke_.super.NonetAddDataUI(clickPetResponse);
            }
        }
        );
    }

    @Override
    public void updateSmokePlaUpdate(final UpdateSmokePlanMsgS2C response) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                FragmentQuitsmoke_.super.updateSmokePlaUpdate(response);
            }
        }
        );
    }

    @Override
    public void updateUserInfoUI(final LoginMsgS2C response) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                FragmentQuitsmoke_.super.updateUserInfoUI(response);
            }
        }
        );
    }

    @Override
    public void showDialog() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                FragmentQuitsmoke_.super.showDialog();
            }
        }
        );
    }

    /**
     * Returns at once and performs the base call on a background thread. Any UI work in the base
     * method must go back through one of the main-thread methods above.
     */
    @Override
    public void signInEveryDay(final String encryption_key, final String user_id, final String type) {
        // Zero delay means the task is queued to run as soon as the executor can take it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                // Any Throwable, including Errors, is passed to the process's default uncaught
                // exception handler. A failure in the task therefore surfaces as an uncaught
                // exception rather than disappearing inside the executor.
                try {
                    FragmentQuitsmoke_.super.signInEveryDay(encryption_key, user_id, type);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * Same background pattern as signInEveryDay. Arguments are final so the task can capture them,
     * and they are read when the task runs, not when this method is called.
     */
    @Override
    public void clickPet(final String encryption_key, final String count) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    FragmentQuitsmoke_.super.clickPet(encryption_key, count);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void getQuitMethod(final String encryption_key, final String user_id) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    FragmentQuitsmoke_.super.getQuitMethod(encryption_key, user_id);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * Six string arguments are passed through unchanged. Parsing or validation of count and type
     * happens only in the base method, on the background thread.
     */
    @Override
    public void suppressSmoke(final String encryption_key, final String user_id, final String type, final String count, final String app_version_code, final String app_type) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    FragmentQuitsmoke_.super.suppressSmoke(encryption_key, user_id, type, count, app_version_code, app_type);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void smokeSmoke(final String encryption_key, final String user_id, final String type, final String count, final String app_version_code, final String app_type) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    FragmentQuitsmoke_.super.smokeSmoke(encryption_key, user_id, type, count, app_version_code, app_type);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void updateUserData(final String encryption_key, final String user_id) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    FragmentQuitsmoke_.super.updateUserData(encryption_key, user_id);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void updateSmokePlan(final String encryption_key, final String user_id, final String type, final String day_smoke_tarrage, final String quit_smoke_months) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    FragmentQuitsmoke_.super.updateSmokePlan(encryption_key, user_id, type, day_smoke_tarrage, quit_smoke_months);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void petHintAddData(final String encryption_key, final String count) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    FragmentQuitsmoke_.super.petHintAddData(encryption_key, count);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void getAdviceDailog(final String encryption_key, final String user_id) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    FragmentQuitsmoke_.super.getAdviceDailog(encryption_key, user_id);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * Takes one opaque string and forwards it unchanged to the base method on a background thread.
     * Any failure goes to the default uncaught exception handler.
     */
    @Override
    public void NonetAddData(final String dataString) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    FragmentQuitsmoke_.super.NonetAddData(dataString);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * Builds the fragment with an arguments Bundle. The Bundle starts empty, and no setter is
     * shown, so built fragments carry empty arguments.
     */
    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        /**
         * Returns the subclass typed as the base, so callers still get the thread-routing
         * overrides. The same Bundle instance is attached to every fragment built by one builder.
         * Use a fresh builder() for each fragment if their arguments must stay separate.
         */
        public FragmentQuitsmoke build() {
            FragmentQuitsmoke_ fragment_ = new FragmentQuitsmoke_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
