/*
 * Registration screen that switches fragments in one container like a back stack. dispalyFragment
 * pushes the fragment to open onto fragmentStack, or with null goes back one step, retitles the
 * bar and lets showFragment add, show and hide fragments. fragmentDoMethod writes a picked value
 * into the TextView given when the current fragment was opened, then steps back. The title-bar
 * back button and the back and menu keys go through backOrExit, which asks before leaving the root
 * form.
 */
package com.android.jfstulevel.ui.activity;

import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.android.jfstulevel.R;
import com.android.jfstulevel.ui.fragment.BaseFragment;
import com.android.jfstulevel.ui.fragment.ChooseKdFragment;
import com.android.jfstulevel.ui.fragment.OneLevelMenuFragment;
import com.android.jfstulevel.ui.fragment.RegisterFragment;
import com.android.jfstulevel.util.DialogFactory;
import com.common.ui.dialog.DialogAction;
import com.common.ui.dialog.FragmentDialogBaseSupport;

import java.util.LinkedList;

/**
 * 考生注册界面
 */
public class RegisterActivity extends BaseActivity {

	private RegisterFragment rootFragment;
	private BaseFragment currentFragment;
	/**
	 * Fragments in the order opened; the last entry is the one on screen.
	 */
	private LinkedList<BaseFragment> fragmentStack;
	/**
	 * Replaced on every dispalyFragment call, so only the fragment opened most recently with a
	 * TextView can write into it.
	 */
	private TextView resultTextView;

	@Override
	public void init() {
		initTitleBar();
		fragmentStack = new LinkedList<BaseFragment>();
		rootFragment = new RegisterFragment();
		dispalyFragment(rootFragment, null);
	}

	private void initTitleBar() {
		titleBar = super.findTitleBar(R.id.tianbaozhuce_titlebar);
		titleBar.setTitle(R.string.register_title);
		titleBar.setRightBg(R.drawable.selector_icon_help_bg);
		titleBar.changeBackDrawable(R.drawable.selector_icon_back);
		titleBar.addBackBtn(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				backOrExit();
			}
		});
		titleBar.addRightBtn(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each fragment supplies its own help dialog; a null one means the button does
				// nothing.
				FragmentDialogBaseSupport dialog = currentFragment.getDialog();
				if (dialog != null) {
					showDialog(dialog);
				}
			}
		});
	}

	private void updateTitle(BaseFragment fragment) {
		if (fragment instanceof OneLevelMenuFragment) {
			// Menu fragments get a title by type flag, 1 or any other value, and no help button.
			titleBar.setTitle(((OneLevelMenuFragment) fragment).getTypeFlag() == 1
					? R.string.register_title_mmwt : R.string.register_title_zjlx);
			titleBar.rightIsVisibility(View.GONE);
		} else if (fragment instanceof ChooseKdFragment) {
			titleBar.setTitle(R.string.register_title_bmddz);
			titleBar.rightIsVisibility(View.VISIBLE);
		} else {
			titleBar.setTitle(R.string.register_title);
			titleBar.rightIsVisibility(View.VISIBLE);
		}
	}

	private void backOrExit() {
		if (currentFragment instanceof RegisterFragment) {
			showDialog(createExitDialog());
		} else {
			doBackOrMenu();
		}
	}

	@Override
	public void doBackOrMenu() {
		// On a ChooseKdFragment, goFront decides whether to leave it; when it returns false the
		// stack stays as it is.
		if (!(currentFragment instanceof ChooseKdFragment)
				|| ((ChooseKdFragment) currentFragment).goFront()) {
			dispalyFragment(null, null);
		}
	}

	/**
	 * A null fragment goes back one step; at the root the root is shown again.
	 */
	public void dispalyFragment(BaseFragment futureFragment, TextView textView) {
		resultTextView = textView;
		if (futureFragment == null) {
			// Example: with [root, menu] both are removed and root is pushed again below, leaving
			// [root]; with fewer than two entries the root is used and pushed.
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
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (currentFragment == null) {
			transaction.add(R.id.rl_signup_content, futureFragment).commit();
		} else if (!futureFragment.equals(currentFragment)) {
			if (!futureFragment.isAdded()) {
				// Fragments are hidden rather than removed, so going back shows the same instance
				// with its state.
				transaction.add(R.id.rl_signup_content, futureFragment).hide(currentFragment).commit();
			} else {
				// A ChooseKdFragment that was added before reloads its list before it is shown
				// again.
				if (futureFragment instanceof ChooseKdFragment) {
					((ChooseKdFragment) futureFragment).loadOtherList("SZ", null);
				}
				transaction.show(futureFragment).hide(currentFragment).commit();
			}
		}
		currentFragment = futureFragment;
	}

	@Override
	public void fragmentDoMethod(String str) {
		if (resultTextView != null) {
			resultTextView.setText(str);
		}
		dispalyFragment(null, null);
	}

	private FragmentDialogBaseSupport createExitDialog() {
		return DialogFactory.createConfirmDialog("数据未保存,是否退出注册?",
				new DialogAction() {

					@Override
					public void execute() {
						finish();
					}
				}, null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
			backOrExit();
			return true;
		}
		return false;
	}
}
