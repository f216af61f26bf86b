package net.fennovik.youke.framework.protocols;

import android.content.Context;

import net.fennovik.youke.framework.protocol.BaseProtocolReq;
import net.fennovik.youke.framework.utils.StringUtils;

import org.apache.http.message.BasicNameValuePair;

public class ShopReviewReq   extends BaseProtocolReq {

	
	/**
	 * 0. ENTP_Sequence로 연결됨
	 *  1. 인터페이스명 	ShopReviewReq : ShopReviewReq (가맹점 댓글 등록)
	 *  3.## 인        자
	 *    input (put)
		< ShopReviewReq >	가맹점 댓글 등록 서비스 서비스 요청 클래스
		userIdx	     [선택]	사용자 고유번호
		entpSeq	    [필수]	백오피스 가맹점 고유번호
		reviewContent	[필수]	리뷰내용
		score	    [필수]	스코어 
		attachFileIdx	[필수]	첨부파일번호[][00158653,00158648]
	 */
	public ShopReviewReq(Context context, String entpSeq, String reviewContent, 
			String userIdx, int score, String[] attachFileIdx) {
		super(context);

		getListParam().add(new BasicNameValuePair("entpSeq", entpSeq));
		getListParam().add(new BasicNameValuePair("reviewContent", reviewContent));
		getListParam().add(new BasicNameValuePair("userIdx", userIdx));
		// Sent as decimal text; for example, 5 becomes "5". No range check is made here.
		getListParam().add(new BasicNameValuePair("score", String.valueOf(score)));
		// The whole array becomes one parameter value through StringUtils.getParamArray, not one
		// parameter per file.
		getListParam().add(new BasicNameValuePair("attachFileIdx", StringUtils.getParamArray(attachFileIdx)));
	}

	@Override
	public Class<?> getResponseType() {
		return ShopReviewRes.class;
	}

	@Override
	protected String getApiPath() {
		return "youke/shopReview/_1300.iwf";
	}
}
