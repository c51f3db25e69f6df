/*
 * Shows the signed-in examinee's scores and lets the user switch between the current-exam score
 * type and earlier years. beforeLoad reads the card number and spinner labels and builds an
 * ExamServiceImpl bound to the handler. loadScore fetches current scores when score permission is
 * granted, and showScore binds the views, wires both spinners and renders the entity. Picking
 * another type or year calls loadScoreLast, and handler messages 243 and 244 lead to showScoreInfo
 * or an error notice. selectedType, selectedYear and typeIsDefault are shared between the
 * listeners and the rendering methods.
 */
package com.android.jfstulevel.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jfstulevel.R;
import com.android.jfstulevel.cache.UserPrefs;
import com.android.jfstulevel.entity.PermissionEntity;
import com.android.jfstulevel.entity.ScoreEntity;
import com.android.jfstulevel.entity.ScoreLevel;
import com.android.jfstulevel.service2.AccountManager;
import com.android.jfstulevel.service2.ExamService;
import com.android.jfstulevel.service2.ExamServiceImpl;
import com.android.jfstulevel.ui.adapter.ScoreLevelAdapter;
import com.android.jfstulevel.ui.widget.SpinnerView;
import com.common.core.util.Logger;
import com.common.ui.widget.NoScrollGridView;

import java.util.List;

public class ScoreSelectFragment extends BaseLoadFragment {


	TextView							usernameView;

	TextView							examineeView;

	NoScrollGridView					scoreGrid;

	private String						selectedYear				= "";
	private String						selectedType				= "";

	private SpinnerView					typeSpinner;
	private SpinnerView					yearSpinner;

	private String						cardNum;
	private ExamService				scoreRequester				= null;

	private ScoreLevelAdapter			scoreAdapter;
	private RelativeLayout				scoreLayout;

	private boolean typeIsDefault=false;	
	
	private String[] typeItems;
	private String[] yearItems;

	/**
	 * Message 243 carries a ScoreEntity to render; 244 carries a String array whose index 1 is the
	 * message and index 0 the code, shown as message(code).
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 243:
					showScoreInfo((ScoreEntity) msg.obj);
					break;
				case 244:
					String[] errInfo = (String[]) msg.obj;
					String msgErr = String.format("%s(%s)", errInfo[1], errInfo[0]);
					activity.showNotice(msgErr);
					Logger.e("补考成绩," + msgErr);
					break;
			}
		}
	};

	



	// 数据显示
	@Override
	void showData(Object entity) {
		showScore((ScoreEntity) entity);
	}

	// 数据加载
	@Override
	Object fetchData() {

		return loadScore();
	}
	
	@Override
	public void onStop() {

		super.onStop();
	}


	@Override
	protected void beforeLoad() {


		UserPrefs userPrefs = new UserPrefs(this.activity);
		cardNum = userPrefs.CardNum().get().toUpperCase();
		scoreRequester = new ExamServiceImpl(handler);
	

		typeItems = this.activity.getResources().getStringArray(R.array.scoreSelectType);
		// The first type label is a format string filled with the cached ksjh value; position 0
		// marks the default type in the listeners below.
		typeItems[0]=String.format(typeItems[0], new AccountManager().getCachedInfo().getKsjh());

		yearItems = this.activity.getResources().getStringArray(R.array.scoreSelectYear);

	}

	@Override
	int getLayoutRes() {
		return R.layout.tab_item_fragment_scoreselect;
	}

	// 获取成绩
	ScoreEntity loadScore() {

		ScoreEntity entity;

		if (PermissionEntity.Builder.checkScorePms()) {

			// Recording the default type here means that if the spinner's initial selection
			// reports typeItems[0], it matches selectedType and starts no second load.
			selectedType = typeItems[0];
			entity = this.scoreRequester.loadScoreThis(cardNum);
		}
		else {
			// Without score permission an empty entity is returned, and showScore then skips all
			// view setup.
			entity = new ScoreEntity();
		}
		return entity;
	}

	// 成绩显示
	void showScore(ScoreEntity scoreEntity) {

		// 查询权限
		if (PermissionEntity.Builder.checkScorePms()) {
			
			this.findViews();
			this.setupTypeSpinner();
			this.setupYearSpinner();
			
			showScoreInfo(scoreEntity);

		}
	}

	/*
	 * 获取控件
	 */
	private void findViews() {

		
		usernameView = (TextView) getView().findViewById(R.id.scoreSelectUsername);
		examineeView = (TextView) getView().findViewById(R.id.scoreSelectExaminee);
		scoreGrid = (NoScrollGridView) getView().findViewById(R.id.scoreSelectScore);

		yearSpinner = (SpinnerView) getView().findViewById(R.id.spScoreSelectYear);
		typeSpinner = (SpinnerView) getView().findViewById(R.id.spScoreSelectType);

		scoreLayout = (RelativeLayout) getView().findViewById(R.id.ss_lyot4);

	}

	
	/*
	 * 设置成绩显示布局
	 */
	private void setScoreLayoutVisible(boolean visible) {

		scoreLayout.setVisibility(visible?RelativeLayout.VISIBLE:RelativeLayout.GONE);
		

	}

	
	/*
	 * 配置选考类别
	 */
	private void setupTypeSpinner() {

		typeSpinner.setAdapterList(typeItems);

		typeSpinner.setIOnItemSelectedListener(new SpinnerView.OnItemCheckedListener() {

			@Override
			public void onItemChecked(String value, int position) {

				if (!selectedType.equals(value)) {

					// Back to the default type: the score layout is hidden, the fragment reloads
					// through loadScore, and typeIsDefault makes the next showScoreList build a
					// fresh adapter.
					if(value.equals(typeItems[0]))
					{
						setScoreLayoutVisible(false);
						
						reload();
						typeIsDefault=true;
					}
					else
					{
						// Any other type requests last scores with no year, clears the chosen year
						// and the year spinner, and empties the grid.
						scoreRequester.loadScoreLast(cardNum , "");
						
						selectedYear = "";
						yearSpinner.setSelection(-1);
						typeIsDefault=false;
						if(scoreAdapter!=null)
							scoreAdapter.notifyDataChanged(null);
						
					}
						
						selectedType = value;
						
				}
				
					

			}
		});
		
		
		typeSpinner.setSelection(0);
		
	}

	/*
	 * 配置年份选择
	 */
	private void setupYearSpinner() {

		yearSpinner.setAdapterList(yearItems);
		yearSpinner.setDefaultText("请选择年份");
		yearSpinner.setIOnItemSelectedListener(new SpinnerView.OnItemCheckedListener() {
			// 年份修改时刷新成绩
			@Override
			public void onItemChecked(String value, int position) {



				// Only a changed year triggers a request, so picking the same year again is
				// ignored.
				if (!selectedYear.equals(value)) {

					scoreRequester.loadScoreLast(cardNum, value);
					selectedYear = value;
					
				}
				
			}

		});
		

		this.selectYear();

	}
	
	void selectYear() {
		
		
		// Each non-matching item resets the selection to 0 before the next check, so the spinner
		// ends on the first matching index, on 0 when none matches, and is untouched when
		// yearItems is empty.
		for (int i = 0; i < yearItems.length; i++) {
			if (selectedYear.equals(yearItems[i])) {
				yearSpinner.setSelection(i);
				return;
			}
			
			yearSpinner.setSelection(0);
		}

	}
	
	
	/*
	 * 显示学生成绩的不同情况
	 */
	private void showScoreInfo(ScoreEntity scoreEntity) {

		usernameView.setText(getKsName());


		
		// Errors and empty results only show a notice; the examinee number is set only when scores
		// are present.
		if (scoreEntity.isInErr()) // 异常
		{
			String msgErr = String.format("%s(%s)", scoreEntity.getMessage(), scoreEntity.getCode());
			activity.showNotice(msgErr);
			Logger.e("今年成绩," + msgErr);
		}

		else if (scoreEntity.isNoScore()) // 没有找到成绩
		{
			if(this.scoreAdapter!=null)
			{
				scoreAdapter.notifyDataChanged(null);
			}
			activity.showNotice("暂无成绩信息");
		}
		else // 显示成绩
		{

			examineeView.setText(emptyIfNull(scoreEntity.getKsh()));
			
			showScoreList(scoreEntity.getKm());
			

		}

	}
	
	private void showScoreList(List<ScoreLevel> scores){
		
		
		// The adapter is reused unless missing or the default type is active; typeIsDefault stays
		// true afterwards, so every render in default mode creates a new adapter.
		if(scoreAdapter!=null&&!typeIsDefault)
			scoreAdapter.notifyDataChanged(scores);
		
		else{
			scoreAdapter = new ScoreLevelAdapter(activity, scores);
			scoreGrid.setAdapter(scoreAdapter);
		}
	}

	private String getKsName(){
		
		String ksName = new UserPrefs(activity).KsName().get();	
		return ksName == null ? "" : ksName;
	}
	
	private String emptyIfNull(String value) {

		// The literal text null in any letter case is treated like a missing value.
		if (value == null || value.toLowerCase().equals("null"))
			return "";
		return value;
	}
}
