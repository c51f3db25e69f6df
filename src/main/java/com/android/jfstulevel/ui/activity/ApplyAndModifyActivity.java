/*
 * Runs the fill-in and modify flow on one screen by swapping child fragments inside a single
 * container, with a LinkedList used as the back stack. dispalyFragment drives every move: given a
 * fragment it appends and shows it, and given null it steps back one entry. Each move also sets
 * the title and whether the help button is visible. Pickers opened with a TextView hand their
 * choice to fragmentDoMethod, which writes it into that view and then steps back. Back, menu and
 * the title-bar back button close the screen from the root fragment only after a confirmation
 * dialog.
 */
package com.android.jfstulevel.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.android.jfstulevel.R;
import com.android.jfstulevel.entity.PermissionEntity;
import com.android.jfstulevel.ui.fragment.ApplyAndModifyFragment;
import com.android.jfstulevel.ui.fragment.BaseFragment;
import com.android.jfstulevel.ui.fragment.ChooseKdFragment;
import com.android.jfstulevel.ui.fragment.OneLevelMenuFragment;
import com.android.jfstulevel.util.DialogFactory;
import com.common.ui.dialog.DialogAction;
import com.common.ui.dialog.FragmentDialogBaseSupport;

import java.util.LinkedList;

/**
 * 填报修改界面
 * 
 */
public class ApplyAndModifyActivity extends BaseActivity {

	/**
	 * The bottom of the stack. It is shown whenever a step back finds fewer than two entries.
	 */
	private ApplyAndModifyFragment rootFragment;
	/**
	 * The fragment now on screen. It is null only before the first showFragment call, which
	 * therefore adds a fragment instead of swapping one.
	 */
	private BaseFragment currentFragment;
	/**
	 * The last entry is always the fragment being shown, because dispalyFragment appends the
	 * fragment before showing it.
	 */
	private LinkedList<BaseFragment> fragmentStack;
	/**
	 * The view that receives a picker's result. Every dispalyFragment call replaces it, so it is
	 * null after any step back.
	 */
	private TextView resultTextView;

	@Override
	public void init() {
		initTitleBar();
		fragmentStack = new LinkedList<BaseFragment>();
		rootFragment = new ApplyAndModifyFragment();
		dispalyFragment(rootFragment, null);
	}

	private void initTitleBar() {
		titleBar = super.findTitleBar(R.id.tianbaozhuce_titlebar);
		titleBar.setTitle(this.getResources().getString(R.string.tianbao_xiugai));
		titleBar.setRightBg(R.drawable.selector_icon_help_bg);
		titleBar.changeBackDrawable(R.drawable.selector_icon_back);
		titleBar.addBackBtn(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// On the root fragment a back tap asks before closing, because its data may not be
				// saved. On deeper fragments it just steps back.
				if (currentFragment instanceof ApplyAndModifyFragment) {
					showDialog(createExitDialog());
				} else {
					doBackOrMenu();
				}
			}
		});
		titleBar.addRightBtn(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shows whatever dialog the current fragment supplies. A fragment that returns
				// null makes the tap do nothing.
				if (getRightDialog() != null) {
					showDialog(getRightDialog());
				}
			}
		});
	}

	private void updateTitle(Fragment fragment) {
		// Starts from byxx_lable, which type 10 keeps. Types 2 to 9 each choose their own label,
		// and any other flag, for example 1, ends up as -1.
		int titleResId = R.string.byxx_lable;
		if (fragment instanceof OneLevelMenuFragment) {
			int type = ((OneLevelMenuFragment) fragment).getTypeFlag();
			switch (type) {
			case 2:
				titleResId = R.string.cardType_lable;
				break;
			case 3:
				titleResId = R.string.stuType_lable;
				break;
			case 4:
				titleResId = R.string.politicsRole_lable;
				break;
			case 5:
				titleResId = R.string.national_lable;
				break;
			case 6:
				titleResId = R.string.mzyy_lable;
				break;
			case 7:
				titleResId = R.string.wyyz_lable;
				break;
			case 8:
				titleResId = R.string.njxx_lable;
				break;
			case 9:
				titleResId = R.string.bjxx_lable;
				break;
			case 10:
				break;
			default:
				titleResId = -1;
				break;
			}
			titleBar.setTitle(titleResId);
			titleBar.rightIsVisibility(View.GONE);
		} else if (fragment instanceof ChooseKdFragment) {
			int typeCode = ((ChooseKdFragment) fragment).getTypeCode();
			// Type code 258 shows the byxx_lable title with help hidden. Every other code shows
			// the register title with help visible.
			if (typeCode == 258) {
				titleBar.setTitle(R.string.byxx_lable);
				titleBar.rightIsVisibility(View.GONE);
			} else {
				titleBar.setTitle(R.string.register_title_bmddz);
				titleBar.rightIsVisibility(View.VISIBLE);
			}
		} else {
			titleBar.setTitle(R.string.tianbao_xiugai);
			titleBar.rightIsVisibility(View.GONE);
		}
	}

	private FragmentDialogBaseSupport getRightDialog() {
		return currentFragment.getDialog();
	}

	@Override
	public void doBackOrMenu() {
		if (currentFragment instanceof ChooseKdFragment) {
			// If goFront returns false, the stack is left as it is and the chooser stays on
			// screen.
			if (((ChooseKdFragment) currentFragment).goFront()) {
				dispalyFragment(null, null);
			}
		} else {
			dispalyFragment(null, null);
		}
	}

	/**
	 * Example: with the stack [root, A, B] and null, B is removed, A is popped and then appended
	 * again. The stack becomes [root, A] and A is shown.
	 */
	public void dispalyFragment(BaseFragment futureFragment, TextView textView) {
		resultTextView = textView;
		if (futureFragment == null) {
			// A step back needs two entries, because the last one is on screen and the one before
			// it is the target. The target is removed here and appended again below, so it ends up
			// last.
			if (fragmentStack.size() >= 2) {
				fragmentStack.removeLast();
				futureFragment = fragmentStack.removeLast();
			} else {
				futureFragment = rootFragment;
			}
		}
		updateTitle(futureFragment);
		fragmentStack.add(futureFragment);
		showFragment(futureFragment);
	}

	private void showFragment(BaseFragment futureFragment) {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		if (currentFragment == null) {
			transaction.add(R.id.rl_signup_content, futureFragment).commit();
			currentFragment = futureFragment;
		} else {
			// Showing the fragment that is already visible changes nothing, not even
			// currentFragment.
			if (!futureFragment.equals(currentFragment)) {
				if (!futureFragment.isAdded()) {
					// A fragment shown for the first time is added on top. The current fragment is
					// hidden rather than removed, so it keeps its state for a later return.
					transaction.add(R.id.rl_signup_content, futureFragment)
							.hide(currentFragment).commit();
				} else {
					// A chooser that is shown again reloads its list with these arguments every
					// time it reappears.
					if(futureFragment instanceof ChooseKdFragment) {
						((ChooseKdFragment)futureFragment).loadOtherList("SZ",null);
					}
					transaction.show(futureFragment).hide(currentFragment)
							.commit();
				}
				currentFragment = futureFragment;
			}
		}
	}

	public void fragmentDoMethod(String str) {
		// Writes the picked value into the field recorded when this picker was opened, then goes
		// back to the previous fragment. If no field was recorded, only the step back happens.
		if (resultTextView != null) {
			resultTextView.setText(str);
		}
		dispalyFragment(null, null);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	private FragmentDialogBaseSupport createExitDialog() {
		// Only a confirm action is supplied, and it finishes the screen with nothing saved.
		return DialogFactory.createConfirmDialog("数据未保存,是否退出填报?",
				new DialogAction() {

					@Override
					public void execute() {
						finish();
					}
				}, null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Shows the permission dialog when checkPermission fails or the signup status is 2. Its
		// button leaves for the main function screen.
		if (!PermissionEntity.Builder.checkPermission() || PermissionEntity.Builder.getSignupStatus() == 2) {
			showDialog(super.createPmsDialog_Action(null));
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
			// Same rule as the title-bar back button: confirm on the root fragment, otherwise step
			// back.
			if (currentFragment instanceof ApplyAndModifyFragment) {
				showDialog(createExitDialog());
			} else {
				doBackOrMenu();
			}
			// Back and menu are consumed here and never reach BaseActivity.onKeyDown, so they move
			// within the fragment stack instead of finishing the screen directly.
			return true;
		} 
		// Other keys return false without calling super, so the default key handling is skipped.
		return false;
	}
}
