/*
 * Shows a list of dictionary names picked by a numeric type and passes the tapped entry's text to
 * the hosting activity. initData binds an empty ExamPointAdapter to the list and, when a type was
 * given in the constructor, calls loadOtherList. loadOtherList runs a HandlerTask whose listener
 * clears the adapter, reads names from DictionaryRepository in onExecute, and refreshes the
 * adapter in onFinish. typeFlag holds the last type requested, and mzlbName is read only for type
 * 6. initData looks the list up in rootView, so onCreateView must have set rootView first.
 */
package com.android.jfstulevel.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.jfstulevel.R;
import com.android.jfstulevel.util.DictionaryRepository;
import com.android.jfstulevel.greenDao.DmInfo;
import com.android.jfstulevel.ui.adapter.ExamPointAdapter;
import com.common.core.task.HandlerTask;
import com.common.core.task.TaskListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 字典内容一级目录Fragment
 * 
 */
public class OneLevelMenuFragment extends BaseFragment implements AdapterView.OnItemClickListener{
	/**
	 * Starts with an empty list in initData; each load clears it in onBefore and refills it in
	 * onFinish.
	 */
	private ExamPointAdapter adapter;

	/**
	 * 一级目录数据类型
	 */
	private int typeFlag = -1;
	/**
	 * 民族类别名称
	 */
	private String mzlbName;
	
	/**
	 * @param curKslbCode 当前KSLB代码
	 */
	public void setCurKslbCode(String curKslbCode) {
		this.curKslbCode = curKslbCode;
	}


	/**
	 * 当前KSLB代码
	 */
	private String curKslbCode;
	/**
	 * 当前界面
	 */
	private View rootView;

	public OneLevelMenuFragment() {
	}

	public OneLevelMenuFragment(int typeFlag) {
		this.typeFlag = typeFlag;
	}
	
	/**
	 * mzlbName only affects type 6, where it chooses which language entries are kept.
	 */
	public OneLevelMenuFragment(int typeFlag,String mzlbName) {
		this.typeFlag = typeFlag;
		this.mzlbName = mzlbName;
	}
	public int getTypeFlag(){
		return this.typeFlag;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.tab_item_fragment_onelevelmenu,
				null);

		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The title is read from the tapped row's text view and trimmed, not taken from the
		// adapter by position.
		String title = ((TextView)view.findViewById(R.id.tv_diaplaytext)).getText().toString().trim();
		this.activity.fragmentDoMethod(title);

	}

	@Override
	protected void initData() {
		ListView listView = (ListView) rootView.findViewById(R.id.lv_zjType);
		listView.setOnItemClickListener(this);
		
		adapter = new ExamPointAdapter(activity, new ArrayList<String>());
		listView.setAdapter(adapter);
		// -1 means no type was given, so the list stays empty until loadOtherList is called from
		// outside.
		if (typeFlag != -1) {
			loadOtherList(typeFlag,mzlbName);
		}
	}



	/**
	 * 加载其他数据
	 */
	public void loadOtherList(final int type,final String mzlbName) {
		// Recording the type first lets getTypeFlag report the list now being loaded, even before
		// the task finishes.
		this.typeFlag = type;
		HandlerTask task = HandlerTask.getInstance_(activity);
		task.setListener(new TaskListener<List<String>>() {

			DictionaryRepository repository = DictionaryRepository
					.getInstance();

			@Override
			public void onBefore() {
				// Clearing before the load means entries from an earlier type are not shown while
				// the new ones load.
				adapter.refreshData(new ArrayList<String>());
			}

			@Override
			public List<String> onExecute() {
				List<String> nameList = new ArrayList<String>();
				List<DmInfo> mzyyList = null;
				// Cases 1 to 5, 7 and 10 return every name of one dictionary category. Any other
				// type returns the empty list made above.
				switch (type) {
				case 1:
					nameList = repository.getName(
							"PWDQUESTION", null);
					break;
				case 2:
					nameList = repository.getName(
							"CARDTYPE", null);
					break;
				case 3:
					nameList = repository.getName(
							"KSLB", null);
					break;
				case 4:
					nameList = repository.getName(
							"ZZMM", null);
					break;
				case 5:
					nameList = repository.getName(
							"MZLB", null);
					break;
				case 6:
					// An empty or null mzlbName skips all filtering, so type 6 then returns an
					// empty list.
					if(!TextUtils.isEmpty(mzlbName)){
						mzyyList = repository.getMzYy();
						if (mzyyList != null) {
							
							String code = repository.getCode("MZLB",
									mzlbName);
							
							// The category code picks the filter. For "02", every entry except
							// code "1" is kept. For "10", codes "2" and "3" are dropped. For any
							// other code, only code "0" is kept. With entries coded 0, 1, 2 and 3,
							// "02" keeps 0, 2 and 3, "10" keeps 0 and 1, and any other code keeps
							// only 0.
							if("02".equals(code)){
								for (DmInfo dmInfo : mzyyList) {
									if(!"1".equals(dmInfo.getCode())){
										nameList.add(dmInfo.getName());
									}
								}
							}else if("10".equals(code)){
								for (DmInfo dmInfo : mzyyList) {
									if(!"2".equals(dmInfo.getCode())
											&&!"3".equals(dmInfo.getCode())){
										nameList.add(dmInfo.getName());
									}
								}
							}else{
								for (DmInfo dmInfo : mzyyList) {
									if("0".equals(dmInfo.getCode())){
										nameList.add(dmInfo.getName());
									}
								}
							}
							
							
						}

					}

					break;
				case 7:
					nameList = repository.getName(
							"WYYZ", null);
					break;
				case 8:
					nameList = repository.getName(
							"NJXX", null);
					// getName may return null. Then onFinish skips the refresh, and the list stays
					// cleared.
					if(null!=nameList){
						// 移除代码为"0"的年级信息
						for (String name : nameList) {
							if("0".equals(repository
									.getCode(
											"NJXX", name))){
								// The break right after remove stops the for-each before its
								// iterator advances over the changed list, so only the first name
								// with code "0" is removed.
								nameList.remove(name);
								break;
							}
						}
						
					}
					break;
				case 9:
					nameList = repository.getName(
							"BJXX", null);
					if(null!=nameList){
						// 移除代码为"00"的班级信息
						for (String name : nameList) {
							if("00".equals(repository
									.getCode(
											"BJXX", name))){
								// As with type 8, break ends the loop right after the removal, so
								// only the first "00" entry goes.
								nameList.remove(name);
								break;
							}
						}
					}
					break;
				case 10:
					nameList = repository.getName(
							"BYXX", null);
					
					break;
				default:
					break;
				}
				return nameList;
			}

			@Override
			public void onFinish(List<String> data) {
				// A null result leaves the adapter as onBefore left it, which is empty.
				if (data != null) {
					adapter.refreshData(data);
				}
			}

			@Override
			public void onError(Exception e) {
				activity.showException(e);
			}
		});
		task.execute();
	}

}
