/*
 * Shows a consent screen before startup. Agreeing opens AppStart and closes this screen, while
 * rejecting only closes it. The body text ends in an underlined "隐私政策" link that opens the privacy
 * page in WebActivity.
 */
package com.bravinix.volunteer.pu;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.ui.WebActivity;

public class FirstPageActivity extends BaseActivity {


    TextView contentTV;
    TextView agreeTV;
    TextView rejectTV;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.first_page_activity);

        contentTV = ((TextView) this.findViewById(R.id.contentTV));
        agreeTV = ((TextView) this.findViewById(R.id.agreeTV));
        rejectTV = ((TextView) this.findViewById(R.id.rejectTV));

        agreeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The splash and update flow starts only after agreement, and finish() keeps this
                // screen out of the back stack.
                Intent intent = new Intent(FirstPageActivity.this, AppStart.class);
                startActivity(intent);
                finish();
            }
        });
        rejectTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes without opening AppStart, so no update check or routing happens.
                finish();
            }
        });

        contentTV.append("    本应用尊重并保护所有用户的个人隐私权。" +
                "为了给您提供更准确、更有个性化的服务，" +
                "本应用会按照隐私政策的规定使用和披露您的个人信息。" +
                "可阅读");
        SpannableString spannableString = new SpannableString("隐私政策");
        // The span covers the whole "隐私政策" string, so any tap on it opens WebActivity with the
        // page URL and title as extras.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(FirstPageActivity.this, WebActivity.class);
                intent.putExtra("url","https://www.volunteer-app.example/wap/privacyApp.html");
                intent.putExtra("name","隐私政策");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The link takes the app's main color and an underline instead of the default link
                // style.
                ds.setColor(getResources().getColor(R.color.main_color));
                ds.setUnderlineText(true);
            }
        }, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentTV.append(spannableString);
        contentTV.append("。");
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, so the
        // link would do nothing.
        contentTV.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void getIntentData() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void getAccessNetSuccessData(String data, String type) {

    }
}
