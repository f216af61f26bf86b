/*
 * Holds the decoded reply of a store-list call: GetStoreListResult carries paging and count values
 * as strings plus a list of Store entries. Store keeps each shop's values as strings and
 * implements Parcelable, writing and reading its fields in one fixed order so an entry can pass
 * between Android components. Several Store getters turn a stored string into a boolean that is
 * true only for "Y". getScoreAvg rounds a numeric string to an int.
 */
package net.fennovik.youke.framework.protocols;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import net.fennovik.youke.framework.protocol.BaseProtocolRes;

public class GetStoreListRes extends BaseProtocolRes {
	private GetStoreListResult result;
	
	public static String INTENT_STORE_RES_ITEM = "store_res_item";

	public GetStoreListResult getResult()
	{
		return result;
	}

	public void setResult(GetStoreListResult result)
	{
		this.result = result;
	}



	/**
	 * Every value here is a string, including hasMore and shopCount, so callers must parse them
	 * themselves; listShop stays null until setListShop is called.
	 */
	public static class GetStoreListResult
	{
		private String youkeAreaNm;
		private String youkeCupnAreaSeq;
		private String hasMore;
		private ArrayList<Store> listShop;
		private String shopCount;

		public String getYoukeAreaNm() {
			return youkeAreaNm;
		}
		public void setYoukeAreaNm(String youkeAreaNm) {
			this.youkeAreaNm = youkeAreaNm;
		}
		public String getYoukeCupnAreaSeq() {
			return youkeCupnAreaSeq;
		}
		public void setYoukeCupnAreaSeq(String youkeCupnAreaSeq) {
			this.youkeCupnAreaSeq = youkeCupnAreaSeq;
		}
		public String getHasMore() {
			return hasMore;
		}
		public void setHasMore(String hasMore) {
			this.hasMore = hasMore;
		}
		public ArrayList<Store> getListShop() {
			return listShop;
		}
		public void setListShop(ArrayList<Store> listShop) {
			this.listShop = listShop;
		}
		public String getShopCount() {
			return shopCount;
		}
		public void setShopCount(String shopCount) {
			this.shopCount = shopCount;
		}
	}


	/**
	 * The Parcel constructor and writeToParcel must list the fields in the same order, because a
	 * Parcel holds values by position and not by name.
	 */
	public static class Store implements Parcelable
	{
		private String rownum			= null;
		private String entpNm 			= null;
		private String couponBenefit 	= null; 
		private String couponStatType 	= null;
		private String repTelNo 		= null;
		private String imgUrl 			= null;
		private String entpSeq 			= null;
		private String rank 			= null;
		private String lat 				= null;
		private String lng 				= null;
	
		private String starBadge 		= null;  //유레즈 뱃지
		private String wifi 			= null;
		private String chinese 			= null;
		private String _24hour 			= null;
		private String unionPay 		= null;
		private String likeCount 		= null;
		private String reviewCount 		= null;
		private String likeYn 			= null;
	
		/**
		 * Public, yet also reachable through isSeleted()/setSeleted; it is the only non-string
		 * value carried in the parcel.
		 */
		public boolean isSeleted		= false;
		
		/**
		 * Defaults to "0" rather than null so getScoreAvg can parse it even when no setter was
		 * called; the other fields stay null until set.
		 */
		private String scoreAvg 		= "0";
		private String youkeCategory 	= null;
		private String natvsRcmd 		= null;

		public Store()
		{

		}

		/** Parcelable Object **/
		public Store(Parcel src)
		{
			// Reads the values in exactly the order writeToParcel wrote them; adding, removing or
			// reordering a field on only one side shifts every later value into the wrong field.
			rownum 			= src.readString();
			entpNm 			= src.readString();
			couponBenefit 	= src.readString();
			couponStatType 	= src.readString();
			repTelNo 		= src.readString();
			imgUrl 			= src.readString();
			entpSeq 		= src.readString();
			rank 			= src.readString();
			lat 			= src.readString();
			lng 			= src.readString();
			starBadge 		= src.readString();
			wifi 			= src.readString();
			chinese 		= src.readString();
			_24hour 		= src.readString();
			unionPay 		= src.readString(); 
			likeCount 		= src.readString(); 
			reviewCount 	= src.readString();
			likeYn 			= src.readString();
			// writeToParcel puts 1 or 0 at this position, so any nonzero value here becomes true.
			isSeleted 		= src.readByte() != 0;
			scoreAvg 		= src.readString();
			youkeCategory 	= src.readString();	
			natvsRcmd 		= src.readString();	
		}

		public String getRownum() 		{ return rownum; 		}
		public void setRownum(String rownum) 		{ this.rownum = rownum; 			}

		public String getEntpNm() 		{ return entpNm; 		}
		public void setEntpNm(String entpNm) 		{ this.entpNm = entpNm; 			}

		public String getCouponBenefit() 		{ return couponBenefit; 		}
		public void setCouponBenefit(String couponBenefit) 		{ this.couponBenefit = couponBenefit; 			}

		public String getCouponStatType() 		{ return couponStatType; 		}
		public void setCouponStatType(String couponStatType) 		{ this.couponStatType = couponStatType; 			}

		public String getRepTelNo() 		{ return repTelNo; 		}
		public void setRepTelNo(String repTelNo) 		{ this.repTelNo = repTelNo; 			}

		public String getImgUrl() 		{ return imgUrl; 		}
		public void setImgUrl(String imgUrl) 		{ this.imgUrl = imgUrl; 			}

		public String getEntpSeq() 		{ return entpSeq; 		}
		public void setEntpSeq(String entpSeq) 		{ this.entpSeq = entpSeq; 			}

		public String getRank() 		{ return rank; 		}
		public void setRank(String rank) 		{ this.rank = rank; 			}

		public String getLat() 		{ return lat; 		}
		public void setLat(String lat) 		{ this.lat = lat; 			}

		public String getLng() 		{ return lng; 		}
		public void setLng(String lng) 		{ this.lng = lng; 			}

		/**
		 * Returns true only for the exact string "Y"; "N", "y" or "" give false, and a null field
		 * throws NullPointerException because equals is called on the field itself.
		 */
		public boolean getStarBadge() 		{ return starBadge.equals("Y") ? true : false; 		}
		public void setStarBadge(String starBadge) 		{ this.starBadge = starBadge; 			}

		/**
		 * Uses the same "Y" test as getStarBadge, as do getChinese, get_24hour, getUnionPay and
		 * getLikeYn below.
		 */
		public boolean getWifi() 			{ return wifi.equals("Y") ? true : false; 		}
		public void setWifi(String wifi) 	{ this.wifi = wifi; }

		public boolean getChinese()			{ return chinese.equals("Y") ? true : false; 		}
		public void setChinese(String chinese) 		{ this.chinese = chinese; 			}

		public boolean get_24hour()			{ return _24hour.equals("Y") ? true : false; 		}
		public void set_24hour(String _24hour) 		{ this._24hour = _24hour; 			}

		public boolean getUnionPay() 		{ return unionPay.equals("Y") ? true : false; 		}
		public void setUnionPay(String unionPay){ this.unionPay = unionPay; }

		public String getLikeCount() 		{ return likeCount; 		}
		public void setLikeCount(String likeCount) 		{ this.likeCount = likeCount; 			}

		public String getReviewCount() 		{ return reviewCount; 		}
		public void setReviewCount(String reviewCount) 		{ this.reviewCount = reviewCount; 			}

		public boolean getLikeYn() 			{ return likeYn.equals("Y") ? true : false;		}
		public void setLikeYn(String likeYn){ this.likeYn = likeYn; }

		public boolean isSeleted()			{ return isSeleted; 				}
		public void setSeleted(boolean isSeleted) 	{ this.isSeleted = isSeleted; 			}

		/**
		 * An empty string is replaced by "0" and stored back before parsing. Math.round then
		 * rounds half up to an int, so "3.5" gives 4 and "4.2" gives 4. A non-numeric value throws
		 * NumberFormatException, and null throws NullPointerException.
		 */
		public int getScoreAvg(){ 
			if(scoreAvg.equals(""))
				scoreAvg = "0";
			
			return Math.round(Float.parseFloat(scoreAvg)); 		
		}
		public void setScoreAvg(String scoreAvg) 	{ this.scoreAvg = scoreAvg; 			}

		public String getYoukeCategory() 	{ return youkeCategory; 		}
		public void setYoukeCategory(String youkeCategory) 		{ this.youkeCategory = youkeCategory; 	}
		
		public String getNatvsRcmd() 		{ return natvsRcmd; }		
		/**
		 * getNatvsRcmd returns the raw string, while this getter applies the "Y" test to the same
		 * field.
		 */
		public boolean getNatvsRcmdYn() 	{ return natvsRcmd.equals("Y") ? true : false;		}
		public void setNatvsRcmd(String natvsRcmd) 		{ this.natvsRcmd = natvsRcmd; 	}		
		
		
		/**
		 * Returns 0 because the parcel holds only strings and an int, with no file descriptors.
		 */
		@Override
		public int describeContents() { return 0; }
		
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Write order is the contract read back by Store(Parcel); keep both lists aligned.
			dest.writeString(rownum);
			dest.writeString(entpNm);
			dest.writeString(couponBenefit);
			dest.writeString(couponStatType);
			dest.writeString(repTelNo);
			dest.writeString(imgUrl);
			dest.writeString(entpSeq);
			dest.writeString(rank);
			dest.writeString(lat);
			dest.writeString(lng);
			dest.writeString(starBadge);
			dest.writeString(wifi);
			dest.writeString(chinese);
			dest.writeString(_24hour);
			dest.writeString(unionPay);
			dest.writeString(likeCount);
			dest.writeString(reviewCount);
			dest.writeString(likeYn);
			// The flag is stored as 1 or 0 between likeYn and scoreAvg, at the position where the
			// reader checks for nonzero.
			dest.writeInt(isSeleted ? 1: 0);
			dest.writeString(scoreAvg);
			dest.writeString(youkeCategory);
			dest.writeString(natvsRcmd);			
			
		}	
		
		/**
		 * Android looks up this static CREATOR field to rebuild a Store. createFromParcel
		 * delegates to the Parcel constructor, and newArray sizes typed arrays for parcelled
		 * lists.
		 */
		public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
			@Override
			public Store createFromParcel(Parcel src) {
				return new Store(src);
			}
			@Override
			public Store[] newArray(int size) {
				return new Store[size];
			}
		};

	}

}
