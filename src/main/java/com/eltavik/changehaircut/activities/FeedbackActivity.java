/*
 * Takes a feedback text and a contact email, checks both on the device, and posts them as one JSON
 * object through Volley, along with device and locale details. onClick sends the submit button to
 * submitFeedback. That method stops at the first failed check with a toast; otherwise it calls
 * sendFeedback, which builds the body through buildFeedbackJson. buildFeedbackJson reads the two
 * input fields again and calls the small getters for device, version, region and language. A reply
 * with code "200" sets the PrefsHelper feedback flag and closes the screen, while any other reply
 * or a network error turns the submit button back on. initViews must run in onCreate first,
 * because every later method reads the two input fields.
 */
package com.eltavik.changehaircut.activities;

import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.baidu.mobstat.StatService;
import com.eltavik.changehaircut.helper.ContactHelper;
import com.eltavik.changehaircut.util.PrefsHelper;
import com.eltavik.changehaircut.util.ToastUtils;
import com.eltavik.changehaircut.vivo.wm.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The endpoint is read once, when the class loads, from the JVM system property
     * "feedback.url"; the built-in default is used when that property is unset.
     */
    private static final String FEEDBACK_URL = System.getProperty("feedback.url", "http://203.0.113.10:8080/Statistics_branch/transit/addData");
    /**
     * Both fields are set in initViews. submitFeedback and buildFeedbackJson each read and trim
     * their text, and the body is built in the same call chain right after the checks, so both see
     * the same values.
     */
    private EditText opinionInput, contactInput;
    // 邮箱验证规则
    public String emailPattern = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";

    /**
     * 用来验证邮箱
     */
    private boolean isValidEmail(String email) {
        if (email == null || email.equals("")) {
            return false;
        } else {
            return Pattern.matches(emailPattern, email);
        }
    }

    private void initViews() {
        opinionInput = findViewById(R.id.ed_opinion);
        contactInput = findViewById(R.id.ed_contact);
    }

    private void submitFeedback() {
        // Trimming means a field holding only spaces counts as empty and is rejected below.
        String opinionText = opinionInput.getText().toString().trim();
        String contactText = contactInput.getText().toString().trim();
        // The checks run in order: feedback text, then email presence, then email format. The
        // first failure shows its toast and returns, so each tap shows at most one message and
        // sends nothing.
        if ("".equals(opinionText)) {
            Toast.makeText(this, getString(R.string.mindnet_feedback), Toast.LENGTH_SHORT).show();
            return;
        }
        // This empty check comes before isValidEmail so that a blank contact field gets the
        // "please input" message instead of the format error.
        if ("".equals(contactText)) {
            Toast.makeText(this, getString(R.string.please_input_email), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!isValidEmail(contactText)) {
            Toast.makeText(this, getString(R.string.error_email), Toast.LENGTH_SHORT).show();
            return;
        }
        sendFeedback();
    }

    private void sendFeedback() {
        // Submit stays disabled while the request is out, so further taps send nothing more.
        final View submitButton = findViewById(R.id.bt_submit);
        submitButton.setEnabled(false);
        // buildFeedbackJson runs here, before the request is queued, so the body is fixed at this
        // point. Volley calls the listeners below on the main thread, which lets them show toasts
        // and touch the button directly.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, FEEDBACK_URL, buildFeedbackJson(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        if (jsonObject != null) {
                            // If the reply has no "code" key, getString throws, the catch keeps
                            // "-1", and the reply is handled as a failure.
                            String code = "-1";
                            try {
                                code = jsonObject.getString("code");
                            } catch (JSONException e) {
                            }
                            // Code "200" reports success and closes the screen. Any other code
                            // shows the failure toast and leaves the screen open.
                            if ("200".equals(code)) {
                                Toast.makeText(FeedbackActivity.this, getString(R.string.send_success), Toast.LENGTH_SHORT).show();
                                // Main2Activity reads this flag through
                                // PrefsHelper.isFeedbackShown to choose its settings icon.
                                PrefsHelper.setFeedbackShown(true);
                                FeedbackActivity.this.finish();
                            } else {
                                Toast.makeText(FeedbackActivity.this, getString(R.string.send_failed), Toast.LENGTH_SHORT).show();
                                // Turning the button back on undoes the disable in sendFeedback,
                                // so the user can tap submit again.
                                submitButton.setEnabled(true);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(FeedbackActivity.this, getString(R.string.send_failed), Toast.LENGTH_SHORT).show();
                // Network failures and HTTP error statuses arrive here, and the button is turned
                // back on the same way as for a non-200 code.
                submitButton.setEnabled(true);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // These headers apply to this request only; JsonObjectRequest writes the JSON body
                // itself.
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };
        // A new request queue is made for each send. Adding the request starts it asynchronously,
        // so sendFeedback returns before any reply arrives.
        Volley.newRequestQueue(this).add(request);

    }

    public JSONObject buildFeedbackJson() {
        // Each put adds one body field. If a put throws, the catch ends the sequence and the
        // object is returned with the fields added up to that point.
        JSONObject root = new JSONObject();
        try {
            root.put("product_name", getString(R.string.app_name));
            root.put("package_name", getPackageName());
            root.put("device_type", getDeviceType());
            root.put("comments", opinionInput.getText().toString().trim());
            // The timestamp is built fresh on each call, in the device's default time zone, as
            // year-month-day and 24-hour time.
            root.put("comments_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            root.put("feedback_email", contactInput.getText().toString().trim());
            root.put("device_id", getStatDeviceId());
            root.put("product_version", getVersionName());
            root.put("region", getRegion());
            root.put("product_language", getProductLanguage());
            root.put("product_type", "Android");
        }catch (Exception e){}
        return root;
    }

    //产品语言
    public String getProductLanguage() {
        // From API 24 on, the first entry of the default LocaleList is used; before that, the
        // single default Locale. The fallback covers only a null result, and any other value, such
        // as "en", is returned as it is.
        String language = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? LocaleList.getDefault().get(0).getLanguage() : Locale.getDefault().getLanguage();
        if (language == null)
            language = "ch";
        return language;
    }

    //地区
    public String getRegion() {
        // The country is picked the same way as the language above, with "CN" used only when the
        // result is null.
        String country = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? LocaleList.getDefault().get(0).getCountry() : Locale.getDefault().getCountry();
        if (country == null)
            country = "CN";
        return country;
    }

    //  版本名
    public String getVersionName() {
        // The "1.0" default stays in place if the package lookup throws.
        String versionName = "1.0";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    // 获取设备ID
    public String getStatDeviceId() {
        // The id comes from the Baidu statistics SDK's StatService. When it is null, a fixed
        // Chinese message is returned instead, so device_id is never null.
        String id = StatService.getTestDeviceId(this);
        if (id == null) {
            return "未获取到设备唯一标识";
        } else {
            return id;
        }
    }

    // 获取设备型号
    public String getDeviceType() {
        // Brand and model are joined with one space, so BRAND "B" and MODEL "M1" give "B M1"; if
        // either is null, the result is an empty string.
        StringBuilder buffer = new StringBuilder();
        String brand = android.os.Build.BRAND;
        String model = android.os.Build.MODEL;
        if (brand != null && model != null) {
            buffer.append(brand).append(" ").append(model);
        }
        return buffer.toString();
    }

    @Override
    public void onClick(View v) {
        // Only the four listed view ids do anything; clicks from any other id fall through the
        // switch.
        switch (v.getId()) {
            // 取消反馈
            case R.id.bt_cancel:
                finish();
                break;
            // 提交反馈
            case R.id.bt_submit:
                submitFeedback();
                break;
            // 联系QQ客服
            case R.id.bt_contact_qq:
                // QQ is opened only when ContactHelper reports it installed; otherwise a toast
                // says it is not installed.
                if (ContactHelper.isQQInstalled(FeedbackActivity.this)) {
                    new ContactHelper(FeedbackActivity.this).openQQ();
                } else {
                    ToastUtils.showToast(this, "您尚未安装QQ");
                }

                break;
            // 联系邮箱客服
            case R.id.bt_contact_mail:
                new ContactHelper(this).sendMail();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // initViews must follow setContentView, since findViewById searches the layout set there.
        initViews();
    }
}
