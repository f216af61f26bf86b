/*
 * Holds the decoded reply of the taxi-list call: TaxiListResult carries a hasMore string and the
 * list of TaxiReservationItem entries. Each item keeps all 24 reservation values as strings and
 * implements Parcelable by writing and reading them in one fixed order. Built directly, an item
 * starts with every field set to "". isValid reports whether the fields needed for a booking are
 * filled. TrafficCode maps vehicle kinds to code strings returned by toString.
 */
package net.fennovik.youke.framework.protocols;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import net.fennovik.youke.framework.protocol.BaseProtocolRes;

public class GetTaxiListRes extends BaseProtocolRes {
	private TaxiListResult result;

	/**
	 * Because toString returns the code, String.valueOf(Premium) or concatenation yields "B00202"
	 * rather than "Premium"; name() still returns the constant name.
	 */
	public static enum TrafficCode {
		Default("B00201"),Premium("B00202"), Large("B00203") , XLarge("B00204");
		/**
		 * Assigned only by the constructor, so each constant keeps the code given in its
		 * declaration.
		 */
		private String code; 
		
		TrafficCode(String code){
			this.code = code;
		}
		
		@Override public String toString() { 
			return code; 
		}
	}
	
	
	
	public TaxiListResult getResult()
	{
		return result;
	}

	public void setResult(TaxiListResult result)
	{
		this.result = result;
	}

	/**
	 * The accessors are named ListTaxiReservation, but they read and write the listTaxi field;
	 * hasMore is kept as a string, not a boolean.
	 */
	public static class TaxiListResult
	{
		String hasMore;
		ArrayList<TaxiReservationItem> listTaxi;

		public String getHasMore() 	{ return hasMore; }
		public void setHasMore(String hasMore) { this.hasMore = hasMore; }

		public ArrayList<TaxiReservationItem> getListTaxiReservation() { return listTaxi; }
		public void setListTaxiReservation(ArrayList<TaxiReservationItem> listTaxi) { this.listTaxi = listTaxi; }
	}


	/**
	 * Field order in the Parcel constructor and in writeToParcel must match, since a Parcel holds
	 * values by position.
	 */
	public static class TaxiReservationItem implements Parcelable {
		private String taxiIdx;  
		private String userIdx;
		private String flight;  // 항공편
		private String startZone;  // 시작위치
		private String arrivalZone; // 목적지
		private String arrivalDetailZone	;
		
		private String arrivalDateTime; //도착일시
		private String reserveState	; // 예약상테
		private String reserveStateNm	;

		private String subscriberName	;
		private String subscriberPhone	;
		private String cancelState	;
		private String peopleCount	;

		private String traffic	; // 차량 종류
		private String trafficNumber	; // 차량 번호
		private String trafficEmbarkationZone	; //승차위치
		private String carDispatchingStateNm 	;

		private String driverName	;
		private String driverPhoneNumber	;
		private String expectationPrice	;
		private String urgencyPhone ; 
		private String registerDateTime	;
		private String modifyDateTime	;
		private String reserveStateNmCI	;

		
		/**
		 * Setting every field to "" lets isValid and getPeopleCountInt work on a freshly built
		 * item without hitting null in the equals calls.
		 */
		public TaxiReservationItem()
		{
			taxiIdx = "";
			userIdx = "";
			flight = "";
			startZone = "";
			arrivalZone = "";
			arrivalDetailZone = "";
			arrivalDateTime = "";
			reserveState = "";
			reserveStateNm = "";

			subscriberName = "";
			subscriberPhone = "";
			cancelState = "";
			peopleCount = "";

			traffic = "";
			trafficNumber = "";
			trafficEmbarkationZone = "";
			carDispatchingStateNm  = "";

			driverName = "";
			driverPhoneNumber = "";
			expectationPrice = "";
			urgencyPhone = ""; 
			registerDateTime = "";
			modifyDateTime = "";
			reserveStateNmCI = "";
		}
		
		/** Parcelable Object **/
		public TaxiReservationItem(Parcel src)
		{
			// Reads the 24 strings in the same order writeToParcel writes them; a null written for
			// a field comes back as null, not "".
			taxiIdx = src.readString();
			userIdx = src.readString();
			flight = src.readString();
			startZone = src.readString();
			arrivalZone = src.readString();
			arrivalDetailZone = src.readString();
			arrivalDateTime = src.readString();
			reserveState = src.readString();
			reserveStateNm = src.readString();

			subscriberName = src.readString();
			subscriberPhone = src.readString();
			cancelState = src.readString();
			peopleCount = src.readString();

			traffic = src.readString();
			trafficNumber = src.readString();
			trafficEmbarkationZone = src.readString();
			carDispatchingStateNm = src.readString();

			driverName = src.readString();
			driverPhoneNumber = src.readString();
			expectationPrice = src.readString();
			urgencyPhone = src.readString() ; 
			registerDateTime = src.readString();
			modifyDateTime = src.readString();
			reserveStateNmCI = src.readString();
			
		}	
		
		public String getTaxiIdx(){ return taxiIdx;}
		public void setTaxiIdx(String taxiIdx)	{ this.taxiIdx = taxiIdx; }
		
		public String getUserIdx(){ return userIdx;}
		public void setUserIdx(String userIdx)	{ this.userIdx = userIdx; }

		public String getFlight()	{ return flight;}
		public void setFlight(String flight){this.flight = flight; }
		
		public String getStartZone() { return startZone;}
		public void setStartZone(String startZone)	{this.startZone = startZone; }

		public String getArrivalZone(){ return arrivalZone;}
		public void setArrivalZone(String arrivalZone){ this.arrivalZone = arrivalZone;}
		
		public String getArrivalDetailZone() { return arrivalDetailZone;}
		public void setArrivalDetailZone(String arrivalDetailZone){ this.arrivalDetailZone = arrivalDetailZone; }

		public String getArrivalDateTime()	{ return arrivalDateTime;}
		public void setArrivalDateTime(String arrivalDateTime){ this.arrivalDateTime = arrivalDateTime;}

		public String getReserveState()	{ return reserveState;}
		public void setReserveState(String reserveState){ this.reserveState = reserveState;}

		public String getReserveStateNm() { return reserveStateNm;}
		public void setReserveStateNm(String reserveStateNm)	{ this.reserveStateNm = reserveStateNm;}

		public String getSubscriberName(){ return subscriberName;}
		public void setSubscriberName(String subscriberName)	{ this.subscriberName = subscriberName;}
		
		public String getSubscriberPhone(){ return subscriberPhone;}
		public void setSubscriberPhone(String subscriberPhone)	{ this.subscriberPhone = subscriberPhone;}

		public String getCancelState(){ return cancelState;}
		public void setCancelState(String cancelState)	{ this.cancelState = cancelState;}

		public String getPeopleCount(){ return peopleCount;}
		/**
		 * Parses the stored string, so "3" gives 3. The default "" or any non-numeric text throws
		 * NumberFormatException.
		 */
		public int getPeopleCountInt(){ return Integer.parseInt(peopleCount); }
		public void setPeopleCount(String peopleCount)	{ this.peopleCount = peopleCount;}

		public String getTraffic() 	{ return traffic;}
		public void setTraffic(String  traffic){ this.traffic =  traffic;}

		public String getTrafficNumber()	{ return trafficNumber;}
		public void setTrafficNumber(String trafficNumber){ this.trafficNumber = trafficNumber;}
		
		public String getTrafficEmbarkationZone(){ return trafficEmbarkationZone;}
		public void setTrafficEmbarkationZone(String trafficEmbarkationZone){ this.trafficEmbarkationZone = trafficEmbarkationZone;}

		public String getCarDispatchingStateNm(){ return carDispatchingStateNm;}
		public void setCarDispatchingStateNm(String carDispatchingStateNm)	{ this.carDispatchingStateNm = carDispatchingStateNm;}

		public String getDriverName()	{ return driverName;}
		public void setDriverName(String driverName) { this.driverName = driverName;}
		
		public String getDriverPhoneNumber()	{ return driverPhoneNumber;}
		public void setDriverPhoneNumber(String driverPhoneNumber) { this.driverPhoneNumber = driverPhoneNumber;}

		public String getExpectationPrice()	{ return expectationPrice;}
		public void setExpectationPrice(String expectationPrice) { this.expectationPrice = expectationPrice;}

		public String getUrgencyPhone(){ return urgencyPhone;}
		public void setUrgencyPhone(String urgencyPhone) { this.urgencyPhone = urgencyPhone; } 

		public String getRegisterDateTime() { return registerDateTime;}
		public void setRegisterDateTime(String registerDateTime){ this.registerDateTime = registerDateTime;}
		
		public String getModifyDateTime(){ return modifyDateTime;}
		public void setModifyDateTime(String modifyDateTime)	{ this.modifyDateTime = modifyDateTime;}

		public String getReserveStateNmCI()	{ return reserveStateNmCI;}
		public void setReserveStateNmCI(String reserveStateNmCI){ this.reserveStateNmCI = reserveStateNmCI;}
		
		
		/**
		 * True only when startZone, arrivalZone, arrivalDateTime, subscriberName and
		 * subscriberPhone are all non-empty; flight, traffic and the other fields are not checked.
		 * A null in any checked field throws NullPointerException, because equals is called on the
		 * field.
		 */
		public boolean isValid(){
			return !startZone.equals("") && !arrivalZone.equals("") && !arrivalDateTime.equals("") && !subscriberName.equals("") && !subscriberPhone.equals(""); 
		}
		
		@Override
		public int describeContents() { return 0; }
		
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Write order defines the parcel layout read back by TaxiReservationItem(Parcel).
			dest.writeString(taxiIdx);
			dest.writeString(userIdx);
			dest.writeString(flight);
			dest.writeString(startZone);
			dest.writeString(arrivalZone);
			dest.writeString(arrivalDetailZone);
			dest.writeString(arrivalDateTime);
			dest.writeString(reserveState);
			dest.writeString(reserveStateNm);

			dest.writeString(subscriberName);
			dest.writeString(subscriberPhone);
			dest.writeString(cancelState);
			dest.writeString(peopleCount);

			dest.writeString(traffic);
			dest.writeString(trafficNumber);
			dest.writeString(trafficEmbarkationZone);
			dest.writeString(carDispatchingStateNm );
			
			dest.writeString(driverName);
			dest.writeString(driverPhoneNumber);
			dest.writeString(expectationPrice);
			dest.writeString(urgencyPhone ) ; 
			dest.writeString(registerDateTime);
			dest.writeString(modifyDateTime);
			dest.writeString(reserveStateNmCI);
		}	
		
		/**
		 * Android uses this static CREATOR to rebuild items from a Parcel; createFromParcel
		 * delegates to the Parcel constructor.
		 */
		public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
			@Override
			public TaxiReservationItem createFromParcel(Parcel src) {
				return new TaxiReservationItem(src);
			}
			@Override
			public TaxiReservationItem[] newArray(int size) {
				return new TaxiReservationItem[size];
			}
		};
		
	}
}
