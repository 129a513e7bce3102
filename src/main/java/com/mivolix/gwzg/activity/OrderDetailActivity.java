/*
 * Shows the details of one order passed in through the launching Intent. onCreate inflates the
 * layout, binds the views and reads the order, then sets listeners and fills the screen. That
 * order matters because showOrderInfo writes to views that only exist after binding. showOrderInfo
 * copies the order's summary into fixed text views and inflates one row per order item into a
 * vertical container. With no order it only disables the buy-again button.
 */
package com.mivolix.gwzg.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.kasogg.gwzg.R;

import com.mivolix.gwzg.base.BaseActivity;
import com.mivolix.gwzg.model.OrderInfo;
import com.mivolix.gwzg.model.OrderItem;

import java.util.List;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.btn_titlebar_left) ImageButton ivBack;
    @Bind(R.id.tv_titlebar_title) TextView tvTitle;
    @Bind(R.id.btn_buy_again) Button btnBuyAgain;
    @Bind(R.id.tv_delivery) TextView tv_delivery;
    @Bind(R.id.tv_totalNum) TextView tv_totalNum;
    @Bind(R.id.tv_totalPrice) TextView tv_totalPrice;
    @Bind(R.id.tv_status) TextView tv_status;
    @Bind(R.id.tv_time) TextView tv_time;
    @Bind(R.id.ll_order_detial_detail) LinearLayout ll_order_detial_detail;

    /**
     * Set once in onCreate from the Intent extra under the key "order"; it is null when that extra
     * is absent.
     */
    private OrderInfo orderInfo;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);

        orderInfo = (OrderInfo) getIntent().getSerializableExtra("order");
        bindListeners();
        showOrderInfo();
    }

    private void showOrderInfo() {
        if (orderInfo != null) {
            btnBuyAgain.setEnabled(true);
            // A null or empty delivery area is shown as "--" so the field is not left blank.
            if (orderInfo.getTransArea() != null && !orderInfo.getTransArea().equals("")) {
                tv_delivery.setText(orderInfo.getTransArea());
            } else {
                tv_delivery.setText("--");
            }
            // Labels are built by string concatenation, so a total weight of 12.5 shows as
            // 总重:12.5吨 and an amount of 300 shows as ￥300.
            tv_totalNum.setText("总重:" + orderInfo.getTotalWeight() + "吨");
            tv_time.setText(orderInfo.getTime());
            tv_totalPrice.setText("￥" + orderInfo.getTotalAmount());
            // Only these four status names are matched; any other name leaves the status text and
            // icon as the layout defines them.
            switch (orderInfo.getStatusName()) {
                case "交易完成":
                    tv_status.setText("交易完成");
                    Drawable drawable1 = getResources().getDrawable(R.drawable.bg_order_status_over);
                    // setCompoundDrawables draws with the drawable's own bounds, so the bounds are
                    // set to its minimum size first; without this the icon would have zero size.
                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                    tv_status.setCompoundDrawables(drawable1, null, null, null);
                    break;
                case "待付款":
                    tv_status.setText("待付款");
                    Drawable drawable2 = getResources().getDrawable(R.drawable.bg_order_status_wpayment);
                    drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                    tv_status.setCompoundDrawables(drawable2, null, null, null);
                    break;
                case "交易关闭":
                    tv_status.setText("交易关闭");
                    Drawable drawable3 = getResources().getDrawable(R.drawable.bg_order_status_abandon);
                    drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
                    tv_status.setCompoundDrawables(drawable3, null, null, null);
                    break;
                case "待结算":
                    tv_status.setText("待结算");
                    Drawable drawable4 = getResources().getDrawable(R.drawable.bg_order_status_wprice);
                    drawable4.setBounds(0, 0, drawable4.getMinimumWidth(), drawable4.getMinimumHeight());
                    tv_status.setCompoundDrawables(drawable4, null, null, null);
                    break;
            }
            List<OrderItem> list = orderInfo.getItems();
            for (int i = 0; i < list.size(); i++) {
                OrderItem orderItem = list.get(i);
                // Each row is inflated without a parent and then added, so the container gives it
                // default layout params and the rows stack in list order.
                View view = LayoutInflater.from(this).inflate(R.layout.item_market, null);
                ll_order_detial_detail.addView(view);
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                TextView tv_material = (TextView) view.findViewById(R.id.tv_material);
                TextView tv_norms = (TextView) view.findViewById(R.id.tv_norms);
                TextView tv_company = (TextView) view.findViewById(R.id.tv_company);
                TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
                TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
                tv_name.setText(orderItem.getNsortName());
                tv_material.setText(orderItem.getMaterial());
                tv_norms.setText(orderItem.getSpec());
                tv_company.setText(orderItem.getFactory());
                // The view with id tv_address receives the item's weight followed by 吨.
                tv_address.setText(orderItem.getWeight() + "吨");
                tv_price.setText("￥" + orderItem.getDealPrice());
            }
        } else {
            // With no order the button is disabled, and every text view keeps its layout content.
            btnBuyAgain.setEnabled(false);
        }

    }

    private void bindListeners() {
        ivBack.setOnClickListener(this);
        btnBuyAgain.setOnClickListener(this);
        tvTitle.setText("订单详情");
    }

    @Override
    public void onClick(View v) {
        // Only the title-bar back button is handled here, and it closes the screen.
        switch (v.getId()) {
            case R.id.btn_titlebar_left:
                finish();
                break;
        }
    }
}
