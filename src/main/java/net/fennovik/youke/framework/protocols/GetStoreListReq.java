/*
 * Builds the store-list request. The constructor copies a StoreReq and the current profile's user
 * id into form parameters, and urlType picks one of four API paths in getApiPath. StoreReq is a
 * parcelable holder for the search filters. The nested enums supply the string codes those filters
 * carry through their toString. getResponseType tells the base class to parse the reply as
 * GetStoreListRes.
 */
package net.fennovik.youke.framework.protocols;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import net.fennovik.youke.framework.protocol.BaseProtocolReq;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;

import org.apache.http.message.BasicNameValuePair;

public class GetStoreListReq extends BaseProtocolReq
{
	public static String INTENT_STORE_REQ_ITEM = "store_req_item";
	
	/**
	 * Read by getApiPath; a null value makes its switch throw NullPointerException.
	 */
	public URLType urlType;
	
	/**
	 * getValue gives each type a fixed int from 0 to 3, which nothing in this class reads.
	 */
	public static enum URLType
	{
		Store(0), Search(1), MyLike(2), SubWay(3);
		
		private final int value;
		
		private URLType(int value)
		{
			this.value = value;
		}
		
		public int getValue() {
			return value;
		}
		
	}
	
	public GetStoreListReq(Context context, StoreReq req, URLType urlType)
	{
		super(context);

		this.urlType = urlType;
		
		// The user id sent comes from the profile manager, not from StoreReq, so StoreReq's own
		// youkeId field is never sent.
		MyProfileMgr profileMgr = MyProfileMgr.getInstance(context);
		
		// The request's token goes out under the corpId name.
		getListParam().add(new BasicNameValuePair("corpId", req.getYoukeToken()));
		getListParam().add(new BasicNameValuePair("userIdx", profileMgr.getYoukeId()));


		getListParam().add(new BasicNameValuePair("searchby", req.getSearchby()));
		
		getListParam().add(new BasicNameValuePair("youkeCategory", req.getYoukeCategory()));
		getListParam().add(new BasicNameValuePair("orderby", req.getOrderby()));
		
		// The same area value is sent twice, under two parameter names.
		getListParam().add(new BasicNameValuePair("youkeCupnAreaSeq", req.getYoukeCupnAreaSeq()));
		getListParam().add(new BasicNameValuePair("cupnAreaSeq", req.getYoukeCupnAreaSeq()));
		
		// Doubles are sent as decimal text, so a radius of 0.5 becomes "0.5" and an unset 0
		// becomes "0.0".
		getListParam().add(new BasicNameValuePair("radius", String.valueOf(req.getRadius())));
		getListParam().add(new BasicNameValuePair("lat", String.valueOf(req.getLat())));
		getListParam().add(new BasicNameValuePair("lng", String.valueOf(req.getLon())));
		
		// page is an int sent as text; it defaults to "0".
		getListParam().add(new BasicNameValuePair("page", String.valueOf(req.getPage())));
		
		getListParam().add(new BasicNameValuePair("searchKeyword", req.getKeyword()));
		
		getListParam().add(new BasicNameValuePair("rownum", req.getRownum()));
	}

	@Override
	public Class<?> getResponseType()
	{
		return GetStoreListRes.class;
	}

	@Override
	protected String getApiPath()
	{
		String url = "";
		// The four cases cover every URLType constant, so default is reached only by constants
		// added later, and it falls back to the Store path.
		switch(urlType)
		{
			case Store:
				url = "youke/shop/_1100.iwf";
				break;
			case Search:	//업소검색
				url = "youke/search/_1100.iwf";
				break;
			case MyLike:	//매장리스트(좋아요)
				url = "youke/my/_3100.iwf";
				break;
			case SubWay:	//지하철보기
				url = "youke/shop/_3100.iwf";
				break;
			default:
				url = "youke/shop/_1100.iwf";
		}
		return url;
	}
	
	/**
	 * Carries the filter values between screens via Parcel and supplies every value the request
	 * constructor reads.
	 */
	public static class StoreReq implements Parcelable
	{

		private String youkeToken;
		private String youkeId;
		private String searchby;
		private String youkeCategory;
		private String orderby;
		private String youkeCupnAreaSeq;
		private double radius;
		private double lat;
		private double lon;
		private int page;
		private String keyword;
		
		private String rownum;
		

		/**
		 * Strings start null and numbers start at zero until setters fill them.
		 */
		public StoreReq()
		{
			youkeToken = null;
			youkeId = null;
			searchby = null;
			youkeCategory = null;
			orderby = null;
			youkeCupnAreaSeq = null;
			radius = 0;
			lat = 0;
			lon = 0;
			page = 0;
			keyword = null;
			rownum = null;
		}
		
		public String getYoukeToken() {
			return youkeToken;
		}

		public void setYoukeToken(String youkeToken) {
			this.youkeToken = youkeToken;
		}

		public String getYoukeId() {
			return youkeId;
		}

		public void setYoukeId(String youkeId) {
			this.youkeId = youkeId;
		}

		public String getSearchby() {
			return searchby;
		}

		public void setSearchby(String searchby) {
			this.searchby = searchby;
		}

		public String getYoukeCategory() {
			return youkeCategory;
		}
		

		/**
		 * Maps the stored category code to an index: "total" gives 0, "restaurant" gives 1 and
		 * "shopping" gives 2. "beverage", "entertainment" and any unknown code also give 0, and a
		 * null category throws NullPointerException.
		 */
		public int getYoukeCategoryInt() {
			int returnValue = 0;
			if(youkeCategory.equals(YoukeCategory.Total.toString()))
			{
				returnValue = 0;
			}
			else if(youkeCategory.equals(YoukeCategory.Restaurant.toString()))
			{
				returnValue = 1;
			}
			else if(youkeCategory.equals(YoukeCategory.Shopping.toString()))
			{
				returnValue = 2;
			}
			return returnValue;
		}

		public void setYoukeCategory(String youkeCategory) {
			this.youkeCategory = youkeCategory;
		}

		public String getOrderby() {
			return orderby;
		}

		/**
		 * Maps the order code to an index: "rank" gives 0, "distance" 1, "regdate" 2 and "grade"
		 * 3. Any other code gives 0, and null throws NullPointerException.
		 */
		public int getOrderbyInt() {
			int returnValue = 0;
			if(orderby.equals(StoreOrderby.Rank.toString()))
			{
				returnValue = 0;
			}
			else if(orderby.equals(StoreOrderby.Distance.toString()))
			{
				returnValue = 1;
			}
			else if(orderby.equals(StoreOrderby.Regdate.toString()))
			{
				returnValue = 2;
			}
			else if(orderby.equals(StoreOrderby.Grade.toString()))
			{
				returnValue = 3;
			}
			return returnValue;
		}
		
		public void setOrderby(String orderby) {
			this.orderby = orderby;
		}

		public String getYoukeCupnAreaSeq() {
			return youkeCupnAreaSeq;
		}
		
		/**
		 * Parses the stored area code, so "3" gives 3, and null or non-numeric text throws
		 * NumberFormatException.
		 */
		public int getYoukeCupnAreaSeqInt() {
			return Integer.parseInt(youkeCupnAreaSeq);
		}

		public void setYoukeCupnAreaSeq(String youkeCupnAreaSeq) {
			this.youkeCupnAreaSeq = youkeCupnAreaSeq;
		}

		public double getRadius() {
			return radius;
		}

		public void setRadius(double radius) {
			this.radius = radius;
		}

		public double getLat() {
			return lat;
		}

		public void setLat(double lat) {
			this.lat = lat;
		}

		public double getLon() {
			return lon;
		}

		public void setLon(double lon) {
			this.lon = lon;
		}

		public int getPage() {
			return page;
		}

		public void setPage(int page) {
			this.page = page;
		}

		public String getKeyword() {
			return keyword;
		}

		public void setKeyword(String keyword) {
			this.keyword = keyword;
		}
		public String getRownum()
		{
			return rownum;
		}
		public void setRownum(String rownum)
		{
			this.rownum = rownum;
		}
		/**
		 * Reads fields in the same order writeToParcel writes them, doubles and the int included.
		 */
		public StoreReq(Parcel src)
		{
			youkeToken = src.readString();
			youkeId = src.readString();
			searchby = src.readString();
			youkeCategory = src.readString();
			orderby = src.readString();
			youkeCupnAreaSeq = src.readString();
			radius = src.readDouble();
			lat = src.readDouble();
			lon = src.readDouble();
			page = src.readInt();
			keyword = src.readString();
			rownum = src.readString();
		}

		public int describeContents() {
			return 0;
		}

		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(youkeToken);
			dest.writeString(youkeId);
			dest.writeString(searchby);
			dest.writeString(youkeCategory);
			dest.writeString(orderby);
			dest.writeString(youkeCupnAreaSeq);
			dest.writeDouble(radius);
			dest.writeDouble(lat);
			dest.writeDouble(lon);
			dest.writeInt(page);
			dest.writeString(keyword);
			dest.writeString(rownum);
			
		}

		/**
		 * Parcel rebuilds a StoreReq through the Parcel constructor and sizes arrays through
		 * newArray.
		 */
		public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
		{
			public StoreReq createFromParcel(Parcel in)
			{
				return new StoreReq(in);
			}

			public StoreReq[] newArray(int size)
			{
				return new StoreReq[size];
			}
		};
		
	}
	
	/**
	 * toString returns the numeric code, which is the string form getYoukeCupnAreaSeqInt later
	 * parses.
	 */
	public static enum YoukeCupnAreaSeq
	{
		All("0"), Myeongdong("1"), Gangnam("2"), Hongik("3"), Insadong("4"), Dongdaemun("5"), 
		Jeju("6");
		
		private String code;
		YoukeCupnAreaSeq(String code) { this.code = code; }
		@Override public String toString(){ return code; }
	}
	
	/**
	 * toString returns the lowercase code, and getYoukeCategoryInt compares the stored category
	 * against exactly these codes.
	 */
	public static enum YoukeCategory
	{
		Total("total"), Restaurant("restaurant"), Beverage("beverage"), Entertainment("entertainment"), Shopping("shopping");
		
		private String code;
		YoukeCategory(String code) { this.code = code; }
		@Override public String toString(){ return code; }
	}
	/**
	 * toString returns the code, and getOrderbyInt compares the stored order against exactly these
	 * codes.
	 */
	public static enum StoreOrderby
	{
		Rank("rank"), Distance("distance"), Regdate("regdate"), Grade("grade");
		
		private String code;
		StoreOrderby(String code) { this.code = code; }
		@Override public String toString(){ return code; }
	}
	/**
	 * Codes for the searchby value, which the request sends unchanged.
	 */
	public static enum SearchBy
	{
		Radius("radius"), Area("area");

		private String code;
		SearchBy(String code) { this.code = code; }
		@Override public String toString(){ return code; }
	}
	
}
