/*
 * Static payment-information screen: it sets the title bar text and makes the left title-bar
 * button close the activity, with no other state or requests.
 */
package com.mivolix.gwzg.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.kasogg.gwzg.R;

import com.mivolix.gwzg.base.BaseActivity;

/**
 * 付款信息: where to pay for an order; the details are in the layout's string resources.
 */
public class PaymentInfoActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_info);
        ((TextView) findViewById(R.id.tv_titlebar_title)).setText("付款信息");
        findViewById(R.id.btn_titlebar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
