/*
 * Process-wide singleton that holds a parsed settings config, gates gold-add requests on its
 * switches, sends the gold-add, share-complete and exit-login requests, and draws the tip views
 * shown afterwards. The config loads lazily: getConfig reparses the stored JSON string whenever
 * the in-memory copy is empty, and saveDefaultConfig writes that string before parsing it. addGold
 * posts through HttpPoolManager and hands the reply to a CollectionPopupExitListener, which calls
 * showGoldAddToast or buildAndShowToast back here. The three in-window tip builders follow one
 * pattern: inflate a layout, fill it, attach it to the activity's decor view at a fixed offset
 * above the screen bottom, and remove it after a delay on the UI thread.
 */
package com.baidu.haokan.app.feature.setting;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.context.ScreenInfo;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.login.LoginController;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.framework.widget.ToastCompat;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.api.ApiParams;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.widget.dialog.DialogActionModel;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.PreferenceUtils2;
import com.baidu.rm.utils.UiUtils;
import com.baidu.sofire.ac.FH;
import com.lorvidor.elvetor.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsManager {

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile SettingsManager instance;

    /**
     * Created once in the constructor and then changed in place by parseFromJson and clear, so a
     * reference returned by getConfig sees later changes.
     */
    private com.baidu.haokan.app.feature.setting.entity.SettingConfig redPacketConfig;

    public interface GoldAddCallback {
        void onGoldAddComplete(boolean showAward);
    }

    private SettingsManager() {
        redPacketConfig = new com.baidu.haokan.app.feature.setting.entity.SettingConfig();
    }

    /**
     * The unlocked null check skips synchronization once the instance exists; the second check
     * inside the lock stops two threads that both saw null from each creating an instance.
     */
    public static SettingsManager getInstance() {
        if (instance == null) {
            synchronized (SettingsManager.class) {
                if (instance == null) {
                    instance = new SettingsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Clears both the stored string and the in-memory config, so the next getConfig finds nothing
     * to reparse and returns the empty config.
     */
    public void clearConfig() {
        PreferenceUtils2.clearString("hongbao_default");
        redPacketConfig.clear();
    }

    /**
     * Persists first, then parses, so a later getConfig on an emptied in-memory config can rebuild
     * it from the same string.
     */
    public void saveDefaultConfig(String result) {
        PreferenceUtils2.putString("hongbao_default", result);
        parseConfig(result);
    }

    public com.baidu.haokan.app.feature.setting.entity.SettingConfig getConfig() {
        // Each call made while the config is empty rereads storage; if the stored string is empty
        // too, parseConfig does nothing and the empty config is returned.
        if (redPacketConfig.isEmpty()) {
            parseConfig(PreferenceUtils2.getString("hongbao_default", ""));
        }
        return redPacketConfig;
    }

    /**
     * Empty or null input is ignored; malformed JSON is printed and swallowed, leaving the config
     * as it was.
     */
    public void parseConfig(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject object = new JSONObject(result);
                redPacketConfig.parseFromJson(object);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both the master switch hbSwitch and feedConfig.feedSwitch must equal 1. A missing feedConfig
     * counts as disabled.
     */
    public boolean isGoldAddEnabled() {
        return getConfig().hbSwitch == 1 && getConfig().feedConfig != null && getConfig().feedConfig.feedSwitch == 1;
    }

    /**
     * Needs hbSwitch and unloginConfig.unloginSwitch both equal to 1. A missing unloginConfig
     * counts as disabled.
     */
    public boolean isSecondaryEnabled() {
        return getConfig().hbSwitch == 1 && getConfig().unloginConfig != null && getConfig().unloginConfig.unloginSwitch == 1;
    }

    /**
     * Empty tab and null keyword, so the request body carries no keyword field.
     */
    public void addGold(Context context, String id, String type, String ext,
                        GoldAddCallback callback) {
        addGold(context, id, type, "", ext, null, callback);
    }

    /**
     * Completes the callback with false, sending nothing, when the config disables gold-add or
     * when type is "2" and id is empty; otherwise the outcome arrives through
     * CollectionPopupExitListener when the request returns.
     */
    public void addGold(Context context, String id, String type, String tab, String ext, String
            keyword, GoldAddCallback callback) {

        if (!isGoldAddEnabled()) {
            if (callback != null) {
                callback.onGoldAddComplete(false);
            }
            return;
        }

        boolean isVideo = "2".equals(type);
        // Only type "2" requires an id; for example type "1" with an empty id still posts.
        if (!TextUtils.isEmpty(id)
                || !isVideo) {
            String taskId = "224";

            String uid = LoginController.getUID();
            // The resulting zid is computed from the current UID and sent as the last field of the
            // body.
            String zid = FH.gzfi(Application.get(), uid, 2110, null);
            String postContent = String.format("taskid=%s&id=%s&type=%s&zid=%s", taskId, id,
                    type, zid);

            // A non-empty keyword is URL-encoded as UTF-8 and the body is rebuilt with a keyword
            // field placed before zid.
            if (!TextUtils.isEmpty(keyword)) {
                try {
                    keyword = URLEncoder.encode(keyword, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                postContent = String.format("taskid=%s&id=%s&type=%s&keyword=%s&zid=%s", taskId,
                        id, type, keyword, zid);
            }

            // The whole form-style body travels as a single data parameter; the listener carries
            // the caller's ext, type and tab for the tip and the log.
            HttpPoolManager.get(ApiConstant.getApiBase("gold/add"), ApiParams.buildParams
                            ("data", postContent),
                    new CollectionPopupExitListener(this, context, ext, type, tab, callback));
        } else {
            if (callback != null) {
                callback.onGoldAddComplete(false);
            }
        }
    }

    /**
     * Tells the server that a share of vid finished (activity pages count it); the answer goes to
     * listener: the response, or the errno (-1 when the request failed).
     */
    public void reportShareComplete(Context context, String vid, String activityType, String ext,
                                    final com.baidu.haokan.external.share.WebDataRequestListener listener) {
        // Only ext is URL-encoded; null fields become empty strings, e.g. vid null, activityType
        // "1", ext null gives vid=&activity_type=1&ext=.
        if (!TextUtils.isEmpty(ext)) {
            try {
                ext = URLEncoder.encode(ext, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        String postContent = String.format("vid=%s&activity_type=%s&ext=%s", vid == null ? "" : vid,
                activityType == null ? "" : activityType, ext == null ? "" : ext);
        HttpPoolManager.get(ApiConstant.getApiBase("share/complete"), ApiParams.buildParams
                ("data", postContent), new JsonListener() {
            @Override
            public void onLoad(JSONObject response) {
                if (listener == null) {
                    return;
                }
                // A null response counts as errno -1; a response with no errno field counts as 0,
                // which is success.
                int errno = response == null ? -1 : response.optInt("errno", 0);
                if (errno == 0) {
                    listener.onSuccess(response);
                } else {
                    listener.onFail(errno);
                }
            }

            @Override
            public void onFailed(String message) {
                if (listener != null) {
                    listener.onFail(-1);
                }
            }
        });
    }

    /**
     * Both listener methods are empty, so the result and any failure of this request are ignored.
     */
    public void sendExitLogin() {

        String postContent = "productid=1";
        HttpPoolManager.get(ApiConstant.getApiBase("haokan/exitlogin"), ApiParams.buildParams
                ("data", postContent), new JsonListener() {
            @Override
            public void onLoad(JSONObject response) {
            }

            @Override
            public void onFailed(String message) {
            }
        });
    }

    /**
     * Built entirely from the application context, so it works without an Activity: a bold white
     * TextView with a left compound drawable, shown as a long, centered system Toast through
     * ToastCompat. The dp paddings are converted to pixels for the current density.
     */
    void buildAndShowToast(String toast) {
        Context ctx = Application.get();
        int paddingV = DisplayUtils.dip2px(ctx, 10);
        int paddingH = DisplayUtils.dip2px(ctx, 13);
        int paddingDrawable = DisplayUtils.dip2px(ctx, 7);

        TextView text = new TextView(ctx);
        text.setBackgroundResource(R.drawable.op_toast_bg);
        text.setCompoundDrawablesWithIntrinsicBounds(ctx.getResources().getDrawable(R.drawable
                .add_gold_coins), null, null, null);
        text.setCompoundDrawablePadding(paddingDrawable);
        text.setPadding(paddingH, paddingV, paddingH, paddingV);
        text.setIncludeFontPadding(false);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        text.setTextColor(Color.WHITE);
        text.getPaint().setFakeBoldText(true);
        text.setText(toast);
        Toast toastView = new Toast(ctx);
        toastView.setDuration(Toast.LENGTH_LONG);
        toastView.setView(text);
        toastView.setGravity(Gravity.CENTER, 0, 0);

        ToastCompat.showToast(toastView);
    }

    /**
     * Forwards with an empty tab, so click logs from this path carry an empty tab; the last
     * parameter reaches the log as its final field.
     */
    public void showGoldAddToast(final Activity activity, String tips, String title, final String
            url, int timeLen, String keyword, String ext, String type, String id) {
        showGoldToastView(activity, tips, title, url, timeLen, "",
                keyword, ext, type, id);


    }


    /**
     * 从父布局中移除
     */
    private void removeFromParent(View toastView) {
        // A freshly inflated view has no parent, so the call made before attaching does nothing.
        // The delayed and click removals also go through here and tolerate a view that is already
        // detached.
        ViewGroup parentView = (ViewGroup) toastView.getParent();
        if (parentView != null) {
            parentView.removeView(toastView);
        }
    }

    /**
     * 设置顶部toast view的Y轴坐标
     */
    private void positionToast(Context context, View topToastView, int dpValue) {

        if (topToastView == null) {
            return;
        }
        // Translation is measured from the top. On a 1920 px screen with a 60 px status bar at
        // density 3, dpValue 130 gives 1860 - 390 = 1470 px.
        int screenH = ScreenInfo.getScreenHeight(context) - ScreenManager.get()
                .getStatusBarHeight();
        topToastView.setTranslationY(screenH - DisplayUtils.dip2px(context, dpValue));
    }

    /**
     * timeLen here is already in milliseconds, as computed by CollectionPopupExitListener; tab is
     * used only in the click log.
     */
    private void showGoldToastView(Activity activity, String tips, String title, final
    String url, int timeLen, String tab, final String keyword, String ext, String type, final String id) {

        if (activity == null) {
            return;
        }
        final Context context = activity;

        // Inflated with a null root, so the root's own layout params are dropped and the params
        // given when attaching apply.
        final View toastView = LayoutInflater.from(context).inflate(R.layout.add_icon_layout,
                null);

        final LinearLayout ll = (LinearLayout) toastView.findViewById(R.id.toastLay);
        TextView goldTitle = (TextView) toastView.findViewById(R.id.gold_title);
        final TextView getMoreText = (TextView) toastView.findViewById(R.id.get_more_text);
        LinearLayout getMoreGroup = (LinearLayout) toastView.findViewById(R.id.get_more_group);
        final View bottomLine = toastView.findViewById(R.id.line);

        goldTitle.setText(tips);

        // The follow-up row and the click listener are set only when both title and url are
        // present; otherwise the tip shows just tips.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(url)) {
            getMoreGroup.setVisibility(View.VISIBLE);
            getMoreText.setText(title);

            toastView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click opens url and logs it but does not remove the view, which stays
                    // until the timer fires.
                    new SchemeBuilder(url).handle(activity);

                    KPILog.sendGoldAddToast(tab, keyword, "click", url, ext, type, title, id);
                }
            });
        }

        // The decor view is normally a FrameLayout, so the last branch is the one usually taken; a
        // decor view of any other type gets nothing attached, yet the removal timer still runs.
        ViewGroup parentView = (ViewGroup) activity.getWindow().getDecorView();
        removeFromParent(toastView);
        positionToast(activity, toastView, 130);
        if (parentView instanceof RelativeLayout) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                    (WRAP_CONTENT, WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            parentView.addView(toastView, layoutParams);
        } else if (parentView instanceof LinearLayout) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(WRAP_CONTENT,
                    WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            parentView.addView(toastView, lp);
        } else if (parentView instanceof FrameLayout) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(WRAP_CONTENT,
                    WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            parentView.addView(toastView, lp);
        }


        // When skinning is on, the background, title, divider and follow-up text colors are
        // replaced with skin resources after attaching.
        SkinManager mSkinManager = SkinManager.getInstance();
        if (mSkinManager.getInstance().isSkinEnabled()) {
            SkinViewUtils.setBackgroundDrawable(activity, ll, R.drawable.op_toast_bg);
            SkinViewUtils.setTextColor2(activity, goldTitle, R.color.color_tx1);
            SkinViewUtils.setBackgroundColor(activity, bottomLine, R.color.color_li1);
            SkinViewUtils.setTextColor2(activity, getMoreText, R.color.color_tx9);
        }


        Runnable run = new Runnable() {

            @Override
            public void run() {

                removeFromParent(toastView);

            }
        };

        // timeLen is passed unchanged as milliseconds; the ad and interactive variants multiply
        // their seconds by 1000.
        UiUtils.runOnUiThreadDelay(run, timeLen);
    }

    /**
     * Builds a tip from a server-driven DialogActionModel. Style 7 hides the image and needs both
     * title and content; style 3 needs content. A failed check returns before anything is
     * attached.
     */
    public void showAdToast(final Activity activity, final DialogActionModel model,
                                final String tab) {
        if (activity == null) {
            return;
        }

        final View toastView = LayoutInflater.from(activity).inflate(R.layout.add_icon_layout,
                null);

        final LinearLayout ll = (LinearLayout) toastView.findViewById(R.id.toastLay);
        ImageView goldImg = (ImageView) toastView.findViewById(R.id.gold_img);
        TextView goldTitle = (TextView) toastView.findViewById(R.id.gold_title);
        final TextView getMoreText = (TextView) toastView.findViewById(R.id.get_more_text);
        LinearLayout getMoreGroup = (LinearLayout) toastView.findViewById(R.id.get_more_group);
        ImageView arrowRight = (ImageView) toastView.findViewById(R.id.arrow_right);
        final View bottomLine = toastView.findViewById(R.id.line);
        // arrowType 1 swaps in the white arrow image.
        if (model.getArrowType() == 1) {
            arrowRight.setImageResource(R.drawable.common_toast_arrow_white);
        }

        if (model.getStyle() == 7) {
            goldImg.setVisibility(View.GONE);
            if (TextUtils.isEmpty(model.getTitle()) || TextUtils.isEmpty(model.getContent())) {
                return;
            }
        } else if (model.getStyle() == 3) {
            if (TextUtils.isEmpty(model.getContent())) {
                return;
            }
        }
        // Recolors the layout background in place; the cast needs a GradientDrawable background,
        // and Color.parseColor throws on a malformed string such as "#12".
        if (!TextUtils.isEmpty(model.getBackgroundColor())) {
            GradientDrawable drawable = (GradientDrawable) ll.getBackground();
            drawable.setColor(Color.parseColor(model.getBackgroundColor()));
        }
        // Play time arrives as a string of seconds and defaults to 3; Integer.parseInt throws on a
        // non-numeric value such as "3.5".
        int timeLen = 3;
        if (!TextUtils.isEmpty(model.getPlayTime())) {
            timeLen = Integer.parseInt(model.getPlayTime());
        }
        if (!TextUtils.isEmpty(model.getTitleColor())) {
            goldTitle.setTextColor(Color.parseColor(model.getTitleColor()));
        }
        goldTitle.setText(model.getContent());

        // A non-empty scheme shows the follow-up row with the model title and makes the whole tip
        // clickable.
        if (!TextUtils.isEmpty(model.getScheme())) {
            getMoreGroup.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(model.getContentColor())) {
                getMoreText.setTextColor(Color.parseColor(model.getContentColor()));
            }
            getMoreText.setText(model.getTitle());

            toastView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new SchemeBuilder(model.getScheme()).handle(activity);

                    // Uses the shorter sendGoldAddToast overload with the model id as text. The
                    // tip is then removed at once instead of waiting for the timer.
                    KPILog.sendGoldAddToast(tab, "click", model.getScheme(), model.getExt(),
                            String.valueOf(model.getId()));
                    removeFromParent(toastView);
                }
            });
        }

        ViewGroup parentView = (ViewGroup) activity.getWindow().getDecorView();
        removeFromParent(toastView);
        positionToast(activity, toastView, 130);
        if (parentView instanceof RelativeLayout) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                    (WRAP_CONTENT, WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            parentView.addView(toastView, layoutParams);
        } else if (parentView instanceof LinearLayout) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(WRAP_CONTENT,
                    WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            parentView.addView(toastView, lp);
        } else if (parentView instanceof FrameLayout) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(WRAP_CONTENT,
                    WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            parentView.addView(toastView, lp);
        }


        SkinManager mSkinManager = SkinManager.getInstance();
        if (mSkinManager.getInstance().isSkinEnabled()) {
            SkinViewUtils.setBackgroundDrawable(activity, ll, R.drawable.op_toast_bg);
            SkinViewUtils.setTextColor2(activity, goldTitle, R.color.color_tx1);
            SkinViewUtils.setBackgroundColor(activity, bottomLine, R.color.color_li1);
            SkinViewUtils.setTextColor2(activity, getMoreText, R.color.color_tx9);
        }


        Runnable run = new Runnable() {

            @Override
            public void run() {

                removeFromParent(toastView);

            }
        };

        // Seconds to milliseconds, so the default 3 gives 3000 ms; if a click already removed the
        // view, removeFromParent finds no parent and does nothing.
        UiUtils.runOnUiThreadDelay(run, timeLen * 1000);
    }

    /**
     * Interactive variant on its own layout: the arrow slot shows the image from imageUrl, the
     * title comes from getTitle, the button from getButtonText, and it sits 80 dp above the
     * bottom. No skin colors are applied.
     */
    public void showInteractiveToast(final Activity activity, final DialogActionModel model) {
        if (activity == null) {
            return;
        }

        final View toastView = LayoutInflater.from(activity).inflate(R.layout.interactive_layout,
                null);

        final LinearLayout ll = (LinearLayout) toastView.findViewById(R.id.toastLay);
        TextView goldTitle = (TextView) toastView.findViewById(R.id.gold_title);
        final TextView getMoreText = (TextView) toastView.findViewById(R.id.get_more_text);
        LinearLayout getMoreGroup = (LinearLayout) toastView.findViewById(R.id.get_more_group);
        ImageView arrowRight = (ImageView) toastView.findViewById(R.id.arrow_right);
        // The image load starts before the style check below, so it is issued even when the method
        // then returns without showing anything.
        HaokanGlide.with(activity).load(model.getImageUrl()).into(arrowRight);


        // Style 18 without a scheme is dropped; other styles without a scheme still show, only
        // without a click action.
        if (model.getStyle() == 18 && TextUtils.isEmpty(model.getScheme())) {
            return;
        }
        if (!TextUtils.isEmpty(model.getBackgroundColor())) {
            GradientDrawable drawable = (GradientDrawable) ll.getBackground();
            drawable.setColor(Color.parseColor(model.getBackgroundColor()));
        }
        int timeLen = 3;
        if (!TextUtils.isEmpty(model.getPlayTime())) {
            timeLen = Integer.parseInt(model.getPlayTime());
        }
        if (!TextUtils.isEmpty(model.getTitleColor())) {
            goldTitle.setTextColor(Color.parseColor(model.getTitleColor()));
        }
        goldTitle.setText(model.getTitle());

        if (!TextUtils.isEmpty(model.getScheme())) {
            getMoreGroup.setVisibility(View.VISIBLE);
            getMoreText.setText(model.getButtonText());

            toastView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new SchemeBuilder(model.getScheme()).handle(activity);
                    try {
                        // A click log is sent only when ext is non-empty JSON, with its loc value
                        // (empty string when absent) as the only extra entry. A parse error is
                        // printed and the removal below still runs.
                        if (!TextUtils.isEmpty(model.getExt())) {
                            JSONObject ext = new JSONObject(model.getExt());
                            List<Map.Entry<String, Object>> list = new ArrayList<>();
                            list.add(new AbstractMap.SimpleEntry<String, Object>("loc", ext.optString
                                    ("loc")));
                            KPILog.sendDialogLog(model.getId(), model.getLogId(), model
                                    .getPopupName(), "click", "pop_up", list);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    removeFromParent(toastView);
                }
            });
        }

        ViewGroup parentView = (ViewGroup) activity.getWindow().getDecorView();
        removeFromParent(toastView);
        // 80 dp from the bottom, so this tip sits lower than the gold and ad tips at 130 dp.
        positionToast(activity, toastView, 80);
        if (parentView instanceof RelativeLayout) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                    (WRAP_CONTENT, WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            parentView.addView(toastView, layoutParams);
        } else if (parentView instanceof LinearLayout) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(WRAP_CONTENT,
                    WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            parentView.addView(toastView, lp);
        } else if (parentView instanceof FrameLayout) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(WRAP_CONTENT,
                    WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            parentView.addView(toastView, lp);
        }




        Runnable run = new Runnable() {

            @Override
            public void run() {

                removeFromParent(toastView);

            }
        };

        // Same seconds-to-milliseconds conversion as in showAdToast.
        UiUtils.runOnUiThreadDelay(run, timeLen * 1000);
    }

}
