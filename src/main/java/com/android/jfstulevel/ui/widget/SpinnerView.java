/*
 * A drop-down chooser: a TextView shows the current item or a "-- ... --" placeholder, and a tap
 * on it opens a PopupWindow with a ListView of the items. Tapping a row closes the popup, shows
 * that item and passes its text and index to the listener. The tap handler uses popupWindow, which
 * only setAdapterList creates, so that call must come before the first tap. selectedIndex keeps
 * the requested position even before items arrive, and each new popup marks that row as checked.
 */
package com.android.jfstulevel.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.jfstulevel.R;

/**
 * 选择列表
 */
public class SpinnerView extends LinearLayout {
    private String defaultText;
    private TextView textView;
    private PopupWindow popupWindow;
    private String[] items;
    private OnItemCheckedListener listener = null;
    /**
     * -1 means nothing is chosen yet.
     */
    private int selectedIndex = -1; // 默认不选中

    public SpinnerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupViews();
    }

    public SpinnerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpinnerView(Context context) {
        this(context, null, 0);
    }

    /**
     * 设置用来弹出列表显示的内容
     *
     * @param items String[] items 需要显示的内容
     */
    public void setAdapterList(String[] items) {
        this.items = items;
        setupPopup();
    }

    /**
     * 设置默认的显示内容
     */
    public void setDefaultText(String text) {
        // Null or empty text keeps the earlier default; for example "city" shows as "-- city --".
        if (!TextUtils.isEmpty(text)) {
            defaultText = text;
        }
        String txt = TextUtils.isEmpty(defaultText) ? "-- 请选择 --" : String.format("-- %s --", defaultText);
        setSelectedText(txt);
    }

    private void setSelectedText(String txt) {
        textView.setText(txt);
    }

    /**
     * 设置监听器
     */
    public void setIOnItemSelectedListener(OnItemCheckedListener listener) {
        this.listener = listener;
    }

    /**
     * 设置选中项
     */
    public void setSelection(int position) {
        // The position is stored even when items is null, but the text only changes once items
        // exist. The listener is not called here.
        selectedIndex = position;
        if (items != null) {
            int len = items.length;
            if (position >= 0 && len != 0) {
                // Out-of-range positions wrap around: position 5 with 3 items shows item 2.
                position = position % len;
                setSelectedText(items[position]);
            } else {
                setDefaultText(null);
            }
        }
    }

    private void setupViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.widget_spinner, this);
        textView = (TextView) findViewById(R.id.tv);
        textView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!popupWindow.isShowing()) {
                    popupWindow.setWidth(textView.getWidth());
                    int len = 0;
                    if (items == null) {
                        len = 0;
                    } else {
                        len = items.length;
                    }

                    // One row height per item plus one; with 3 items and a 40 pixel text view the
                    // popup is 160 pixels tall.
                    popupWindow.setHeight((len + 1) * textView.getHeight());
                    popupWindow.showAsDropDown(textView);
                }
            }
        });
        setDefaultText(null);
    }

    private void setupPopup() {
        // Each call builds a new list, adapter and popup from the current items.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_spinner_list, null);
        ListView lv = (ListView) view.findViewById(R.id.lv);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                // Only a valid row updates the text and calls the listener; the popup closes
                // either way.
                if (items != null && position < items.length) {
                    String text = items[position];
                    textView.setText(text);
                    if (listener != null) {
                        listener.onItemChecked(text, position);
                    }
                }
            }
        });
        lv.setFocusable(true);
        lv.setAdapter(new SpinnerListAdapter(getContext(), items));
        popupWindow = new PopupWindow();
        popupWindow.setContentView(view);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, so a touch outside the popup closes it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xB0000000));
        int len;
        if (items == null) {
            len = 0;
        } else {
            len = items.length;
        }
        // With no items, row 0 is passed; otherwise the stored index is reduced modulo the item
        // count.
        lv.setItemChecked(len == 0 ? 0 : (selectedIndex % len), true); // 设置选中项
    }

    private class SpinnerListAdapter extends BaseAdapter {
        private String[] items = null;
        private Context context = null;

        private class ViewHolder {
            TextView label;
        }

        protected SpinnerListAdapter(Context context, String[] items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.length;
        }

        @Override
        public Object getItem(int position) {
            return items == null ? null : items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows keep their holder in the tag, so the label lookup runs only once per
            // row view.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.widget_sp_list_item, null);
                holder.label = (TextView) convertView.findViewById(R.id.itemIv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.label.setText(items[position]);
            return convertView;
        }
    }

    /**
     * Gets the chosen item's text and its index in the items array.
     */
    public interface OnItemCheckedListener {
        public void onItemChecked(String checked, int index);
    }
}
