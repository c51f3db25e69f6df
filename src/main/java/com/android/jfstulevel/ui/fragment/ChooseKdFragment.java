/*
 * Lets the user pick a place by drilling through three lists from DictionaryRepository: "SZ"
 * entries first, then "XQ" entries under the chosen one's code, then "BYXX" entries when typeCode
 * is 258 or "BMDBH" otherwise. Each choice is pushed on pathStack and shown joined in addrText.
 * loadOtherList loads the next level and sets currentLevel, so the click handler knows which step
 * it is on. A pick at the last level, or a level with no entries, hands the joined path to the
 * host's fragmentDoMethod and resets the state. goFront steps back one level, and when typeCode is
 * 257 a hint dialog is shown once.
 */
package com.android.jfstulevel.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.jfstulevel.MyApplication;
import com.android.jfstulevel.R;
import com.android.jfstulevel.ui.adapter.ExamPointAdapter;
import com.android.jfstulevel.util.DictionaryRepository;
import com.common.core.task.HandlerTask;
import com.common.core.task.TaskListener;
import com.common.ui.dialog.FragmentDialogBaseSupport;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ChooseKdFragment extends BaseFragment {
	/**
	 * Holds the chosen names in order; the first is stored bare and later ones with a leading "-",
	 * so joinPath yields e.g. "A-B-C".
	 */
	private LinkedList<String> pathStack = new LinkedList<String>();
	/**
	 * Backs the adapter; huifu refills it from backupItems.
	 */
	private List<String> items = new ArrayList<String>();
	private List<String> backupItems = new ArrayList<String>();
	private TextView addrText;
	private ListView listView;
	private ExamPointAdapter adapter;
	private DictionaryRepository codeDict;
	private String currentLevel;
	private boolean hintShown = false;
	/**
	 * Read by showHintIfNeeded and at the "XQ" step, so set it before the fragment resumes or the
	 * user reaches the third level.
	 */
	private int typeCode = 256;
	private View rootView;
	String provinceCode;
	String districtCode;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.tab_item_fragment_choosekd, null);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		showHintIfNeeded();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			showHintIfNeeded();
		}
	}

	public void setTypeCode(int typeCode) {
		this.typeCode = typeCode;
	}

	public int getTypeCode() {
		return this.typeCode;
	}

	/**
	 * hintShown stops the dialog from showing again on later resumes or unhides of the same
	 * instance.
	 */
	private void showHintIfNeeded() {
		if (typeCode == 257 && !hintShown) {
			getDialog().show(getFragmentManager(), "hint");
			hintShown = true;
		}
	}

	private void bindItemClick(ListView listView) {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				String item = ((TextView) (view
						.findViewById(R.id.tv_diaplaytext))).getText()
						.toString().trim();
				pushPath(item);

				// provinceCode and districtCode stay in fields because the next level's query and
				// goFront need them after this click returns.
				if (currentLevel.equals("SZ")) {
					provinceCode = codeDict.getCode("SZ",
							item);
					loadOtherList("XQ", provinceCode);
				} else if (currentLevel.equals("XQ")) {
					districtCode = codeDict.getXQCode(item, provinceCode);
					String thirdLevel = typeCode == 258 ? "BYXX"
							: "BMDBH";
					loadOtherList(thirdLevel, districtCode);
				} else {
					// Any level past "XQ" ends the choice with the full path.
					activity.fragmentDoMethod(joinPath());
					pathStack.clear();
					currentLevel = "";
				}
			}
		});
	}

	private String joinPath() {
		Iterator<String> it = pathStack.iterator();
		String path = "";
		while (it.hasNext()) {
			path = path + it.next();
		}
		return path;
	}

	/**
	 * Passing null adds nothing but still redraws addrText, which callers use after a pop or a
	 * level change.
	 */
	private void pushPath(String item) {
		if (item != null) {
			if (pathStack.size() == 0) {
				pathStack.add(item);
			} else {
				pathStack.add("-" + item);
			}
		}
		addrText.setText(joinPath());
	}

	/**
	 * Returns true when nothing is chosen, so the caller can handle back itself. Otherwise it pops
	 * the last choice, looks up that choice's level by name and reloads that level's list. For
	 * example, with stack ["A","-B"] and "B" of type "XQ", it shows "A" and reloads the "XQ" list
	 * under provinceCode. For any other type, no list is reloaded but false is still returned.
	 */
	public boolean goFront() {
		if (pathStack.size() == 0) {
			return true;
		} else {
			String front = pathStack.removeLast();
			pushPath(null);

			String frontLevel = "";
			if (front.substring(0, 1).equals("-")) {
				frontLevel = codeDict.getTypeByName(front.substring(1));
			} else {
				frontLevel = codeDict.getTypeByName(front.trim());
			}

			if (frontLevel.equals("XQ")) {
				loadOtherList("XQ", provinceCode);
			} else if (frontLevel.equals("SZ")) {
				loadOtherList("SZ", null);
			}
			return false;
		}
	}

	@Override
	public FragmentDialogBaseSupport getDialog() {
		return createHintDialog("选择提示",
				View.inflate(MyApplication.getApplication(),
						R.layout.layout_register_kaodian_content, null), null,
				"我知道了");
	}

	public void loadOtherList(final String level, final String code) {
		HandlerTask task = HandlerTask.getInstance_(activity);
		task.setListener(new TaskListener<List<String>>() {

			@Override
			public void onBefore() {
				// currentLevel switches before the new data arrives, and the list is emptied so
				// that old entries are not shown under the new level.
				currentLevel = level;
				adapter.refreshData(new ArrayList<String>());
				pushPath(null);
			}

			@Override
			public List<String> onExecute() {
				return codeDict.getName(level, code);
			}

			@Override
			public void onFinish(List<String> data) {
				// An empty level leaves nothing further to choose, so the current path is treated
				// as final.
				if (data != null && data.size() > 0) {
					adapter.refreshData(data);
				} else {
					activity.fragmentDoMethod(joinPath());
					pathStack.clear();
					currentLevel = "";
				}
			}

			@Override
			public void onError(Exception e) {
				activity.showException(e);
			}
		});
		task.execute();

	}

	@Override
	public void huifu() {
		// Restores the list from backupItems and clears the address text; pathStack and
		// currentLevel are left as they are.
		if (items != null)
			items.clear();
		addrText.setText("");
		items.addAll(backupItems);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void initData() {
		codeDict = DictionaryRepository.getInstance();
		listView = (ListView) getView().findViewById(R.id.lv_addr);
		bindItemClick(listView);
		addrText = (TextView) rootView.findViewById(R.id.tv_choose_addr);

		adapter = new ExamPointAdapter(activity, items);
		listView.setAdapter(adapter);
		loadOtherList("SZ", null);
	}

}
