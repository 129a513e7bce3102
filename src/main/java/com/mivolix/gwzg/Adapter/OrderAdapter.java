/*
 * Renders a list of OrderInfo orders. Each row shows the time, item count, total amount and a
 * status label with an icon, followed by up to two order lines. getView recycles rows through a
 * ViewHolder in the row's tag and resets the time and count to black. It then picks the label,
 * icon and colors by matching the order's status name against four fixed strings. Each branch
 * calls showDetails, which empties the row's detail container and inflates one item_market view
 * per shown line, so a recycled row never keeps lines from the order it showed before.
 */
package com.mivolix.gwzg.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.kasogg.gwzg.R;

import com.mivolix.gwzg.model.OrderInfo;
import com.mivolix.gwzg.model.OrderItem;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends BaseAdapter {
    private ArrayList<OrderInfo> orders;
    private Context context;

    public OrderAdapter(ArrayList<OrderInfo> orders, Context mContext) {
        this.orders = orders;
        this.context = mContext;
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        OrderInfo orderInfo = orders.get(position);
        viewHolder.tv_time.setText(orderInfo.getTime());
        // The count is the size of the whole item list, not the number of lines drawn below; for
        // example, an order with 5 items reads "共5条" while showDetails draws only two.
        viewHolder.tv_totalNum.setText("共" + orderInfo.getItems().size() + "条");
        viewHolder.tv_totalPrice.setText("￥" + orderInfo.getTotalAmount());
        // Needed because a recycled row may still carry the gray set by an earlier closed order.
        viewHolder.tv_totalNum.setTextColor(context.getResources().getColor(R.color.title_black));
        viewHolder.tv_time.setTextColor(context.getResources().getColor(R.color.title_black));
        // A status name that matches none of the four cases leaves the label, icon, total color
        // and detail lines as the recycled row had them, or as the layout defines them for a new
        // row.
        switch (orderInfo.getStatusName()) {
            case "待结算"://待结算
                viewHolder.tvStatus.setText("待结算");
                viewHolder.tv_totalPrice.setTextColor(context.getResources().getColor(R.color.text_orange));
                Drawable drawable_wprice = context.getResources().getDrawable(R.drawable.bg_order_status_wprice);
                // setCompoundDrawables draws nothing unless the drawable has bounds, so they are
                // set to its minimum size first; each branch repeats this step.
                drawable_wprice.setBounds(0, 0, drawable_wprice.getMinimumWidth(), drawable_wprice.getMinimumHeight());
                viewHolder.tvStatus.setCompoundDrawables(drawable_wprice, null, null, null);
                // Passing false keeps the detail lines in the normal orange and black colors.
                showDetails(orderInfo.getItems(), false, viewHolder.detailLayout);
                break;
            case "交易完成"://已完成
                viewHolder.tvStatus.setText("已完成");
                viewHolder.tv_totalPrice.setTextColor(context.getResources().getColor(R.color.text_orange));
                Drawable drawable_overOrder = context.getResources().getDrawable(R.drawable.bg_order_status_over);
                drawable_overOrder.setBounds(0, 0, drawable_overOrder.getMinimumWidth(), drawable_overOrder.getMinimumHeight());
                viewHolder.tvStatus.setCompoundDrawables(drawable_overOrder, null, null, null);
                showDetails(orderInfo.getItems(), false, viewHolder.detailLayout);
                break;
            case "待付款"://待付款
                viewHolder.tvStatus.setText("待付款");
                viewHolder.tv_totalPrice.setTextColor(context.getResources().getColor(R.color.text_orange));
                Drawable drawable_wpayment = context.getResources().getDrawable(R.drawable.bg_order_status_wpayment);
                drawable_wpayment.setBounds(0, 0, drawable_wpayment.getMinimumWidth(), drawable_wpayment.getMinimumHeight());
                viewHolder.tvStatus.setCompoundDrawables(drawable_wpayment, null, null, null);
                showDetails(orderInfo.getItems(), false, viewHolder.detailLayout);
                break;
            // Only this state grays the time and the count, which are reset to black above. The
            // other cases set only the total's color.
            case "交易关闭"://已关闭
                viewHolder.tvStatus.setText("已关闭");
                viewHolder.tv_totalPrice.setTextColor(context.getResources().getColor(R.color.text_gray));
                viewHolder.tv_totalNum.setTextColor(context.getResources().getColor(R.color.text_gray));
                viewHolder.tv_time.setTextColor(context.getResources().getColor(R.color.text_gray));
                Drawable drawable_abandon = context.getResources().getDrawable(R.drawable.bg_order_status_abandon);
                drawable_abandon.setBounds(0, 0, drawable_abandon.getMinimumWidth(), drawable_abandon.getMinimumHeight());
                viewHolder.tvStatus.setCompoundDrawables(drawable_abandon, null, null, null);
                // Passing true draws every detail line in gray to match the closed header.
                showDetails(orderInfo.getItems(), true, viewHolder.detailLayout);
                break;
        }
        return convertView;
    }

    /** 最多显示前两条明细 */
    private void showDetails(List<OrderItem> orderItems, boolean isTextColorGray, LinearLayout detailLayout) {
        // Clearing first is required because the container belongs to a possibly recycled row;
        // without it, lines would pile up on each bind. A null item list leaves it empty.
        detailLayout.removeAllViews();
        if (null != orderItems) {
            int size = orderItems.size();
            // The loop walks the whole list, but only indices 0 and 1 build a view, so an order
            // with 5 items gets two lines and one with a single item gets one.
            for (int i = 0; i < size; i++) {
                if (i < 2) {
                    OrderItem item = orderItems.get(i);
                    //加载自定义布局
                    View view = LayoutInflater.from(context).inflate(R.layout.item_market, null);
                    detailLayout.addView(view);
                    TextView tv_name = (TextView) view.findViewById(R.id.tv_name);//品名
                    TextView tv_material = (TextView) view.findViewById(R.id.tv_material);//材质
                    TextView tv_norms = (TextView) view.findViewById(R.id.tv_norms);//规格
                    TextView tv_company = (TextView) view.findViewById(R.id.tv_company);//厂家
                    TextView tv_address = (TextView) view.findViewById(R.id.tv_address);//重量
                    TextView tv_price = (TextView) view.findViewById(R.id.tv_price);//价格
                    View divideView = view.findViewById(R.id.divide);
                    // Only index 1 hides its divider, so the second line, the last one ever shown,
                    // ends without a divider, while a single-line order keeps its divider visible.
                    if (i == 1) {
                        divideView.setVisibility(View.GONE);
                    } else {
                        divideView.setVisibility(View.VISIBLE);
                    }
                    tv_name.setText(item.getNsortName());
                    tv_material.setText(item.getMaterial());
                    tv_norms.setText(item.getSpec());
                    tv_company.setText(item.getFactory());
                    // The weight is put into the view the market list uses for the city, followed
                    // by "吨"; for example, a weight of 12.5 shows as "12.5吨".
                    tv_address.setText(item.getWeight() + "吨");
                    tv_price.setText("￥" + item.getDealPrice());
                    // Non-gray lines get an orange price and black text, while gray lines are gray
                    // throughout.
                    if (!isTextColorGray) {
                        tv_price.setTextColor(context.getResources().getColor(R.color.text_orange));
                        tv_name.setTextColor(context.getResources().getColor(R.color.title_black));
                        tv_material.setTextColor(context.getResources().getColor(R.color.title_black));
                        tv_norms.setTextColor(context.getResources().getColor(R.color.title_black));
                        tv_address.setTextColor(context.getResources().getColor(R.color.title_black));
                        tv_company.setTextColor(context.getResources().getColor(R.color.title_black));
                    } else {
                        tv_price.setTextColor(context.getResources().getColor(R.color.text_gray));
                        tv_name.setTextColor(context.getResources().getColor(R.color.text_gray));
                        tv_material.setTextColor(context.getResources().getColor(R.color.text_gray));
                        tv_norms.setTextColor(context.getResources().getColor(R.color.text_gray));
                        tv_address.setTextColor(context.getResources().getColor(R.color.text_gray));
                        tv_company.setTextColor(context.getResources().getColor(R.color.text_gray));
                    }
                }
            }
        }
    }

    /**
     * Fields keep package access because the binder class in this package assigns them directly
     * when ButterKnife.bind runs in the constructor.
     */
    class ViewHolder {
        @Bind(R.id.tv_totalPrice)
        TextView tv_totalPrice;
        @Bind(R.id.tv_totalNum)
        TextView tv_totalNum;
        @Bind(R.id.tv_status)
        TextView tvStatus;
        @Bind(R.id.tv_time)
        TextView tv_time;
        @Bind(R.id.ll_order_detial)
        LinearLayout detailLayout;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
