/*
 * Shows a list of MarketInfo quotes, one recycled row per entry with category, spec, material,
 * factory, city and price. getView inflates item_market only when the list view offers no row to
 * reuse, and keeps the bound ViewHolder in the row's tag. It then refills every text it shows on
 * each call, so a reused row never keeps another entry's values.
 */
package com.mivolix.gwzg.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.kasogg.gwzg.R;

import com.mivolix.gwzg.model.MarketInfo;

import java.util.ArrayList;

public class MarketAdapter extends BaseAdapter {
    /**
     * Held by reference; getCount and getView read it directly, so it must not be null, and edits
     * to it appear only after the list view is told to refresh.
     */
    private ArrayList<MarketInfo> marketInfos;
    private Context context;

    public MarketAdapter(Context context, ArrayList<MarketInfo> marketInfos) {
        this.context = context;
        this.marketInfos = marketInfos;
    }

    @Override
    public int getCount() {
        return marketInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return marketInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_market, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MarketInfo info = marketInfos.get(position);
        viewHolder.tv_address.setText(info.getCityName());
        viewHolder.tv_company.setText(info.getFactoryName());
        viewHolder.tv_material.setText(info.getMaterialName());
        viewHolder.tv_name.setText(info.getCategoryName());
        viewHolder.tv_norms.setText(info.getSpec());
        // The price is shown as "￥" followed by whatever text getPrice turns into, with no number
        // formatting; for example, a price of 3850 becomes "￥3850".
        viewHolder.tv_price.setText("￥" + info.getPrice());

        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.tv_name)
        TextView tv_name;
        @Bind(R.id.tv_index)
        TextView tv_index;
        @Bind(R.id.tv_price)
        TextView tv_price;
        @Bind(R.id.tv_norms)
        TextView tv_norms;
        @Bind(R.id.tv_address)
        TextView tv_address;
        @Bind(R.id.tv_material)
        TextView tv_material;
        @Bind(R.id.tv_company)
        TextView tv_company;
        @Bind(R.id.divide)
        View divide;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
