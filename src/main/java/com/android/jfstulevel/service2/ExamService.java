/*
 * Declares the exam-side calls: applied subjects, sign-up and confirmation data, the apply notice,
 * this year's and an earlier year's scores, uploading student info, and exam address data. Most of
 * them take the card number as their key.
 */
package com.android.jfstulevel.service2;

import com.android.jfstulevel.entity.ApplySubject;
import com.android.jfstulevel.entity.ConfirmEntity;
import com.android.jfstulevel.entity.ScoreEntity;
import com.android.jfstulevel.entity.SignUpInfo;
import com.android.jfstulevel.entity.StuApplyNotice;
import com.android.jfstulevel.net.request.RequestParams2;
import com.android.jfstulevel.net.request.StudentInfoRequest;

public interface ExamService {
	
	public ApplySubject loadApplySubData(RequestParams2 params);
	
	public SignUpInfo loadApplyData(String cardNum);
	
	public ConfirmEntity loadConfirmData(String cardNum);
	
    public StuApplyNotice loadApplyNotice(int type);
    
    public ScoreEntity loadScoreThis(String cardNum);
    
    public void upload(StudentInfoRequest request);
    
    public ScoreEntity loadScoreLast(String cardNum, String year);
    
    public Object loadExamAddrData(String cardNum);
}
