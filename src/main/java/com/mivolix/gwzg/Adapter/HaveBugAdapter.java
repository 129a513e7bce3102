/*
 * Feeds a list of HaveBuyInfo records to a list view, one row per record, showing category,
 * material, spec and factory plus a check icon that reflects the record's check flag. Rows are
 * recycled through a ViewHolder kept in the row's tag. Taps on the icon go to one listener shared
 * by every row, and the row's position sits in the icon's tag so that listener can tell which
 * record was tapped.
 */
package com.mivolix.gwzg.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.kasogg.gwzg.R;

import com.mivolix.gwzg.model.HaveBuyInfo;

import java.util.List;

public class HaveBugAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so changes the caller makes to this list show up after the
     * list view is told to refresh.
     */
    private List<HaveBuyInfo> haveBuyInfos;
    private Context context;
    private View.OnClickListener checkClickListener;

    public HaveBugAdapter(List<HaveBuyInfo> haveBuyInfos, Context c) {
        this.haveBuyInfos = haveBuyInfos;
        this.context = c;
    }

    @Override
    public int getCount() {
        return haveBuyInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return haveBuyInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_havebuy, parent, false);
            viewHolder = new ViewHolder(convertView);
            // The listener is attached only when a row is first inflated, so
            // setOnCheckClickListener must be called before rows are built; recycled rows keep
            // whichever listener they got then.
            viewHolder.check.setOnClickListener(checkClickListener);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Rewritten on every call because a recycled row may have shown another position before;
        // without it a tap would report the old position.
        viewHolder.check.setTag(position);
        HaveBuyInfo data = haveBuyInfos.get(position);
        if (data.isCheck()) {
            viewHolder.check.setImageResource(R.drawable.album_local_item_sel);
        } else {
            viewHolder.check.setImageResource(R.drawable.album_local_item_unsel);
        }
        viewHolder.nameText.setText(data.getCategoryName());
        viewHolder.caizhi.setText(data.getMaterialName());
        viewHolder.guige.setText(data.getSpec());
        viewHolder.companyText.setText(data.getFactoryName());
        return convertView;
    }

    public void setOnCheckClickListener(View.OnClickListener listener) {
        this.checkClickListener = listener;
    }

    class ViewHolder {

        @Bind(R.id.tv_name)
        TextView nameText;
        @Bind(R.id.tv_company)
        TextView companyText;
        @Bind(R.id.tv_guige)
        TextView guige;
        @Bind(R.id.tv_caizi)
        TextView caizhi;
        @Bind(R.id.iv_check)
        ImageView check;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
