// Stand-in for the maker's framework (com.zsxf.framework) web payment page: it cannot pay here,
// says so, and returns unpaid (RESULT_CANCELED).
package com.zsxf.framework.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PayWebBaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        String title = getIntent().getStringExtra("title");
        setTitle(title == null ? "支付" : title);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView message = new TextView(this);
        message.setText("此处无法支付，订单未支付");
        Button back = new Button(this);
        back.setText("返回");
        back.setOnClickListener(v -> finish());
        root.addView(message);
        root.addView(back);
        setContentView(root);
    }
}
