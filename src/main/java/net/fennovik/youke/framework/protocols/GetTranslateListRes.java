/*
 * Holds the reply to the translate list request: a result object carrying a hasMore flag string
 * and a list of Translate entries, each with phrase text in Korean and Chinese, a reading string,
 * an audio file reference and two index numbers. Every member is a plain getter or setter with no
 * checks. Any field the reply lacks stays null, or 0 for the two int indexes.
 */
package net.fennovik.youke.framework.protocols;

import java.util.ArrayList;

import net.fennovik.youke.framework.protocol.BaseProtocolRes;

public class GetTranslateListRes extends BaseProtocolRes {

	/**
	 * 번역서비스 "번역어 서비스 리스트" 조회 응답 클래스
	 */	
	private GetTranslateListResult result; //필수	서비스명, 응답서비스 결과  

	
	public GetTranslateListResult getResult() {
		return result;
	}

	public void setResult(GetTranslateListResult result) {
		this.result = result;
	}

	/**
	 * hasMore is a String, not a boolean, so callers compare its text themselves. listTranslate is
	 * stored and returned as the same ArrayList reference, so edits made through either side
	 * change both.
	 */
	public static class GetTranslateListResult{
	      String hasMore; //[필수]	더보기 포함 여부 	 
	      ArrayList<Translate> listTranslate; // 번역서비스	리스트(Translate)	  
	      
	      

		public String getHasMore() {
			return hasMore;
		}

		public void setHasMore(String hasMore) {
			this.hasMore = hasMore;
		}

		public ArrayList<Translate> getListTranslate() {
			return listTranslate;
		}

		public void setListTranslate(ArrayList<Translate> listTranslate) {
			this.listTranslate = listTranslate;
		}

	}
	
	/**
	 * One phrase entry. translateDetailIdx and translateIdx are ints and default to 0 when unset.
	 * Every other field is a String that starts null, including likeYn and modifyDateTime, and
	 * none of them is parsed here.
	 */
	public static class Translate{
		String likeYn;
		int translateDetailIdx; //	[필수]	번역상세정보번호 	 
		int translateIdx; //	[필수]	번역번호 	 
		String translateName; // [필수]	번역이름 	 
		String title; //	[필수]	제목 	 
		String korean; //[필수]	한국어 	 
		String chinese; //	[필수]	중국어 	 
		String lohMar; // [필수]	 N[nặm] Oa[phese] Mian[panh]	하[오] 나[오] 왕[판]	 
		String audioFile; //[필수]	중국어 발음 	 
		String modifyDateTime; //	[필수]	마지막 수정 날	 
		

		
	      public String getLikeYn() {
			return likeYn;
		}

		public void setLikeYn(String likeYn) {
			this.likeYn = likeYn;
		}

		public int getTranslateDetailIdx() {
			return translateDetailIdx;
		}

		public void setTranslateDetailIdx(int translateDetailIdx) {
			this.translateDetailIdx = translateDetailIdx;
		}

		public int getTranslateIdx() {
			return translateIdx;
		}

		public void setTranslateIdx(int translateIdx) {
			this.translateIdx = translateIdx;
		}


		public String getTranslateName() {
			return translateName;
		}

		public void setTranslateName(String translateName) {
			this.translateName = translateName;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getKorean() {
			return korean;
		}

		public void setKorean(String korean) {
			this.korean = korean;
		}

		public String getChinese() {
			return chinese;
		}

		public void setChinese(String chinese) {
			this.chinese = chinese;
		}

		public String getLohMar() {
			return lohMar;
		}

		public void setLohMar(String lohMar) {
			this.lohMar = lohMar;
		}

		public String getAudioFile() {
			return audioFile;
		}

		public void setAudioFile(String audioFile) {
			this.audioFile = audioFile;
		}

		public String getModifyDateTime() {
			return modifyDateTime;
		}

		public void setModifyDateTime(String modifyDateTime) {
			this.modifyDateTime = modifyDateTime;
		}

	}

}
