/*
 * Shows an applicant's confirmation details. The card number is read from UserPrefs and a
 * ConfirmEntity is loaded for it. The result fills the name and number labels, a JustifyTextView
 * of hint texts with the confirm time window and a place name, and a grid of subject names.
 * Loading and display run through BaseLoadFragment: fetchData stores cardNum, and renderEntity
 * reads it later. Tapping the address label opens a map search for the place name.
 */
package com.android.jfstulevel.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.android.jfstulevel.R;
import com.android.jfstulevel.entity.ConfirmEntity;
import com.android.jfstulevel.entity.SignupSubject;
import com.android.jfstulevel.service2.AccountManager;
import com.android.jfstulevel.service2.ExamServiceImpl;
import com.android.jfstulevel.ui.adapter.SubjectApplyAdapter;
import com.android.jfstulevel.ui.widget.JustifyTextView;
import com.android.jfstulevel.util.DictionaryRepository;
import com.android.jfstulevel.cache.UserPrefs;
import com.common.ui.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class LocalConfirmFragment extends BaseLoadFragment
{
    TextView usernameText;
    TextView examineeText;
    TextView time1Text;
    TextView time2Text;
    TextView addrText;
    JustifyTextView confirmInfo;
    NoScrollGridView subjectGrid;
    private SubjectApplyAdapter subjectAdapter;
    private String addrName;
    /**
     * Set in loadConfirm and read in renderEntity, so it holds the number the shown data was
     * fetched for.
     */
    private String cardNum;

    @Override
    void showData(Object data)
    {
        renderEntity((ConfirmEntity) data);
    }

    @Override
    Object fetchData()
    {
        return loadConfirm();
    }

    ConfirmEntity loadConfirm()
    {
        UserPrefs userPrefs = new UserPrefs(activity);
        cardNum = userPrefs.CardNum().get();
        return new ExamServiceImpl().loadConfirmData(cardNum);
    }

    @Override
    int getLayoutRes()
    {
        return R.layout.tab_item_fragment_localconfirm;
    }

    void renderEntity(ConfirmEntity entity)
    {
        initViews();
        usernameText.setText(entity.getKsName());
        examineeText.setText(cardNum);

        // Begin and end times, in that order, become the colored parts of the info text.
        String[] times = {entity.getTime().getConfirmBeginTime(), entity.getTime().getConfirmEndTime()};
        // addrName also feeds openMap when the label is tapped; getBmdName turns a missing name
        // into "" so neither gets null.
        addrName = getBmdName(entity.getBmdbh());
        bindInfo(times, addrName);
        showSubjects(entity);
    }

    private void bindInfo(String[] times, String addr)
    {
        String[] infos = activity.getResources().getStringArray(R.array.applyHintTexts_2);
        // The first hint text is a format string, filled here with ksjh from the cached account
        // info.
        infos[0] = String.format(infos[0], new AccountManager().getCachedInfo().getKsjh());
        confirmInfo.setAddr(addr);
        confirmInfo.setNormalRes(infos);
        confirmInfo.setColoredRes(times);
        confirmInfo.init(true);
    }

    private void initViews()
    {
        usernameText = (TextView) getView().findViewById(R.id.localConfirmUsername);
        examineeText = (TextView) getView().findViewById(R.id.localConfirmExaminee);
        time1Text = (TextView) getView().findViewById(R.id.lc_txt_time1);
        time2Text = (TextView) getView().findViewById(R.id.lc_txt_time2);
        addrText = (TextView) getView().findViewById(R.id.lc_txt_addr);
        confirmInfo = (JustifyTextView) getView().findViewById(R.id.lc_txt_confirm_info);
        addrText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                openMap(addrName);
            }
        });
        subjectGrid = (NoScrollGridView) getView().findViewById(R.id.localConfirmSubject);
    }

    private void showSubjects(ConfirmEntity entity)
    {
        List<String> list = buildSubjectNames(entity);
        // With no subject, no adapter is set and the grid stays empty.
        if (list != null) {
            subjectAdapter = new SubjectApplyAdapter(activity, list, 4082);
            subjectGrid.setAdapter(subjectAdapter);
        }
    }

    private String getBmdName(String bmdbh)
    {
        String name = DictionaryRepository.getInstance().getBmdBycode(bmdbh);
        return name == null ? "" : name;
    }

    /**
     * Gives null when the entity has no subject; otherwise always eleven entries, KM1 to KM11 in
     * order, each mapped to its name through DictionaryRepository.
     */
    private List<String> buildSubjectNames(ConfirmEntity entity)
    {
        SignupSubject subject = entity.getSubject();
        List<String> list = null;
        if (subject != null) {
            list = new ArrayList<String>();
            list.add(getSubjectName(subject.getKM1()));
            list.add(getSubjectName(subject.getKM2()));
            list.add(getSubjectName(subject.getKM3()));
            list.add(getSubjectName(subject.getKM4()));
            list.add(getSubjectName(subject.getKM5()));
            list.add(getSubjectName(subject.getKM6()));
            list.add(getSubjectName(subject.getKM7()));
            list.add(getSubjectName(subject.getKM8()));
            list.add(getSubjectName(subject.getKM9()));
            list.add(getSubjectName(subject.getKM10()));
            list.add(getSubjectName(subject.getKM11()));
        }
        return list;
    }

    private String getSubjectName(String subCode)
    {
        return DictionaryRepository.getInstance().getKmName(subCode);
    }

    private void openMap(String addr)
    {
        // startActivity throws when no app can handle the URI; the catch then shows a notice
        // instead of crashing.
        try {
            StringBuffer stringBuffer = new StringBuffer();
            // Builds a geo URI that searches by name rather than at a fixed point, e.g. "A B"
            // becomes "geo:0,0?q=A%20B".
            stringBuffer.append("geo:0,0?").append("q=").append(Uri.encode(addr));
            Uri uri = Uri.parse(stringBuffer.toString());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e1) {
            e1.printStackTrace();
            activity.showNotice("未检测到第三方地图");
        }
    }
}
