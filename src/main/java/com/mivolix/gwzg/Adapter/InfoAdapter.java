/*
 * Turns a list of MessageInfo records into list view rows, choosing one of four row layouts by
 * each message's type code. getItemViewType maps the type string to a view type from 0 to 7.
 * getView then either inflates a layout and a view holder for a new row or takes the holder kept
 * in a recycled row's tag, and fills it according to that type. Order rows expand each
 * RequirementItem into an inflated child view and add up the item weights, and photo rows feed a
 * nested grid. Most rows carry a call icon that opens a confirmation dialog through showCallDialog
 * before a phone call is placed.
 */
package com.mivolix.gwzg.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.kasogg.gwzg.R;

import com.mivolix.gwzg.activity.PaymentInfoActivity;
import com.mivolix.gwzg.activity.ViewPhotoLookActivity;
import com.mivolix.gwzg.upgrade.AppUtils;
import com.mivolix.gwzg.upgrade.FileUtils;
import com.mivolix.gwzg.model.MessageInfo;
import com.mivolix.gwzg.model.RequirementItem;
import com.mivolix.gwzg.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InfoAdapter extends BaseAdapter {
    /**
     * Used to inflate layouts, read colors and start activities; startActivity is called on it
     * without FLAG_ACTIVITY_NEW_TASK, which Android accepts from an Activity context.
     */
    private Context context;
    /**
     * Holds the most recently created call dialog. showCallDialog replaces it on each call, and
     * the dialog's buttons dismiss whatever this field holds at the moment they are pressed.
     */
    private ConfirmDialog dialog;
    /**
     * The caller's own list is kept, so rows reflect later changes to it once the list view
     * redraws; getItemViewType and getView index it directly.
     */
    private ArrayList<MessageInfo> messages;

    /**
     * Only stores the two references; nothing is checked here, so a null list fails at the first
     * getCount call.
     */
    public InfoAdapter(Context context, ArrayList<MessageInfo> messages) {
        this.context = context;
        this.messages = messages;

    }

    @Override
    public int getCount() {
        // Logs the size on every call, in addition to returning it.
        Log.d("InfoAdapter", "getCount: " + messages.size());
        return messages.size();
    }

    /**
     * Out-of-range positions give null here instead of throwing; getItemViewType and getView do
     * not make this check.
     */
    @Override
    public Object getItem(int position) {
        if (position < 0 || position >= messages.size()) {
            return null;
        }
        return messages.get(position);
    }

    /**
     * The list view keeps one recycle pool per view type, so this count must be greater than every
     * value getItemViewType returns; eight pools cover types 0 through 7.
     */
    @Override
    public int getViewTypeCount() {
        //返回该适配器中的视图类型数目
        return 8;
    }

    /**
     * The position doubles as the id, so an id follows the row slot rather than the message when
     * messages are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Maps the message's type string to a row kind. For example, type "3" gives 3 (file row) and
     * "2" gives 6 (photo row). A null type gives 0, and any code other than "1" to "8" gives -1.
     */
    @Override
    public int getItemViewType(int position) {
        MessageInfo messageInfo = messages.get(position);
        String scence_type = messageInfo.getType();
        if (scence_type != null) {
            switch (scence_type) {
                case "1":
                    return 0;
                case "5":
                    return 1;
                case "6":
                    return 2;
                case "3":
                    return 3;
                case "7":
                    return 4;
                case "8":
                    return 5;
                case "2":
                    return 6;
                case "4":
                    return 7;
                default:
                    return -1;
            }
        }
        // Reached only when the type is null; such a message is drawn like type "1".
        return 0;
    }

    /**
     * Builds or reuses one row, then fills it for its view type. Exactly one of the four holder
     * variables is set, chosen by the same type test in both the inflate branch and the reuse
     * branch. The switch below uses only the holder that matches its case. Every type except 3, 6
     * and 7 uses the info layout and ViewHolerInfo, including -1, which no case of the switch
     * handles.
     */
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolerInfo hoder = null;
        ViewHolerBugAgain viewHolerBugAgain = null;
        ViewHolerPhoto viewHolerPhoto = null;
        ViewHolderFile viewHolderFile = null;
        //根据条目类型去返回一个View  通过getItemViewType(position) 获取当前position上条目的类型
        int type = getItemViewType(position);

        // With no row to recycle, the layout for this type is inflated and its holder is kept in
        // the view's tag, so later reuse skips the id lookups.
        if (view == null) {
            //根据条目类型加载对应的布局
            if (type == 7) {
                // Passing the parent with attachToRoot false applies the parent's layout params to
                // the row without adding it; the list view adds the row itself.
                view = LayoutInflater.from(context).inflate(R.layout.item_buy_again, parent, false);
                viewHolerBugAgain = new ViewHolerBugAgain(view);
                view.setTag(viewHolerBugAgain);
            } else if (type == 6) {
                view = LayoutInflater.from(context).inflate(R.layout.item_info_photo, parent, false);
                viewHolerPhoto = new ViewHolerPhoto(view);
                view.setTag(viewHolerPhoto);
            } else if (type == 3) {
                view = LayoutInflater.from(context).inflate(R.layout.item_message_help, parent, false);
                viewHolderFile = new ViewHolderFile(view);
                view.setTag(viewHolderFile);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.item_info, parent, false);
                hoder = new ViewHolerInfo(view);
                view.setTag(hoder);
            }

        } else {
            // The list view only passes back a row made for the same view type, so the tag holds
            // the holder class this type expects and the cast matches.
            if (type == 7) {
                viewHolerBugAgain = (ViewHolerBugAgain) view.getTag();
            } else if (type == 6) {
                viewHolerPhoto = (ViewHolerPhoto) view.getTag();
            } else if (type == 3) {
                viewHolderFile = (ViewHolderFile) view.getTag();
            } else {
                hoder = (ViewHolerInfo) view.getTag();

            }
        }
        // Every case below reads from this record, and the click handlers capture it.
        final MessageInfo messageInfo = messages.get(position);
        Log.d("InfoAdapter", "getView: " + messageInfo.toString());
        switch (type) {
            case 0:
                // Each case sets the visibility of every view it uses, because a recycled row
                // keeps whatever the previous message bound to it set.
                hoder.tv_info_time.setVisibility(View.VISIBLE);
                String created = messageInfo.getCreatedStr();
                // Keeps characters 5 through 15 of the creation string, eleven in all. A string
                // shorter than 16 characters throws StringIndexOutOfBoundsException, and a null
                // one throws NullPointerException.
                created = created.substring(5, 16);
                hoder.tv_info_time.setText(created);
                hoder.ll_detail.setVisibility(View.GONE);
                hoder.iv_look_payment_info.setVisibility(View.GONE);
                // Fixed status text; case 0 hides ll_detail and the payment icon and builds no
                // item rows.
                hoder.tv_text.setText("掌柜已经受理您的需求，将及时与您电话联系。");
                break;
            // Case 1 (type "5") lists the requested items before any price exists. Each item's
            // price view is removed and its tv_dun label gets a fixed pending text, and the total
            // price shows the same text.
            case 1:
                hoder.tv_info_time.setVisibility(View.VISIBLE);
                // created is declared in case 0 and reassigned here, because all cases of one
                // switch share a single scope.
                created = messageInfo.getCreatedStr();
                created = created.substring(5, 16);
                hoder.tv_info_time.setText(created);
                hoder.ll_detail.setVisibility(View.VISIBLE);

                final String phone = messageInfo.getMobile();
                // A missing or empty number hides the call icon; a number shows it again.
                if (phone == null || phone.equals("")) {
                    hoder.iv_call_mivolix.setVisibility(View.GONE);
                } else {
                    hoder.iv_call_mivolix.setVisibility(View.VISIBLE);
                }
                // Tags the icon with the current position. The click handler compares its captured
                // position with this tag, and both are reset on every bind of this row, so a click
                // acts on the message the row currently shows.
                hoder.iv_call_mivolix.setTag(position);
                // A new listener replaces the previous one on each bind, so the messageInfo it
                // captures always belongs to the row's current message.
                hoder.iv_call_mivolix.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Integer.valueOf(position).equals(v.getTag())) {
                            //先弹出拨打电话的确认对话框
                            showCallDialog(messageInfo.getMobile(), messageInfo.getOperator());
                        }
                    }
                });

                hoder.iv_look_payment_info.setVisibility(View.GONE);
                hoder.tv_text.setText("掌柜正在为您找货，请耐心等待。");
                List<RequirementItem> markets3 = messageInfo.getItems();
                // Clears child views left over from the message this row showed before; without
                // this, a recycled row would show both the old items and the new ones.
                if (hoder.ll_add_order_infos.getChildCount() > 0) {
                    hoder.ll_add_order_infos.removeAllViews();
                }

                // A null or empty item list hides the whole order block.
                if (markets3 != null && markets3.size() > 0) {
                    hoder.total_rela.setVisibility(View.VISIBLE);
                    // Running total of item weights; items with a blank weight add nothing. For
                    // example, weights "2.5", "3" and "" give 5.5.
                    double weight = 0;
                    for (int i = 0; i < markets3.size(); i++) {
                        RequirementItem marketInfo = markets3.get(i);
                        // Inflated with a null parent, so the root layout_* attributes of
                        // item_market are not applied and the child gets the LinearLayout defaults
                        // when it is added.
                        View orderView = LayoutInflater.from(context).inflate(R.layout.item_market, null);


                        TextView tv_name = (TextView) orderView.findViewById(R.id.tv_name);
                        tv_name.setText(marketInfo.getCategoryName());

                        View view2 = orderView.findViewById(R.id.divide);
                        // Hides the divider under the last item only, so with three items the
                        // first two show it.
                        if (i == markets3.size() - 1) {
                            view2.setVisibility(View.GONE);
                        } else {
                            view2.setVisibility(View.VISIBLE);
                        }
                        TextView tv_dun = (TextView) orderView.findViewById(R.id.tv_dun);
                        tv_dun.setText("报价中");

                        TextView tv_price = (TextView) orderView.findViewById(R.id.tv_price);
                        tv_price.setVisibility(View.GONE);

                        TextView tv_norms = (TextView) orderView.findViewById(R.id.tv_norms);
                        String spec_text = getSpecText(marketInfo);
                        tv_norms.setText(spec_text);

                        TextView tv_address = (TextView) orderView.findViewById(R.id.tv_address);
                        if (marketInfo.getWeight() != null && !marketInfo.getWeight().equals("")) {
                            // parseDouble throws NumberFormatException on a non-numeric weight,
                            // which aborts the whole getView call.
                            weight += Double.parseDouble(marketInfo.getWeight());
                            tv_address.setText(AppUtils.trimZeros(marketInfo.getWeight()) + "吨");
                        } else {
                            // A blank weight gets a placeholder in place of the number, keeping
                            // the unit suffix.
                            tv_address.setText("--吨");
                        }
                        TextView tv_material = (TextView) orderView.findViewById(R.id.tv_material);
                        tv_material.setText(marketInfo.getMaterialName());

                        TextView tv_company = (TextView) orderView.findViewById(R.id.tv_company);
                        tv_company.setText(marketInfo.getFactoryName());



                        hoder.ll_add_order_infos.addView(orderView);
                    }

                    // The summed weight is formatted with formatDouble, then passed through
                    // trimZeros, and given the same unit suffix as the item rows.
                    hoder.tv_weight.setText(AppUtils.trimZeros(AppUtils.formatDouble(weight)) + "吨");
                    hoder.tv_totalPrice.setText("报价中");
                } else {
                    hoder.total_rela.setVisibility(View.GONE);
                }

                break;
            // Case 2 (type "6") is the order-created row: it shows the payment-info icon and each
            // item's price, and the total comes from the message amount.
            case 2:
                hoder.tv_info_time.setVisibility(View.VISIBLE);
                created = messageInfo.getCreatedStr();
                created = created.substring(5, 16);
                hoder.tv_info_time.setText(created);
                hoder.ll_detail.setVisibility(View.VISIBLE);
                hoder.iv_look_payment_info.setVisibility(View.VISIBLE);
                hoder.tv_text.setText("您的订单已经生成。");
                // The payment icon's click handler below opens PaymentInfoActivity without passing
                // any data from this message.
                hoder.iv_look_payment_info.setTag(position);

                final String phone2 = messageInfo.getMobile();
                if (phone2 == null || phone2.equals("")) {
                    hoder.iv_call_mivolix.setVisibility(View.GONE);
                } else {
                    hoder.iv_call_mivolix.setVisibility(View.VISIBLE);
                }
                hoder.iv_call_mivolix.setTag(position);


                hoder.iv_look_payment_info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PaymentInfoActivity.class);
                        context.startActivity(intent);
                    }
                });

                // Same tag check as in case 1: the captured position must equal the icon's current
                // tag before the dialog opens.
                hoder.iv_call_mivolix.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Integer.valueOf(position).equals(v.getTag())) {
                            //先弹出拨打电话的确认对话框
                            showCallDialog(messageInfo.getMobile(), messageInfo.getOperator());
                        }
                    }
                });

                // Declared at case scope; cases 4 and 5 use differently named totals because the
                // whole switch shares one scope.
                double weight = 0;
                if (hoder.ll_add_order_infos.getChildCount() > 0) {
                    hoder.ll_add_order_infos.removeAllViews();
                }
                List<RequirementItem> markets = messageInfo.getItems();
                if (markets != null && markets.size() > 0) {
                    hoder.total_rela.setVisibility(View.VISIBLE);


                    // Each item becomes one inflated item_market child, appended in list order.
                    for (int i = 0; i < markets.size(); i++) {
                        RequirementItem marketInfo = markets.get(i);
                        View orderView = LayoutInflater.from(context).inflate(R.layout.item_market, null);

                        TextView tv_name = (TextView) orderView.findViewById(R.id.tv_name);

                        tv_name.setText(marketInfo.getCategoryName());

                        TextView tv_price = (TextView) orderView.findViewById(R.id.tv_price);
                        tv_price.setVisibility(View.VISIBLE);

                        View view2 = orderView.findViewById(R.id.divide);
                        if (i == markets.size() - 1) {
                            view2.setVisibility(View.GONE);
                        } else {
                            view2.setVisibility(View.VISIBLE);
                        }
                        // A blank price shows a placeholder; otherwise the price follows a
                        // currency sign.
                        if (marketInfo.getPrice() != null && !marketInfo.getPrice().equals("")) {
                            tv_price.setText("￥" + marketInfo.getPrice());
                        } else {
                            tv_price.setText("--");
                        }
                        tv_price.setTextColor(context.getResources().getColor(R.color.text_orange));


                        TextView tv_norms = (TextView) orderView.findViewById(R.id.tv_norms);
                        String spec_text = getSpecText(marketInfo);
                        tv_norms.setText(spec_text);

                        TextView tv_address = (TextView) orderView.findViewById(R.id.tv_address);
                        // Here the weight text is set before the blank check; the check below only
                        // decides whether the weight is added to the total.
                        tv_address.setText(AppUtils.trimZeros(marketInfo.getWeight()) + "吨");
                        if (marketInfo.getWeight() != null && !marketInfo.getWeight().equals("")) {
                            weight += Double.parseDouble(marketInfo.getWeight());
                        }
                        TextView tv_material = (TextView) orderView.findViewById(R.id.tv_material);
                        tv_material.setText(marketInfo.getMaterialName());

                        TextView tv_company = (TextView) orderView.findViewById(R.id.tv_company);
                        tv_company.setText(marketInfo.getFactoryName());

                        hoder.ll_add_order_infos.addView(orderView);
                    }

                    hoder.tv_weight.setText(AppUtils.trimZeros(AppUtils.formatDouble(weight)) + "吨");
                    // The total price is the message's amount as given, not a sum of the item
                    // prices.
                    hoder.tv_totalPrice.setText("￥" + messageInfo.getAmount());
                    hoder.tv_totalPrice.setTextColor(context.getResources().getColor(R.color.text_orange));
                } else {
                    hoder.total_rela.setVisibility(View.GONE);
                }

                break;
            // Case 3 (type "3") is the help-request row on its own layout. It shows the request
            // text, one line for each attached file name, and the call icon.
            case 3:
                viewHolderFile.tv_info_time.setVisibility(View.VISIBLE);
                created = messageInfo.getCreatedStr();
                created = created.substring(5, 16);
                viewHolderFile.tv_info_time.setText(created);

                // A blank request hides its text and makes the file block invisible while keeping
                // its space. The file check below runs afterwards and can still switch the block
                // to GONE.
                if (messageInfo.getRequest() == null || messageInfo.getRequest().equals("")) {
                    viewHolderFile.tv_help_request.setVisibility(View.GONE);
                    viewHolderFile.ll_add_file_view1.setVisibility(View.INVISIBLE);
                } else {
                    viewHolderFile.tv_help_request.setVisibility(View.VISIBLE);
                    viewHolderFile.tv_help_request.setText(messageInfo.getRequest());
                    viewHolderFile.ll_add_file_view1.setVisibility(View.VISIBLE);
                }

                // With no file URL the file block is taken out of the layout; otherwise each
                // comma-separated URL becomes one row showing the name FileUtils.getFileName gives
                // for it.
                if (messageInfo.getFileUrl() == null || messageInfo.getFileUrl().equals("")) {
                    viewHolderFile.ll_add_file_view1.setVisibility(View.GONE);
                } else {
                    String[] orderFiles1 = AppUtils.splitComma(messageInfo.getFileUrl());
                    // Removes file rows left from a previous message before this message's rows
                    // are added.
                    if (viewHolderFile.ll_add_file_infos.getChildCount() > 0) {
                        viewHolderFile.ll_add_file_infos.removeAllViews();
                    }
                    for (int i = 0; i < orderFiles1.length; i++) {
                        View orderView = LayoutInflater.from(context).inflate(R.layout.item_file_name, null);

                        TextView filename = (TextView) orderView.findViewById(R.id.tv_file_name);

                        filename.setText(FileUtils.getFileName(orderFiles1[i]));

                        viewHolderFile.ll_add_file_infos.addView(orderView);
                    }
                }

                // The call icon follows the same visibility rule as on the info rows: a null or
                // empty number hides it.
                final String phone1 = messageInfo.getMobile();
                if (phone1 == null || phone1.equals("")) {
                    viewHolderFile.iv_call_mivolix.setVisibility(View.GONE);
                } else {
                    viewHolderFile.iv_call_mivolix.setVisibility(View.VISIBLE);
                }
                viewHolderFile.iv_call_mivolix.setTag(position);

                // The listener and the tag check work as on the info rows, but through the file
                // holder's own icon.
                viewHolderFile.iv_call_mivolix.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Integer.valueOf(position).equals(v.getTag())) {
                            //先弹出拨打电话的确认对话框
                            showCallDialog(messageInfo.getMobile(), messageInfo.getOperator());
                        }
                    }
                });

                break;
            // Case 4 (type "7") is the completed-order row. Its items are listed as in case 2,
            // with prices and the message amount in orange, but there is no payment-info icon.
            case 4:
                hoder.tv_info_time.setVisibility(View.VISIBLE);
                created = messageInfo.getCreatedStr();
                created = created.substring(5, 16);
                hoder.tv_info_time.setText(created);
                hoder.ll_detail.setVisibility(View.VISIBLE);
                hoder.iv_look_payment_info.setVisibility(View.GONE);

                final String phone1_2 = messageInfo.getMobile();
                if (phone1_2 == null || phone1_2.equals("")) {
                    hoder.iv_call_mivolix.setVisibility(View.GONE);
                } else {
                    hoder.iv_call_mivolix.setVisibility(View.VISIBLE);
                }
                hoder.iv_call_mivolix.setTag(position);

                hoder.iv_call_mivolix.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Integer.valueOf(position).equals(v.getTag())) {
                            //先弹出拨打电话的确认对话框
                            showCallDialog(messageInfo.getMobile(), messageInfo.getOperator());
                        }
                    }
                });

                hoder.tv_text.setText("您的订单已经完成。");
                double weight7 = 0;
                if (hoder.ll_add_order_infos.getChildCount() > 0) {
                    hoder.ll_add_order_infos.removeAllViews();
                }
                List<RequirementItem> markets7 = messageInfo.getItems();
                if (markets7 != null && markets7.size() > 0) {
                    hoder.total_rela.setVisibility(View.VISIBLE);
                    for (int i = 0; i < markets7.size(); i++) {
                        RequirementItem marketInfo = markets7.get(i);
                        View orderView = LayoutInflater.from(context).inflate(R.layout.item_market, null);

                        TextView tv_name = (TextView) orderView.findViewById(R.id.tv_name);

                        tv_name.setText(marketInfo.getCategoryName());


                        View view2 = orderView.findViewById(R.id.divide);
                        if (i == markets7.size() - 1) {
                            view2.setVisibility(View.GONE);
                        } else {
                            view2.setVisibility(View.VISIBLE);
                        }
                        TextView tv_price = (TextView) orderView.findViewById(R.id.tv_price);
                        tv_price.setVisibility(View.VISIBLE);
                        tv_price.setTextColor(context.getResources().getColor(R.color.text_orange));
                        // A blank item price shows a placeholder instead of the currency sign and
                        // value.
                        if (marketInfo.getPrice() != null && !marketInfo.getPrice().equals("")) {
                            tv_price.setText("￥" + marketInfo.getPrice());
                        } else {
                            tv_price.setText("--");
                        }


                        TextView tv_norms = (TextView) orderView.findViewById(R.id.tv_norms);
                        String spec_text = getSpecText(marketInfo);
                        tv_norms.setText(spec_text);

                        TextView tv_address = (TextView) orderView.findViewById(R.id.tv_address);
                        // As in case 2, the weight text is set before the blank check.
                        tv_address.setText(AppUtils.trimZeros(marketInfo.getWeight()) + "吨");
                        if (marketInfo.getWeight() != null && !marketInfo.getWeight().equals("")) {
                            weight7 += Double.parseDouble(marketInfo.getWeight());
                        }
                        TextView tv_material = (TextView) orderView.findViewById(R.id.tv_material);
                        tv_material.setText(marketInfo.getMaterialName());

                        TextView tv_company = (TextView) orderView.findViewById(R.id.tv_company);
                        tv_company.setText(marketInfo.getFactoryName());

                        hoder.ll_add_order_infos.addView(orderView);
                    }

                    hoder.tv_weight.setText(AppUtils.trimZeros(AppUtils.formatDouble(weight7)) + "吨");
                    hoder.tv_totalPrice.setText("￥" + messageInfo.getAmount());
                    hoder.tv_totalPrice.setTextColor(context.getResources().getColor(R.color.text_orange));
                } else {
                    hoder.total_rela.setVisibility(View.GONE);
                }
                break;
            // Case 5 (type "8") is the cancelled-inquiry row. Item texts and totals are drawn in
            // gray, and missing values show placeholders.
            case 5:
                hoder.tv_info_time.setVisibility(View.VISIBLE);
                created = messageInfo.getCreatedStr();
                created = created.substring(5, 16);
                hoder.tv_info_time.setText(created);
                hoder.ll_detail.setVisibility(View.VISIBLE);
                hoder.iv_look_payment_info.setVisibility(View.GONE);


                final String phone1_3 = messageInfo.getMobile();
                if (phone1_3 == null || phone1_3.equals("")) {
                    hoder.iv_call_mivolix.setVisibility(View.GONE);
                } else {
                    hoder.iv_call_mivolix.setVisibility(View.VISIBLE);
                }
                hoder.iv_call_mivolix.setTag(position);

                hoder.iv_call_mivolix.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Integer.valueOf(position).equals(v.getTag())) {
                            //先弹出拨打电话的确认对话框
                            showCallDialog(messageInfo.getMobile(), messageInfo.getOperator());
                        }
                    }
                });

                hoder.tv_text.setText("您的询价已取消，如需帮助请联系示例商家。");
                double weight8 = 0;
                if (hoder.ll_add_order_infos.getChildCount() > 0) {
                    hoder.ll_add_order_infos.removeAllViews();
                }
                Log.d("InfoAdapter", "getView: size1" + messageInfo.toString());
                List<RequirementItem> markets8 = messageInfo.getItems();
                if (markets8 != null && markets8.size() > 0) {
                    hoder.total_rela.setVisibility(View.VISIBLE);

                    // Each child's text views get gray explicitly, because item_market's default
                    // colors are left in place by the other cases.
                    for (int i = 0; i < markets8.size(); i++) {
                        RequirementItem marketInfo = markets8.get(i);
                        View orderView = LayoutInflater.from(context).inflate(R.layout.item_market, null);

                        View view2 = orderView.findViewById(R.id.divide);
                        if (i == markets8.size() - 1) {
                            view2.setVisibility(View.GONE);
                        } else {
                            view2.setVisibility(View.VISIBLE);
                        }


                        TextView tv_name = (TextView) orderView.findViewById(R.id.tv_name);
                        tv_name.setText(marketInfo.getCategoryName());
                        tv_name.setTextColor(context.getResources().getColor(R.color.text_gray));

                        TextView tv_price = (TextView) orderView.findViewById(R.id.tv_price);
                        tv_price.setVisibility(View.VISIBLE);

                        // An item's price shows only when both the price and the message amount
                        // are non-blank, so a message without an amount shows the placeholder for
                        // every item price.
                        if (marketInfo.getPrice() != null && !marketInfo.getPrice().equals("") && messageInfo.getAmount() != null && !messageInfo.getAmount().equals("")) {
                            tv_price.setText("￥" + marketInfo.getPrice());
                        } else {
                            tv_price.setText("--");
                        }
                        tv_price.setTextColor(context.getResources().getColor(R.color.text_gray));
                        TextView tv_norms = (TextView) orderView.findViewById(R.id.tv_norms);
                        String spec_text = getSpecText(marketInfo);
                        tv_norms.setText(spec_text);
                        tv_norms.setTextColor(context.getResources().getColor(R.color.text_gray));
                        TextView tv_address = (TextView) orderView.findViewById(R.id.tv_address);

                        if (marketInfo.getWeight() != null && !marketInfo.getWeight().equals("")) {
                            weight8 += Double.parseDouble(marketInfo.getWeight());
                            tv_address.setText(AppUtils.trimZeros(marketInfo.getWeight()) + "吨");
                        } else {
                            tv_address.setText("--吨");
                        }
                        tv_address.setTextColor(context.getResources().getColor(R.color.text_gray));
                        TextView tv_material = (TextView) orderView.findViewById(R.id.tv_material);
                        tv_material.setText(marketInfo.getMaterialName());
                        tv_material.setTextColor(context.getResources().getColor(R.color.text_gray));
                        TextView tv_company = (TextView) orderView.findViewById(R.id.tv_company);
                        tv_company.setText(marketInfo.getFactoryName());
                        tv_company.setTextColor(context.getResources().getColor(R.color.text_gray));

                        hoder.ll_add_order_infos.addView(orderView);
                    }
                    hoder.tv_weight.setTextColor(context.getResources().getColor(R.color.text_gray));

                    // A blank amount gives a placeholder total rather than a currency sign with
                    // nothing after it.
                    if (messageInfo.getAmount() != null && !messageInfo.getAmount().equals("")) {
                        hoder.tv_totalPrice.setText("￥" + messageInfo.getAmount());
                    } else {
                        hoder.tv_totalPrice.setText("--");
                    }
                    hoder.tv_totalPrice.setTextColor(context.getResources().getColor(R.color.text_gray));

                    // A total of exactly 0, whether from blank weights or weights such as "0",
                    // shows the placeholder instead of a number.
                    if (weight8 == 0) {
                        hoder.tv_weight.setText("--吨");
                    } else {
                        hoder.tv_weight.setText(AppUtils.trimZeros(AppUtils.formatDouble(weight8)) + "吨");
                    }

                } else {
                    hoder.total_rela.setVisibility(View.GONE);
                }

                break;
            // Case 6 (type "2") is the photo row. The comma-separated file URLs feed a nested
            // grid, and tapping a photo opens the viewer at that photo's index.
            case 6:
                viewHolerPhoto.tv_info_time.setVisibility(View.VISIBLE);
                created = messageInfo.getCreatedStr();
                created = created.substring(5, 16);
                viewHolerPhoto.tv_info_time.setText(created);
                // The rl_info_photo container is hidden on every bind; the row shows only the time
                // and the grid.
                viewHolerPhoto.rl_info_photo.setVisibility(View.GONE);

                // The fixed-size list from Arrays.asList goes to the grid adapter. photoLists is a
                // separate ArrayList because putStringArrayListExtra takes an ArrayList.
                String[] orderFiles = AppUtils.splitComma(messageInfo.getFileUrl());
                List<String> list = Arrays.asList(orderFiles);

                final ArrayList<String> photoLists = new ArrayList<String>(Arrays.asList(orderFiles));

                // A new grid adapter is made on each bind, so a recycled row always shows this
                // message's photos.
                PhotoSelectAdapter photoSelectAdapter = new PhotoSelectAdapter(context, list, 9, false);
                viewHolerPhoto.info_grid.setAdapter(photoSelectAdapter);
                viewHolerPhoto.info_grid.setTag(position);
                // Copied because the callback's own position parameter, which is the tapped
                // photo's index, hides the row position inside the listener.
                final int positions = position;
                viewHolerPhoto.info_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Log.d("InfoAdapter", "onItemClick: " + positions + " " + parent.getTag());
                        // The grid's tag and positions are both set during this bind, so they
                        // match for the row currently shown.
                        if (Integer.valueOf(positions).equals(parent.getTag())) {
                            //先打开照片浏览界面
                            Intent intent = new Intent(context, ViewPhotoLookActivity.class);
                            // Here position is the index of the tapped photo within photoLists,
                            // and the viewer opens at that index.
                            intent.putExtra("index", position);
                            intent.putStringArrayListExtra("photo", photoLists);
                            context.startActivity(intent);

                        }
                    }
                });
                break;
            // Case 7 (type "4") is the buy-again row on its own layout. Items show a fixed
            // pending-confirmation label in orange instead of a price, and the total price shows
            // the same label.
            case 7:
                viewHolerBugAgain.tv_info_time.setVisibility(View.VISIBLE);
                created = messageInfo.getCreatedStr();
                created = created.substring(5, 16);
                viewHolerBugAgain.tv_info_time.setText(created);

                // The total for this case starts at zero and counts only non-blank weights, as in
                // the other cases.
                double weight2 = 0;
                List<RequirementItem> markets2 = messageInfo.getItems();
                if (viewHolerBugAgain.ll_add_order_infos.getChildCount() > 0) {
                    viewHolerBugAgain.ll_add_order_infos.removeAllViews();
                }
                if (markets2 != null && markets2.size() > 0) {
                    viewHolerBugAgain.total_rela.setVisibility(View.VISIBLE);
                    for (int i = 0; i < markets2.size(); i++) {
                        RequirementItem marketInfo = markets2.get(i);
                        View orderView = LayoutInflater.from(context).inflate(R.layout.item_market, null);

                        View view2 = orderView.findViewById(R.id.divide);
                        if (i == markets2.size() - 1) {
                            view2.setVisibility(View.GONE);
                        } else {
                            view2.setVisibility(View.VISIBLE);
                        }
                        TextView tv_name = (TextView) orderView.findViewById(R.id.tv_name);

                        tv_name.setText(marketInfo.getCategoryName());


                        TextView tv_price = (TextView) orderView.findViewById(R.id.tv_price);
                        // INVISIBLE rather than GONE keeps the price's space in the item row,
                        // unlike case 1, which removes it.
                        tv_price.setVisibility(View.INVISIBLE);

                        TextView dun = (TextView) orderView.findViewById(R.id.tv_dun);
                        dun.setText("待确认");
                        dun.setTextColor(context.getResources().getColor(R.color.text_orange));
                        TextView tv_norms = (TextView) orderView.findViewById(R.id.tv_norms);
                        String spec_text = getSpecText(marketInfo);
                        tv_norms.setText(spec_text);

                        TextView tv_address = (TextView) orderView.findViewById(R.id.tv_address);
                        if (marketInfo.getWeight() != null && !marketInfo.getWeight().equals("")) {
                            weight2 += Double.parseDouble(marketInfo.getWeight());
                            tv_address.setText(AppUtils.trimZeros(marketInfo.getWeight()) + "吨");
                        } else {
                            tv_address.setText("--吨");
                        }


                        TextView tv_material = (TextView) orderView.findViewById(R.id.tv_material);
                        tv_material.setText(marketInfo.getMaterialName());

                        TextView tv_company = (TextView) orderView.findViewById(R.id.tv_company);
                        tv_company.setText(marketInfo.getFactoryName());

                        viewHolerBugAgain.ll_add_order_infos.addView(orderView);
                    }
                    // As in case 5, a zero total shows the weight placeholder.
                    if (weight2 == 0) {
                        viewHolerBugAgain.tv_weight.setText("--吨");
                    } else {
                        viewHolerBugAgain.tv_weight.setText(AppUtils.trimZeros(AppUtils.formatDouble(weight2)) + "吨");
                    }
                    viewHolerBugAgain.tv_totalPrice.setText("待确认");

                } else {
                    viewHolerBugAgain.total_rela.setVisibility(View.GONE);
                }
                break;
        }
        // A type -1 row is also returned here, inflated as an info row but left unfilled, because
        // the switch has no case for it.
        return view;
    }

    /**
     * Joins the non-blank spec values with "*". For example, specs "10", "20" and "" give "10*20".
     * A blank first spec followed by "20" gives "*20", because the later parts always add a
     * leading star. If all three are blank, the result is an empty string.
     */
    private String getSpecText(RequirementItem marketInfo) {
        String spec_text = "";
        if (marketInfo.getSpec1() != null && !marketInfo.getSpec1().equals("")) {
            spec_text = marketInfo.getSpec1();
        }

        if (marketInfo.getSpec2() != null && !marketInfo.getSpec2().equals("")) {
            spec_text = spec_text + "*" + marketInfo.getSpec2();
        }

        if (marketInfo.getSpec3() != null && !marketInfo.getSpec3().equals("")) {
            spec_text = spec_text + "*" + marketInfo.getSpec3();
        }
        return spec_text;
    }

    class ViewHolerInfo {
        @Bind(R.id.tv_info_text)
        TextView tv_text;
        @Bind(R.id.tv_info_time)
        TextView tv_info_time;
        @Bind(R.id.iv_call_mivolix)
        ImageView iv_call_mivolix;
        @Bind(R.id.iv_look_payment_info)
        ImageView iv_look_payment_info;
        @Bind(R.id.ll_add_order_infos)
        LinearLayout ll_add_order_infos;
        /**
         * Bound to id ll_add_order_info and shown or hidden as a whole, depending on whether the
         * message has items.
         */
        @Bind(R.id.ll_add_order_info)
        LinearLayout total_rela;
        @Bind(R.id.ll_detail)
        LinearLayout ll_detail;
        @Bind(R.id.tv_weight)
        TextView tv_weight;
        @Bind(R.id.tv_totalPrice)
        TextView tv_totalPrice;

        /**
         * Binding runs once per inflated row; recycled rows reuse these fields instead of
         * searching by id again.
         */
        public ViewHolerInfo(View view) {
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Holder for item_message_help, used only by type 3 rows.
     */
    class ViewHolderFile {
        @Bind(R.id.tv_help_request)
        TextView tv_help_request;
        @Bind(R.id.tv_info_time)
        TextView tv_info_time;
        @Bind(R.id.ll_add_file_infos)
        LinearLayout ll_add_file_infos;
        @Bind(R.id.iv_call_mivolix)
        ImageView iv_call_mivolix;
        /**
         * Wraps the file block; getView switches it among VISIBLE, INVISIBLE and GONE.
         */
        @Bind(R.id.ll_add_file_view1)
        View ll_add_file_view1;

        public ViewHolderFile(View view) {
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Holder for item_info_photo, used only by type 6 rows.
     */
    class ViewHolerPhoto {
        @Bind(R.id.tv_info_time)
        TextView tv_info_time;
        @Bind(R.id.rl_info_photo)
        RelativeLayout rl_info_photo;
        @Bind(R.id.info_grid)
        GridView info_grid;

        public ViewHolerPhoto(View view) {
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Holder for item_buy_again, used only by type 7 rows; it has no call icon and no status text.
     */
    class ViewHolerBugAgain {
        @Bind(R.id.ll_add_order_infos)
        LinearLayout ll_add_order_infos;
        @Bind(R.id.tv_weight)
        TextView tv_weight;
        @Bind(R.id.ll_add_order_info)
        LinearLayout total_rela;
        @Bind(R.id.tv_info_time)
        TextView tv_info_time;
        @Bind(R.id.tv_totalPrice)
        TextView tv_totalPrice;

        public ViewHolerBugAgain(View view) {
            ButterKnife.bind(this, view);
        }
    }


    /**
     * 显示呼叫客服，和取消的对话框
     */
    private void showCallDialog(final String number, String operator) {


        // A new dialog is built on every tap and stored in the field. The listener dismisses
        // through that field, so it closes the dialog made by the latest call.
        dialog = new ConfirmDialog(context, new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                if (number != null && !number.equals("")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + number));
                    context.startActivity(intent);
                }
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        }, R.style.MyDialog, "示例商家 " + operator + " 为您服务\n" + number + "", "再考虑下", "拨打电话");
        dialog.show();
        // With cancelable false, the back key and outside taps do not close the dialog, so it
        // closes only through its two buttons.
        dialog.setCancelable(false);


    }
}
