/*
 * Builds one row of exam-site details in code: the row layout is inflated into this view, and
 * seven string fields of the entity are copied into their TextViews, with empty text in place of
 * any null field. With a null entity the views keep whatever text the layout gives them.
 */
package com.android.jfstulevel.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jfstulevel.R;
import com.android.jfstulevel.entity.KdInfoEntity;

/**
 * 考点item
 */
public class KdInfoItem extends RelativeLayout {
    public KdInfoItem(Context context, KdInfoEntity entity) {
        super(context);
        fillInfo(context, entity);
    }

    private void fillInfo(Context context, KdInfoEntity entity) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated views to this layout, so the findViewById
        // calls below find them.
        inflater.inflate(R.layout.item_layout_kdinfo, this);

        if (entity != null) {
            TextView tvKuName = (TextView) findViewById(R.id.tvKuName);
            tvKuName.setText(entity.getKm() == null ? "" : entity.getKm());
            
            TextView tvExamTime = (TextView) findViewById(R.id.tvExamTime);
            tvExamTime.setText(entity.getKssj() == null ? "" : entity.getKssj());

            TextView tvKdName = (TextView) findViewById(R.id.tvKdName);
            tvKdName.setText(entity.getKdmc() == null ? "" : entity.getKdmc());
            
            TextView tvKdAddr = (TextView) findViewById(R.id.tvKdAddr);
            tvKdAddr.setText(entity.getKddz() == null ? "" : entity.getKddz()); // 地址

            TextView tvKdkaochang = (TextView) findViewById(R.id.tvKdkaochang);
            tvKdkaochang.setText(entity.getKcmc() == null ? "" : entity.getKcmc());

            TextView tvKdkcHao = (TextView) findViewById(R.id.tvKdkcHao);
            tvKdkcHao.setText(entity.getKch() == null ? "" : entity.getKch());

            TextView tvKdZwHao = (TextView) findViewById(R.id.tvKdZwhao);
            tvKdZwHao.setText(entity.getZwh() == null ? "" : entity.getZwh());
        }
    }
}
