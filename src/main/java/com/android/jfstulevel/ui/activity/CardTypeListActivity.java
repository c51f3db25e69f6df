/*
 * Lets the user pick one name from a dictionary category chosen by the "flag" extra, either card
 * types or password questions, and hands the chosen name and its code back to the caller. init
 * reads the flag, sets the title and starts a HandlerTask with this activity as its TaskListener.
 * The task's callbacks then switch loadAnimator between its loading, list, empty and failure
 * children. cardTypeList, loadAnimator and selectedText are bound by CardTypeListActivity_ before
 * init runs.
 */
package com.android.jfstulevel.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.android.jfstulevel.R;
import com.android.jfstulevel.ui.adapter.ExamPointAdapter;
import com.android.jfstulevel.util.DictionaryRepository;
import com.common.core.task.HandlerTask;
import com.common.core.task.TaskListener;
import com.common.core.util.AppUtils;

import java.util.List;

public class CardTypeListActivity extends BaseActivity implements TaskListener {
	private HandlerTask dataLoader = null;
	ListView cardTypeList;
	/**
	 * Child indexes used below: 0 shows the list, 1 the loading view, 2 the empty result and 3 the
	 * load failure with its retry target.
	 */
	ViewAnimator loadAnimator;
	TextView selectedText;

	/**
	 * Category key compared with "CARDTYPE" and "PWDQUESTION" for the title, and passed to every
	 * DictionaryRepository lookup.
	 */
	private String flag = "";
	private String selectedValue;
	private String selectedCode;

	@Override
	public void init() {
		// The flag is read first because both the title and the dictionary query depend on it.
		readFlag();
		setupTitleBar();
		loadData();
	}

	private void readFlag() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle extras = getIntent().getExtras();
			flag = extras.getString("flag");
		}
	}

	private void setupTitleBar() {
		titleBar = super.findTitleBar(R.id.cardType_titlebar);
		if (flag.equals("CARDTYPE")) {
			titleBar.setTitle(R.string.register_title_zjlx);
		} else if (flag.equals("PWDQUESTION")) {
			titleBar.setTitle(R.string.register_title_mmwt);
		}
	}

	private void loadData() {
		// With no network the task is never started; the failure child is shown, and tapping it
		// calls loadData again, which rechecks the network.
		if (AppUtils.isNetworkAvailable(getApplicationContext())) {
			// 数据加载任务
			dataLoader = HandlerTask.getInstance_(getApplicationContext());
			dataLoader.setListener(this);
			dataLoader.execute();
		} else {
			// 加载失败提示
			showNotice(R.string.message_fail_connect_network);
			loadAnimator.setDisplayedChild(3);
			// 重新加载事件
			findViewById(R.id.va_cardType_load_fail).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							loadData();
						}
					});
		}
	}

	@Override
	public void onBefore() {
		loadAnimator.setDisplayedChild(1);
	}

	@Override
	public void onError(Exception e) {
		// 重新加载事件
		findViewById(R.id.va_cardType_load_fail).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadData();
					}
				});
		loadAnimator.setDisplayedChild(3);
	}

	@Override
	public List<String> onExecute() {
		// Returns the display names for the current flag; the result arrives in onFinish.
		return DictionaryRepository.getInstance().getName(flag,
				null);
	}

	@Override
	public void onFinish(Object obj) {
		// Only an empty List sets isEmpty, so a null result or an empty list both end on child 2.
		boolean isEmpty = false;
		if (obj instanceof List<?>) {
			isEmpty = ((List<?>) obj).isEmpty();
		}
		if (obj != null && !isEmpty) {
			loadAnimator.setDisplayedChild(0);
			final List<String> list = (List<String>) obj;
			cardTypeList.setAdapter(new ExamPointAdapter(this, list));
			cardTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The clicked position indexes the same list given to the adapter, and the
					// code is then looked up by that name within the flag's category.
					selectedValue = list.get(position);
					selectedText.setText(selectedValue);
					selectedCode = DictionaryRepository.getInstance().getCode(
							flag, selectedValue);
					returnResult();
				}
			});
		} else {
			loadAnimator.setDisplayedChild(2);
		}
	}

	private void returnResult() {
		// setResult delivers only the "value" and "code" extras to whichever activity started this
		// one for a result; the class named in the Intent does not choose the receiver.
		Intent intent = new Intent(this, GetBackPwdActivity_.class);
		intent.putExtra("value", selectedValue);
		intent.putExtra("code", selectedCode);
		setResult(RESULT_OK, intent);
		finish();
	}
}
