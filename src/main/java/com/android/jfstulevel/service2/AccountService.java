/*
 * Declares the account operations: login and logout, the token and cached user info, registration,
 * password changes and recovery, and account checks. Several methods return void, so their
 * outcomes are not handed back to the caller as a return value.
 */
package com.android.jfstulevel.service2;

import com.android.jfstulevel.entity.UserInfo;
import com.android.jfstulevel.net.request.RegisterRequest;

public interface AccountService {
	public void logout(String loginName);
	
	public void loginOff();
	
	public UserInfo login(boolean showProgress, String account, String password);
	
	public String getToken();
	
	public UserInfo getCachedInfo();
	
	public void cacheInfo(UserInfo userInfo);
	
	public void register(RegisterRequest newUser);
	
	public boolean isLogined();
	
	public void modifyPassword(String loginName, String oldPassword, String newPassword, String token);
	
	/**
	 * This takes the candidate's name where modifyPassword takes the old password and a
	 * token.
	 */
	public void modifyPassword2(String account, String ksName, String newPassword);
	
	public void exit();
	
	public void checkSecrecyQuestion(String loginName, String questionIndex,
			String answer);
	public void backPassword(String account, String name,
			String cardType);
	public void 
	checkAccount(String account);
}
