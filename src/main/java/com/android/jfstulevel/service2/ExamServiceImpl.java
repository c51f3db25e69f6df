/*
 * Implements the exam calls in two styles. The load methods that return a filled entity send a
 * blocking POST; on failure they return an empty entity holding only the error code and message,
 * so callers check the code instead of catching an exception. upload, loadScoreLast and
 * loadExamAddrData instead post asynchronously and send the outcome to the handler under one code
 * for success and another for error. Each method fills its request and calls addParameters before
 * the task is built.
 */
package com.android.jfstulevel.service2;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.android.jfstulevel.entity.ApplySubject;
import com.android.jfstulevel.entity.ConfirmEntity;
import com.android.jfstulevel.entity.KdInfoEntity;
import com.android.jfstulevel.entity.ScoreEntity;
import com.android.jfstulevel.entity.SignUpInfo;
import com.android.jfstulevel.entity.StuApplyNotice;
import com.android.jfstulevel.net.ResultCallback;
import com.android.jfstulevel.net.request.ParamTokenRequest;
import com.android.jfstulevel.net.request.RequestParams2;
import com.android.jfstulevel.net.request.StudentInfoRequest;
import com.android.jfstulevel.net.request.YearTokenRequest;
import com.android.jfstulevel.net.exception.LocalException;
import com.android.jfstulevel.util.ApiEndpoints;
import com.android.jfstulevel.util.HandlerMsgUtil;
import com.common.core.util.JsonUtils;

import java.util.List;

import org.xutils.http.HttpTask;

public class ExamServiceImpl extends BaseService implements ExamService {

	public ExamServiceImpl(Handler handler) {
		super(handler);
	}

	public ExamServiceImpl() {
	}

	@Override
	public ApplySubject loadApplySubData(RequestParams2 params) {
		HttpTask<String> task = xutil.getPostTask(
				ApiEndpoints.getBkkm(), params);
		// If the request fails, callback sets hasError, errorCode and message on this instance
		// before executeSync returns. result is parsed only when no error was recorded.
		Object result = xutil.executeSync(task, callback);

		ApplySubject info;
		if (hasError) {
			info = new ApplySubject();
			info.setCode(errorCode);
			info.setMessage(message);
		} else {
			info = JsonUtils.parseJson(result.toString(), ApplySubject.class);
		}

		// Clears the shared error fields. Without this, a later call on the same instance would
		// see the stale hasError and return an error entity even after a successful request.
		super.resetState();
		return info;
	}

	@Override
	public SignUpInfo loadApplyData(String cardNum) {
		ParamTokenRequest params = new ParamTokenRequest();
		params.setParam(cardNum);
		// The request token comes from AccountManager. The card number is sent only as param.
		params.setToken(new AccountManager().getToken());
		params.addParameters();

		HttpTask<String> task = xutil.getPostTask(
				ApiEndpoints.getTbxx(), params);
		Object result = xutil.executeSync(task, callback);

		SignUpInfo info;
		if (hasError) {
			info = new SignUpInfo();
			info.setCode(errorCode);
			info.setMessage(message);
		} else {
			info = JsonUtils.parseJson(result.toString(), SignUpInfo.class);
		}

		super.resetState();
		return info;
	}

	@Override
	public StuApplyNotice loadApplyNotice(int examType) {
		ParamTokenRequest params = new ParamTokenRequest();
		params.setParam(String.valueOf(examType));
		// Only the exam type is sent as param, and no token is set on this request.
		params.addParameters();

		HttpTask<String> task = xutil.getPostTask(
				ApiEndpoints.getKsxz(), params);
		Object result = xutil.executeSync(task, callback);

		StuApplyNotice info;
		if (hasError) {
			info = new StuApplyNotice();
			info.setCode(errorCode);
			info.setMessage(message);
		} else {
			info = JsonUtils.parseJson(result.toString(), StuApplyNotice.class);
		}

		super.resetState();
		return info;
	}

	@Override
	public ConfirmEntity loadConfirmData(String cardNum) {
		ParamTokenRequest params = new ParamTokenRequest();
		params.setParam(cardNum);
		params.setToken(new AccountManager().getToken());
		params.addParameters();

		// The setting stays on this instance's xutil, so later calls on this service also run
		// without the progress indicator unless another call changes it.
		xutil.setShowProgress(false);
		HttpTask<String> task = xutil.getPostTask(
				ApiEndpoints.getConfirmInfo(), params);
		Object result = xutil.executeSync(task, callback);

		ConfirmEntity info;
		if (hasError) {
			info = new ConfirmEntity();
			info.setCode(errorCode);
			info.setMessage(message);
		} else {
			info = JsonUtils.parseJson(result.toString(), ConfirmEntity.class);
		}

		super.resetState();
		return info;
	}

	@Override
	public ScoreEntity loadScoreThis(String cardNum) {
		YearTokenRequest params = new YearTokenRequest();
		params.setParam(cardNum);
		params.setToken(new AccountManager().getToken());
		params.addParameters();

		HttpTask<String> task = xutil.getPostTask(
				ApiEndpoints.getScoreThis(), params);
		Object result = xutil.executeSync(task, callback);

		ScoreEntity info;
		if (hasError) {
			info = new ScoreEntity();
			info.setCode(errorCode);
			info.setMessage(message);
		} else {
			info = JsonUtils.parseJson(result.toString(), ScoreEntity.class);
		}

		super.resetState();
		return info;
	}

	@Override
	public void upload(StudentInfoRequest request) {
		xutil.setDialogText("请稍候");
		// The outcome goes to the handler: 245 with a Bundle of the raw result and message built
		// by createBundle, or 246 with a [code, message] array from sendError.
		xutil.Post(ApiEndpoints.getTbxg(), request,
				new ResultCallback() {
					@Override
					public void onError(LocalException e) {
						super.onError(e);
						sendError(246, e);
					}

					@Override
					public void onSuccess(Object result, String msg) {
						super.onSuccess(result, msg);
						HandlerMsgUtil.handleMsgObj(handler,
								245,
								createBundle(result.toString(), msg));
					}
				});
	}
	@Override
	public ScoreEntity loadScoreLast(String cardNum, String year) {
		YearTokenRequest params = new YearTokenRequest ();
		params.setParam(cardNum);
		params.setYear(year);
		params.setToken(new AccountManager().getToken());
		params.addParameters();
		// Runs asynchronously: the parsed ScoreEntity goes to the handler as 243 and failures go
		// as 244, while the method itself returns null.
		xutil.Post(ApiEndpoints.getScoreLast(), params,
				new ResultCallback() {
					@Override
					public void onError(LocalException e) {
						super.onError(e);
						sendError(244, e);
					}

					@Override
					public void onSuccess(Object result, String msg) {
						super.onSuccess(result, msg);
						ScoreEntity info = JSON.parseObject(result.toString(),
									ScoreEntity.class);
						HandlerMsgUtil.handleMsgObj(handler, 243, info);
					}
				});
		
		return null;
	}

	@Override
	public Object loadExamAddrData(String cardNum) {
		ParamTokenRequest params = new ParamTokenRequest();
		params.setParam(cardNum);
		params.setToken(new AccountManager().getToken());
		params.addParameters();

		// On success the result is parsed as a list of KdInfoEntity and posted as 241; failures
		// are posted as 242. The Object return value is always null.
		xutil.Post(ApiEndpoints.getKdSelector(), params,
				new ResultCallback() {
					@Override
					public void onError(LocalException e) {
						super.onError(e);
						sendError(242, e);
					}

					@Override
					public void onSuccess(Object result, String msg) {
						super.onSuccess(result, msg);
						List<KdInfoEntity> items = JSON.parseArray(result.toString(), KdInfoEntity.class);
						HandlerMsgUtil.handleMsgObj(handler, 241, items);
					}
				});
		return null;
	}
}
