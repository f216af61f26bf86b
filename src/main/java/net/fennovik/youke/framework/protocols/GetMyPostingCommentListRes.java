/*
 * Holds the posting-comment list reply: a result with a hasMore flag and a list of
 * ListMyPostingComment rows. Each row is Parcelable, so it can be written to a Parcel and rebuilt
 * through CREATOR. The Parcel constructor and writeToParcel must handle the eight string fields in
 * the same order.
 */
package net.fennovik.youke.framework.protocols;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import net.fennovik.youke.framework.protocol.BaseProtocolRes;

public class GetMyPostingCommentListRes extends BaseProtocolRes {

	/**
	 * Plain string constant kept beside the reply; nothing in this class reads it.
	 */
	public static String INTENT_MY_MYPOSTING_COMMENT_ITEM = "my_myposting_comment_item";

	private GetMyLikeFeaturedResult result;

	public GetMyLikeFeaturedResult getResult() {
		return result;
	}

	public void setResult(GetMyLikeFeaturedResult result) {
		this.result = result;
	}

	/**
	 * Shares its name with the result class in GetMyLikeFeaturedListRes but is a separate nested
	 * class whose list holds ListMyPostingComment rows.
	 */
	public static class GetMyLikeFeaturedResult {
		private String hasMore;
		private ArrayList<ListMyPostingComment> list;

		public String getHasMore() {
			return hasMore;
		}

		public void setHasMore(String hasMore) {
			this.hasMore = hasMore;
		}

		public ArrayList<ListMyPostingComment> getList() {
			return list;
		}

		public void setList(ArrayList<ListMyPostingComment> list) {
			this.list = list;
		}

	}

	public static class ListMyPostingComment implements Parcelable {
		private String rownum;
		private String featuredIdx;
		private String codeId;
		private String title;
		private String featuredCommentIdx;
		private String content;
		private String registerDateTime;
		private String modifyDateTime;

		/**
		 * Starts every field as null; those nulls survive a parcel round trip, since
		 * Parcel.writeString accepts null and readString returns it.
		 */
		public ListMyPostingComment() {
			rownum = null;
			featuredIdx = null;
			codeId = null;
			title = null;
			featuredCommentIdx = null;
			content = null;
			registerDateTime = null;
			modifyDateTime = null;
		}

		/**
		 * Reads the fields in exactly the order writeToParcel writes them; a field added to only
		 * one side, or at a different position, shifts every later field.
		 */
		public ListMyPostingComment(Parcel src) {
			rownum = src.readString();
			featuredIdx = src.readString();
			codeId = src.readString();
			title = src.readString();
			featuredCommentIdx = src.readString();
			content = src.readString();
			registerDateTime = src.readString();
			modifyDateTime = src.readString();
		}

		public String getRownum() {
			return rownum;
		}

		public void setRownum(String rownum) {
			this.rownum = rownum;
		}

		public String getFeaturedIdx() {
			return featuredIdx;
		}

		public void setFeaturedIdx(String featuredIdx) {
			this.featuredIdx = featuredIdx;
		}

		public String getCodeId() {
			return codeId;
		}

		public void setCodeId(String codeId) {
			this.codeId = codeId;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getFeaturedCommentIdx() {
			return featuredCommentIdx;
		}

		public void setFeaturedCommentIdx(String featuredCommentIdx) {
			this.featuredCommentIdx = featuredCommentIdx;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getRegisterDateTime() {
			return registerDateTime;
		}

		public void setRegisterDateTime(String registerDateTime) {
			this.registerDateTime = registerDateTime;
		}

		public String getModifyDateTime() {
			return modifyDateTime;
		}

		public void setModifyDateTime(String modifyDateTime) {
			this.modifyDateTime = modifyDateTime;
		}

		@Override
		public int describeContents() {
			// No file descriptors are written, so no content flags are reported.
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(rownum);
			dest.writeString(featuredIdx);
			dest.writeString(codeId);
			dest.writeString(title);
			dest.writeString(featuredCommentIdx);
			dest.writeString(content);
			dest.writeString(registerDateTime);
			dest.writeString(modifyDateTime);
		}

		/**
		 * Android finds this static field by the name CREATOR when unparceling; createFromParcel
		 * delegates to the Parcel constructor.
		 */
		public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
			@Override
			public ListMyPostingComment createFromParcel(Parcel in) {
				return new ListMyPostingComment(in);
			}

			@Override
			public ListMyPostingComment[] newArray(int size) {
				// Returns an array of nulls of the requested size for the framework to fill.
				return new ListMyPostingComment[size];
			}
		};

	}
}
