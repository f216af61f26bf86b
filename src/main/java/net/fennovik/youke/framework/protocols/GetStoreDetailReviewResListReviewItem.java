/*
 * One review entry that can travel through a Parcel. The Parcel constructor reads fields in
 * exactly the order writeToParcel writes them, and CREATOR rebuilds entries through that
 * constructor. Most values are raw strings, and a few getters derive typed values from them: Y/N
 * flags become booleans, the score becomes an int, and the modify time is cut to its first ten
 * characters. The no-argument constructor starts every field as null and isSeleted as false, ready
 * for setters.
 */
package net.fennovik.youke.framework.protocols;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import net.fennovik.youke.ui.common.datas.CustomGallery;

public class GetStoreDetailReviewResListReviewItem implements Parcelable
{
	private String shopReviewIdx;
	private String entpSeq;
	private String reviewContent;
	private String userIdx;
	private String score;
	private String answerContent;
	private String beforeTime;
	private String likeYn;
	private String modifyDateTime;
	private ArrayList<CustomGallery> imageURL;
	private String nickname;
	private String entpNm;
	
	private String userImageURL;
	private String followingYn;
	private String scoreAvg;
	
	/**
	 * Public and also exposed through isSeleted()/setSeleted(), and it is carried across
	 * parcelling along with the other fields.
	 */
	public boolean isSeleted;
	
	private String rownum;
	
	public GetStoreDetailReviewResListReviewItem()
	{
		shopReviewIdx = null;
		entpSeq = null;
		reviewContent = null;
		userIdx = null;
		score = null;
		answerContent = null;
		beforeTime = null;
		likeYn = null;
		modifyDateTime = null;
		imageURL = null;
		nickname = null;
		entpNm = null;
		userImageURL = null;
		followingYn = null;
		scoreAvg = null;
		isSeleted = false;
		rownum = null;
	}
	
	/**
	 * The read order must mirror writeToParcel field for field, because a single mismatch shifts
	 * every later value into the wrong field.
	 */
	public GetStoreDetailReviewResListReviewItem(Parcel src)
	{
		shopReviewIdx = src.readString();
		entpSeq = src.readString();
		reviewContent = src.readString();
		userIdx = src.readString();
		score = src.readString();
		answerContent = src.readString();
		beforeTime = src.readString();
		likeYn = src.readString();
		modifyDateTime = src.readString();

		// readTypedList fills a list the caller supplies, so an empty one is created first and
		// each element is rebuilt through CustomGallery.CREATOR.
		imageURL = new ArrayList<CustomGallery>();
		src.readTypedList(imageURL, CustomGallery.CREATOR);

		nickname = src.readString();
		entpNm = src.readString();
		userImageURL = src.readString();
		followingYn = src.readString();
		scoreAvg = src.readString();
		// readByte consumes the int slot written by writeInt in writeToParcel, since Parcel stores
		// a byte in a four-byte slot; any nonzero value becomes true.
		isSeleted = src.readByte() != 0;
		rownum = src.readString();
	}
	
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(shopReviewIdx);
		dest.writeString(entpSeq);
		dest.writeString(reviewContent);
		dest.writeString(userIdx);
		dest.writeString(score);
		dest.writeString(answerContent);
		dest.writeString(beforeTime);
		dest.writeString(likeYn);
		dest.writeString(modifyDateTime);
		// Each CustomGallery is written through its own writeToParcel, which is matched by
		// readTypedList on the read side.
		dest.writeTypedList(imageURL);
		dest.writeString(nickname);
		dest.writeString(entpNm);
		dest.writeString(userImageURL);
		dest.writeString(followingYn);
		dest.writeString(scoreAvg);
		dest.writeInt(isSeleted ? 1 : 0);
		dest.writeString(rownum);
		
	}
	
	public int describeContents()
	{
		return 0;
	}

	/**
	 * Parcel uses createFromParcel to rebuild one entry and newArray to size arrays of entries.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
	{
		public GetStoreDetailReviewResListReviewItem createFromParcel(Parcel in)
		{
			return new GetStoreDetailReviewResListReviewItem(in);
		}

		public GetStoreDetailReviewResListReviewItem[] newArray(int size)
		{
			return new GetStoreDetailReviewResListReviewItem[size];
		}
	};

	public String getShopReviewIdx()
	{
		return shopReviewIdx;
	}

	public void setShopReviewIdx(String shopReviewIdx)
	{
		this.shopReviewIdx = shopReviewIdx;
	}

	public String getEntpSeq()
	{
		return entpSeq;
	}

	public void setEntpSeq(String entpSeq)
	{
		this.entpSeq = entpSeq;
	}

	public String getReviewContent()
	{
		return reviewContent;
	}

	public void setReviewContent(String reviewContent)
	{
		this.reviewContent = reviewContent;
	}

	public String getUserIdx()
	{
		return userIdx;
	}

	public void setUserIdx(String userIdx)
	{
		this.userIdx = userIdx;
	}

	/**
	 * Integer.parseInt throws NumberFormatException for a null or non-numeric score; "4" yields 4.
	 */
	public int getScoreInt()
	{
		return Integer.parseInt(score);
	}
	public String getScore()
	{
		return score;
	}
	public void setScore(String score)
	{
		this.score = score;
	}

	public String getAnswerContent()
	{
		return answerContent;
	}

	public void setAnswerContent(String answerContent)
	{
		this.answerContent = answerContent;
	}

	public String getBeforeTime()
	{
		return beforeTime;
	}

	public void setBeforeTime(String beforeTime)
	{
		this.beforeTime = beforeTime;
	}

	/**
	 * True only for exactly "Y", while "N", "y" or any other text give false, and a null flag
	 * throws NullPointerException.
	 */
	public boolean getLikeYn()
	{
		return likeYn.equals("Y");
	}
	public void setLikeYn(String likeYn)
	{
		this.likeYn = likeYn;
	}

	public String getModifyDateTime()
	{
		return modifyDateTime;
	}
	/**
	 * Keeps characters 0 to 9, so a value shaped "yyyy-MM-dd HH:mm:ss" yields "yyyy-MM-dd". A
	 * shorter string throws StringIndexOutOfBoundsException, and null throws NullPointerException.
	 */
	public String getModifyDateTimeToSubString()
	{
		return modifyDateTime.substring(0,10);
	}

	public void setModifyDateTime(String modifyDateTime)
	{
		this.modifyDateTime = modifyDateTime;
	}

	public String getEntpNm()
	{
		return entpNm;
	}
	public void setEntpNm(String entpNm)
	{
		this.entpNm = entpNm;
	}

	public ArrayList<CustomGallery> getImageURL()
	{
		
		return imageURL;
	}

	public void setImageURL(ArrayList<CustomGallery> imageURL)
	{
		
		this.imageURL = imageURL;
	}

	public String getNickname()
	{
		return nickname;
	}

	public void setNickname(String nickname)
	{
		this.nickname = nickname;
	}

	public String getUserImageURL()
	{
		return userImageURL;
	}

	public void setUserImageURL(String userImageURL)
	{
		this.userImageURL = userImageURL;
	}

	/**
	 * Same rule as getLikeYn: only "Y" is true, and null throws.
	 */
	public boolean getFollowingYn()
	{
		return followingYn.equals("Y");
	}

	public void setFollowingYn(String followingYn)
	{
		this.followingYn = followingYn;
	}
	public String getScoreAvg()
	{
		return scoreAvg;
	}
	public void setScoreAvg(String scoreAvg)
	{
		this.scoreAvg = scoreAvg;
	}
	
	public boolean isSeleted()
	{
		return isSeleted;
	}
	public void setSeleted(boolean isSeleted)
	{
		this.isSeleted = isSeleted;
	}
	public String getRownum()
	{
		return rownum;
	}
	public void setRownum(String rownum)
	{
		this.rownum = rownum;
	}
	
}
