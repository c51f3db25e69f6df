package com.android.jfstulevel.service2;

import com.android.jfstulevel.entity.UserInfo;
import com.android.jfstulevel.net.request.RegisterRequest;

public interface AccountService {
	public void logout(String loginName);
	
	/**
	 * On a 403 answer, BaseService calls loginOff on an AccountManager it creates.
	 */
	public void loginOff();
	
	public UserInfo login(boolean createApplyIfNotExist, String account, String password);
	
	public String getToken();
	
	public UserInfo getCachedInfo();
	
	public void cacheInfo(UserInfo userInfo);
	
	public void register(RegisterRequest newUser);
	
	public boolean isLogined();
	
	public void modifyPassword(String loginName, String oldPassword, String newPassword, String confirmPassword);
	
	/**
	 * This takes a telephone number where modifyPassword takes the old password and a
	 * confirmation.
	 */
	public void modifyPassword2(String account, String telephoneIn, String newPassword);
	
	public void exit();
	
	public void checkSecrecyQuestion(String loginName, String questionIndex,
			String answer);
	public void backPassword(String account, String telephone,
			String password);
	public void 
	checkAccount(String account);
}
