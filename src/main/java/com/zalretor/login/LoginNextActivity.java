/*
 * Collects a nickname, gender and age group after login, pre-filled from the LoginRsp that start
 * passes under the "login_rsp" extra. onCreate builds the views, fills them from that response and
 * attaches the LoginPresenter. The ok button hands the current sex, ageGroup and nickname to
 * submitInfo, while skip and back reset the login state to 0 and close the page. sex and ageGroup
 * are the shared state: the click handlers and the age popup change them, and getRegisterType and
 * submitInfo read them. An empty nickname disables the ok button, and an ACTION_DOWN outside the
 * focused view hides the keyboard.
 */
package com.zalretor.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.lorvidor.elvetor.commonlib.AppConfig2;
import com.lorvidor.elvetor.commonlib.KeyboardUtil;
import com.lorvidor.elvetor.commonlib.LoginRsp;
import com.lorvidor.elvetor.base.BaseMVPActivity;
import com.lorvidor.elvetor.uikit.app.BasePresenter;
import com.lorvidor.elvetor.uikit.widget.WheelPickerPopup;
import com.zalretor.login.analytics.AnalyticsTracker;
import com.zalretor.login.presenter.LoginPresenter;

public class LoginNextActivity extends BaseMVPActivity implements TextWatcher, View.OnClickListener {

    private EditText nickName;
    private ImageView femaleIcon;
    private TextView femaleText;
    private View femaleIndicator;
    private ImageView maleIcon;
    private TextView maleText;
    private View maleIndicator;
    private TextView okButton;
    private TextView ageText;

    /**
     * 0 means no gender is chosen; the click handlers and setGender use 1 for the male views and 2
     * for the female views.
     */
    private int sex = 0;
    /**
     * Set in initViews when the response already carries a non-zero sex; once true, gender taps
     * only show a toast.
     */
    private boolean genderLocked;
    /**
     * Values 1 to 5 index ageLabels at ageGroup - 1, 99 stands for the last label, and 0 leaves
     * the age text untouched and counts as unset in getRegisterType.
     */
    private int ageGroup;

    /**
     * Picker rows and ageGroup values are both derived from positions in this array, so its order
     * matters and its last entry maps to 99.
     */
    private static final String[] ageLabels = {"50后", "60后", "70后", "80后", "90后", "其它"};
    /**
     * Non-null only while the age popup is showing, so it doubles as the guard against opening a
     * second popup.
     */
    private WheelPickerPopup agePicker;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to newPresenter, which is protected so a subclass can supply another
        // LoginPresenter.
        return newPresenter();
    }

    public static void start(Context context, LoginRsp loginRsp) {
        Intent in = new Intent(context, LoginNextActivity.class);
        // NEW_TASK lets this start from a Context that is not an Activity.
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        in.putExtra("login_rsp", loginRsp);
        context.startActivity(in);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_next);
        setStatusBarTransparent(true);
        initViews();
        ((LoginPresenter) mPresenter).attachView(this);
        AnalyticsTracker.getInstance().track("registration_info_page_show");
    }

    protected LoginPresenter newPresenter() {
        return new LoginPresenter();
    }

    private void initViews() {
        LoginRsp loginRsp = getIntent().getParcelableExtra("login_rsp");

        nickName = (EditText) findViewById(R.id.nick_name);
        nickName.setText(loginRsp.getNickName());
        // Puts the cursor after the pre-filled nickname.
        nickName.setSelection(nickName.getText().length());
        // The watcher is added only after setText because okButton is assigned further down; added
        // earlier, afterTextChanged would run against a null okButton.
        nickName.addTextChangedListener(this);
        femaleIcon = (ImageView) findViewById(R.id.female_icon);
        femaleText = (TextView) findViewById(R.id.female_text);
        femaleIndicator = findViewById(R.id.female_indicator);
        maleIcon = (ImageView) findViewById(R.id.male_icon);
        maleText = (TextView) findViewById(R.id.male_text);
        maleIndicator = findViewById(R.id.male_indicator);
        this.sex = loginRsp.getSex();
        this.genderLocked = sex != 0;
        // setGender stores sex again and paints both options; a sex other than 1 or 2 leaves both
        // sides grey.
        setGender(loginRsp.getSex());

        ageText = (TextView) findViewById(R.id.age);
        this.ageGroup = loginRsp.getAgeGroup();
        if (this.ageGroup > 0) {
            // 99 stands for the last ("other") option
            if (ageGroup == 99) {
                ageText.setText("其它");
            } else {
                // For example, ageGroup 3 shows ageLabels[2].
                ageText.setText(ageLabels[ageGroup - 1]);
            }
        }

        okButton = (TextView) findViewById(R.id.ok);
        okButton.setOnClickListener(this);

        findViewById(R.id.female).setOnClickListener(this);
        findViewById(R.id.male).setOnClickListener(this);
        findViewById(R.id.skip).setOnClickListener(this);
        findViewById(R.id.age_container).setOnClickListener(this);
    }

    /**
     * Routes each registered click by view id; gender changes are refused with a toast once
     * genderLocked is set.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.male) {
            if (genderLocked) {
                showToast("选择性别后不支持更改哦");
            } else {
                setGender(1);
            }
        } else if (v.getId() == R.id.female) {
            if (genderLocked) {
                showToast("选择性别后不支持更改哦");
            } else {
                setGender(2);
            }
        } else if (v.getId() == R.id.skip) {
            // Skipping shows the exit hint, logs the pass event and resets the login state to 0
            // before closing, the same steps onBackPressed takes.
            showToast(AppConfig2.getExitHint());
            AnalyticsTracker.getInstance().track("registration_info_page_pass");
            LoginManager2.getInstance().setLoginState(0);
            finish();
        } else if (v.getId() == R.id.ok) {
            // The event carries getRegisterType, computed from sex and ageGroup at the moment of
            // the tap.
            AnalyticsTracker.getInstance().track("registration_info_page_clk", getRegisterType());
            ((LoginPresenter) mPresenter).submitInfo(sex, ageGroup, nickName.getEditableText().toString());
        } else if (v.getId() == R.id.age_container) {
            if (agePicker != null) {
                return;
            }
            agePicker = new WheelPickerPopup(this);
            agePicker.setItems(ageLabels);
            // Preselects the row for the current group: 99 becomes 6 - 1 = 5, the last row, and
            // group 2 becomes row 1.
            agePicker.setSelection((ageGroup == 99 ? ageLabels.length : ageGroup) - 1);
            agePicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    int index = agePicker.getSelectedIndex();
                    // map the picker index back to the age group, the last option becomes 99
                    if (index >= 0) {
                        if (index == ageLabels.length - 1) {
                            ageGroup = 99;
                        } else {
                            ageGroup = index + 1;
                        }
                    }
                    // A negative index leaves both ageGroup and the label unchanged.
                    if (index >= 0) {
                        ageText.setText(agePicker.getSelectedText());
                    }
                    // Clearing the field lets the next tap on the container open a fresh popup.
                    agePicker = null;
                }
            });
            agePicker.show();
        }
    }

    private String getRegisterType() {
        // Reports which fields are set: sex 0 gives "name" when ageGroup is also 0 and "age"
        // otherwise; a set sex with ageGroup 0 gives "gender"; both set gives "all".
        return sex == 0 || ageGroup == 0 ? (sex == 0 ? (ageGroup == 0 ? "name" : "age") : "gender") : "all";
    }

    /**
     * Stores sex and recolours both options: the chosen side gets the selected icon, light text
     * and accent indicator, and the other side gets the grey icon and divider colour.
     */
    private void setGender(int sex) {
        this.sex = sex;
        if (sex == 1) {
            femaleIcon.setImageResource(R.drawable.girl_grey);
            femaleText.setTextColor(getResources().getColor(R.color.login_gender_text));
            femaleIndicator.setBackgroundColor(getResources().getColor(R.color.login_divider));
            maleIcon.setImageResource(R.drawable.boy_selected);
            maleText.setTextColor(getResources().getColor(R.color.login_gender_text_light));
            maleIndicator.setBackgroundColor(getResources().getColor(R.color.login_v8_style_color));
        } else if (sex == 2) {
            femaleIcon.setImageResource(R.drawable.girl_selected);
            femaleText.setTextColor(getResources().getColor(R.color.login_gender_text_light));
            femaleIndicator.setBackgroundColor(getResources().getColor(R.color.login_v8_style_color));
            maleIcon.setImageResource(R.drawable.boy_grey);
            maleText.setTextColor(getResources().getColor(R.color.login_gender_text));
            maleIndicator.setBackgroundColor(getResources().getColor(R.color.login_divider));
        } else {
            femaleIcon.setImageResource(R.drawable.girl_grey);
            femaleText.setTextColor(getResources().getColor(R.color.login_gender_text));
            femaleIndicator.setBackgroundColor(getResources().getColor(R.color.login_divider));
            maleIcon.setImageResource(R.drawable.boy_grey);
            maleText.setTextColor(getResources().getColor(R.color.login_gender_text));
            maleIndicator.setBackgroundColor(getResources().getColor(R.color.login_divider));
        }
    }

    @Override
    public void onBackPressed() {
        // super runs first, so the toast and the login state reset follow the base back handling.
        super.onBackPressed();
        showToast(AppConfig2.getExitHint());
        LoginManager2.getInstance().setLoginState(0);
    }

    public void showToast(String text) {
        final Toast toast = Toast.makeText(getApplication(), text, Toast.LENGTH_SHORT);

        if (toast != null) {
            toast.show();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Only the nickname length gates the ok button; sex and age may still be unset when it is
        // enabled.
        okButton.setEnabled(editable.length() > 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // hide the keyboard when touching outside the focused view
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View focusedView = getCurrentFocus();
            if (isTouchOutside(focusedView, event)) {
                KeyboardUtil.hideKeyboard(this);
            }
        }
        // The event is always passed on, so hiding the keyboard never swallows the touch.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Compares the touch with the view's window-relative bounds; the strict comparisons make a
     * touch exactly on an edge count as outside, and a null view returns false so nothing is
     * hidden.
     */
    private boolean isTouchOutside(View view, MotionEvent event) {
        if (view == null) {
            return false;
        }
        int[] location = {0, 0};
        view.getLocationInWindow(location);
        int left = location[0],
            top = location[1],
            bottom = top + view.getHeight(),
            right = left + view.getWidth();
        return !(event.getX() > left && event.getX() < right
            && event.getY() > top && event.getY() < bottom);
    }
}
