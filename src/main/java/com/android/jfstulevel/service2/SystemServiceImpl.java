/*
 * Implements the system calls on one shared xutil. checkVersion blocks and returns a VersionInfo,
 * which holds the error code and message on failure. The load methods post asynchronously and
 * report to the handler with a success code and an error code each. Some also keep the result in a
 * file, in DictionaryRepository or in a static cache. Progress, toast and cancel settings are set
 * on the shared xutil before each post and remain set for later calls.
 */
package com.android.jfstulevel.service2;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.android.jfstulevel.entity.PermissionEntity;
import com.android.jfstulevel.entity.PublicInfo;
import com.android.jfstulevel.entity.TimeLookInfo;
import com.android.jfstulevel.entity.VersionInfo;
import com.android.jfstulevel.greenDao.DmInfo;
import com.android.jfstulevel.greenDao.KmInfo;
import com.android.jfstulevel.net.ResultCallback;
import com.android.jfstulevel.net.request.AppVersionRequest;
import com.android.jfstulevel.net.request.ParamTokenRequest;
import com.android.jfstulevel.net.exception.LocalException;
import com.android.jfstulevel.util.ApiEndpoints;
import com.android.jfstulevel.util.DictionaryRepository;
import com.android.jfstulevel.util.HandlerMsgUtil;
import com.common.core.util.FileUtils;
import com.common.core.util.JsonUtils;

import java.util.List;

import org.xutils.http.HttpTask;

public class SystemServiceImpl extends BaseService implements SystemService {
	public SystemServiceImpl(Handler handler) {
		super(handler);
	}

	public SystemServiceImpl() {
	}

	@Override
	public VersionInfo checkVersion(String versionNo) {
		AppVersionRequest request = new AppVersionRequest();
		request.setAppName("学业水平合格性考试报名");
		request.setTerminalType("android");
		request.setVersionNo(versionNo);
		request.addParameters();

		HttpTask<String> task = xutil.getPostTask(
				ApiEndpoints.getBbjc(), request);
		Object result = xutil.executeSync(task, callback);

		VersionInfo info = null;
		if (hasError) {
			info = new VersionInfo();
			// VersionInfo uses setErrorCode and setReturnMessage where the other entities use
			// setCode and setMessage.
			info.setErrorCode(errorCode);
			info.setReturnMessage(message);
		} else {
			info = JSON.parseObject(result.toString(), VersionInfo.class);
		}

		super.resetState();
		return info;
	}

	@Override
	public void loadCodeData() {
		xutil.setShowProgress(true);
		xutil.setPrintToast(false);
		// Posts with no parameters. On success the raw JSON is saved to dm.dat, parsed into DmInfo
		// rows for DictionaryRepository, and then loadSubData runs, so the handler sees 241 only
		// after both lists have loaded. A failure here posts 3857 through sendError, and the
		// subject list is then not fetched.
		xutil.Post(ApiEndpoints.getDmlb(), null, new ResultCallback() {

			@Override
			public void onError(LocalException e) {
				super.onError(e);
				sendError(3857, e);
			}

			@Override
			public void onSuccess(Object result, String msg) {
				super.onSuccess(result, msg);
				// 原始数据全部写入文件
				FileUtils.writeToFile("/data/data/com.android.jfstulevel/dm.dat",
						result.toString(), "UTF-8");
				List<DmInfo> items = JSON.parseArray(result.toString(),
						DmInfo.class);

				new DictionaryRepository().updataDm(items);
				loadSubData();
			}
		});

	}

	@Override
	public void loadSubData() {
		xutil.setShowProgress(false);
		xutil.setPrintToast(false);
		xutil.Post(ApiEndpoints.getkmlb(), null, new ResultCallback() {

			@Override
			public void onError(LocalException e) {
				super.onError(e);
				// The error array is built directly instead of through sendError, so the 403
				// logoff and the null-message blanking in sendError are not applied here.
				String[] ret = { e.getCode(), e.getMessage() };
				HandlerMsgUtil.handleMsgObj(handler, 3858,
						ret);
			}

			@Override
			public void onSuccess(Object result, String msg) {
				super.onSuccess(result, msg);
				// 原始数据全部写入文件
				FileUtils.writeToFile("/data/data/com.android.jfstulevel/km.dat",
						result.toString(), "UTF-8");

				List<KmInfo> items = JSON.parseArray(result.toString(),
						KmInfo.class);

				new DictionaryRepository().updataKm(items);

				HandlerMsgUtil.handleMsg(handler, 241);
			}
		});

	}

	@Override
	public void loadTmData() {
		xutil.setShowProgress(true);
		xutil.setPrintToast(false);
		xutil.Post(ApiEndpoints.getSjck(),
				null, new ResultCallback() {

					@Override
					public void onError(LocalException e) {
						super.onError(e);
						String[] ret = { e.getCode(), e.getMessage() };
						HandlerMsgUtil.handleMsgObj(handler,
								3889, ret);
					}

					@Override
					public void onSuccess(Object result, String msg) {
						super.onSuccess(result, msg);
						// The parsed TimeLookInfo is placed in its static cache before 243 is
						// posted; errors post 3889.
						TimeLookInfo.cache(JSON.parseObject(
								result.toString(), TimeLookInfo.class));
						HandlerMsgUtil.handleMsg(handler,
								243);
					}
				});
	}

	@Override
	public void loadRollHintData() {
		xutil.setShowProgress(false);
		xutil.setPrintToast(false);
		xutil.Post(ApiEndpoints.getHintInfo(), null, new ResultCallback() {

			@Override
			public void onError(LocalException e) {
				super.onError(e);
				String[] ret = { e.getCode(), e.getMessage() };
				HandlerMsgUtil.handleMsgObj(handler,
						3873, ret);
			}

			@Override
			public void onSuccess(Object result, String msg) {
				super.onSuccess(result, msg);
				// The raw result string itself is the message object, with no parsing.
				HandlerMsgUtil.handleMsgObj(handler,
						242, result.toString());
			}
		});
	}

	@Override
	public void loadPmsData(String cardNum) {
		ParamTokenRequest params = new ParamTokenRequest();
		params.setParam(cardNum);
		params.addParameters();

		xutil.setShowProgress(true);
		// cancelFast stays true on this xutil until loadPushMsg sets it back to false.
		xutil.setCancelFast(true);
		xutil.setForbidFallback(false);
		xutil.Post(ApiEndpoints.getSysPermission(), params, new ResultCallback() {

			@Override
			public void onError(LocalException e) {
				super.onError(e);
				String[] ret = { e.getCode(), e.getMessage() };
				HandlerMsgUtil.handleMsgObj(handler,
						3905, ret);
			}

			@Override
			public void onSuccess(Object result, String msg) {
				super.onSuccess(result, msg);
				PermissionEntity permission = JsonUtils.parseJson(
						result.toString(), PermissionEntity.class);
				// The server's msg is copied onto the entity before caching, so the cached
				// permission carries it. The handler receives only code 244 with no object, and
				// errors post 3905.
				permission.setMessage(msg);
				PermissionEntity.Builder.cache(permission);
				HandlerMsgUtil.handleMsg(handler,
						244);
			}
		});
	}

	@Override
	public void loadPushMsg(String imei) {
		ParamTokenRequest params = new ParamTokenRequest();
		params.setParam(imei);
		params.addParameters();
		xutil.setCancelFast(false);
		xutil.setShowProgress(false);
		xutil.Post(ApiEndpoints.getPushMsg(), params, new ResultCallback() {
			@Override
			public void onError(LocalException e) {
				super.onError(e);
				// This path also logs off on a 403 and blanks a null message.
				sendError(3921, e);
			}

			@Override
			public void onSuccess(Object result, String msg) {
				super.onSuccess(result, msg);
				PublicInfo info = JsonUtils.parseJson(result.toString(),
						PublicInfo.class);
				HandlerMsgUtil.handleMsgObj(handler,
						245, info);
			}
		});
	}

}
