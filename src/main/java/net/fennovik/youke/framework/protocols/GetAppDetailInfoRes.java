/*
 * Holds the app-detail reply: Gson fills result from the JSON, and result carries four sections,
 * each a type code, a type name and a content text. The four section classes share that shape and
 * are Parcelable, each writing and reading its three strings in one fixed order so a section can
 * travel between Android components in a Parcel or Intent. Getters and setters are plain field
 * access with no checks or copying.
 */
package net.fennovik.youke.framework.protocols;

import android.os.Parcel;
import android.os.Parcelable;

import net.fennovik.youke.framework.protocol.BaseProtocolRes;

public class GetAppDetailInfoRes extends BaseProtocolRes {

	/**
	 * Key strings for three of the four sections; OpenSourceLicence has no matching key.
	 */
	public static String INTENT_ACCESSTERMS_RES_ITEM = "accessterms_res_item";
	public static String INTENT_LOCATIONSERVICEINFO_RES_ITEM = "locationserviceinfo_res_item";
	public static String INTENT_INDIVIDUALINFO_RES_ITEM = "individualinfo_res_item";

	/**
	 * Stays null until Gson or setResult assigns it, so a reply without a result object leaves
	 * getResult() returning null.
	 */
	private GetAppDetailInfoResult result;

	public GetAppDetailInfoResult getResult() {
		return result;
	}

	public void setResult(GetAppDetailInfoResult result) {
		this.result = result;
	}

	/**
	 * Gson matches the JSON keys accessTerms, locationServiceInfo, individualInfo and
	 * openSourceLicence to these fields by name; a missing key leaves its field null.
	 */
	public static class GetAppDetailInfoResult{
		
		AccessTerms accessTerms;
		LocationServiceInfo locationServiceInfo;
		IndividualInfo individualInfo;
		OpenSourceLicence openSourceLicence;

		public OpenSourceLicence getOpenSourceLicence() {
			return openSourceLicence;
		}
		public void setOpenSourceLicence(OpenSourceLicence openSourceLicence) {
			this.openSourceLicence = openSourceLicence;
		}
		public AccessTerms getAccessTerms() {
			return accessTerms;
		}
		public void setAccessTerms(AccessTerms accessTerms) {
			this.accessTerms = accessTerms;
		}
		public LocationServiceInfo getLocationServiceInfo() {
			return locationServiceInfo;
		}
		public void setLocationServiceInfo(LocationServiceInfo locationServiceInfo) {
			this.locationServiceInfo = locationServiceInfo;
		}
		public IndividualInfo getIndividualInfo() {
			return individualInfo;
		}
		public void setIndividualInfo(IndividualInfo individualInfo) {
			this.individualInfo = individualInfo;
		}
	}

	/**
	 * 이용약관
	 */
	public static class AccessTerms implements Parcelable {

		String accessTermsType;		
		String accessTermsTypeNm;		
		String accessTermsContent;		

		/**
		 * No-argument constructor usable by Gson; fields start null, and writeString and
		 * readString carry null through a Parcel unchanged.
		 */
		public AccessTerms() {
			accessTermsType = null;
			accessTermsTypeNm = null;
			accessTermsContent = null;
		}

		/**
		 * Reads type, name, content in exactly the order writeToParcel writes them; reordering one
		 * side alone would swap field values.
		 */
		public AccessTerms(Parcel src){
			accessTermsType = src.readString();
			accessTermsTypeNm = src.readString();
			accessTermsContent = src.readString();
		}

		/**
		 * Unparcelling finds this creator through the public static field named CREATOR; it is a
		 * raw Creator, so through that interface createFromParcel yields Object.
		 */
		public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
			public AccessTerms createFromParcel(Parcel in) {
				return new AccessTerms(in);
			}

			public AccessTerms[] newArray(int size) {
				return new AccessTerms[size];
			}
		};

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Order must match the Parcel constructor above; flags are not consulted.
			dest.writeString(accessTermsType);
			dest.writeString(accessTermsTypeNm);
			dest.writeString(accessTermsContent);
		}

		public String getAccessTermsType() {
			return accessTermsType;
		}
		public void setAccessTermsType(String accessTermsType) {
			this.accessTermsType = accessTermsType;
		}
		public String getAccessTermsTypeNm() {
			return accessTermsTypeNm;
		}
		public void setAccessTermsTypeNm(String accessTermsTypeNm) {
			this.accessTermsTypeNm = accessTermsTypeNm;
		}
		public String getAccessTermsContent() {
			return accessTermsContent;
		}
		public void setAccessTermsContent(String accessTermsContent) {
			this.accessTermsContent = accessTermsContent;
		}


	}

	/**
	 * 위치기반서비스 이용안내
	 */
	public static class LocationServiceInfo implements Parcelable {

		/**
		 * Same field names as AccessTerms, so this section's JSON also uses accessTermsType,
		 * accessTermsTypeNm and accessTermsContent.
		 */
		String accessTermsType;		
		String accessTermsTypeNm;		
		String accessTermsContent;		

		public LocationServiceInfo() {
			accessTermsType = null;
			accessTermsTypeNm = null;
			accessTermsContent = null;
		}

		/**
		 * Reads in writeToParcel's order: type, name, content.
		 */
		public LocationServiceInfo(Parcel src){
			accessTermsType = src.readString();
			accessTermsTypeNm = src.readString();
			accessTermsContent = src.readString();
		}

		/**
		 * Found by name at unparcelling; newArray allocates LocationServiceInfo arrays for
		 * parcelled lists or arrays.
		 */
		public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
			public LocationServiceInfo createFromParcel(Parcel in) {
				return new LocationServiceInfo(in);
			}

			public LocationServiceInfo[] newArray(int size) {
				return new LocationServiceInfo[size];
			}
		};

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Writes in the order the Parcel constructor reads.
			dest.writeString(accessTermsType);
			dest.writeString(accessTermsTypeNm);
			dest.writeString(accessTermsContent);
		}

		public String getAccessTermsType() {
			return accessTermsType;
		}
		public void setAccessTermsType(String accessTermsType) {
			this.accessTermsType = accessTermsType;
		}
		public String getAccessTermsTypeNm() {
			return accessTermsTypeNm;
		}
		public void setAccessTermsTypeNm(String accessTermsTypeNm) {
			this.accessTermsTypeNm = accessTermsTypeNm;
		}
		public String getAccessTermsContent() {
			return accessTermsContent;
		}
		public void setAccessTermsContent(String accessTermsContent) {
			this.accessTermsContent = accessTermsContent;
		}


	}

	/**
	 * 개인정보 처리안내
	 */
	public static class IndividualInfo implements Parcelable {

		/**
		 * Same three JSON field names as the other sections.
		 */
		String accessTermsType;		
		String accessTermsTypeNm;		
		String accessTermsContent;		

		public IndividualInfo() {
			accessTermsType = null;
			accessTermsTypeNm = null;
			accessTermsContent = null;
		}

		/**
		 * Field order mirrors writeToParcel below; a mismatch would put the content text into the
		 * name field or similar.
		 */
		public IndividualInfo(Parcel src){
			accessTermsType = src.readString();
			accessTermsTypeNm = src.readString();
			accessTermsContent = src.readString();
		}

		/**
		 * Creator for IndividualInfo, located through the CREATOR field name like the others.
		 */
		public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
			public IndividualInfo createFromParcel(Parcel in) {
				return new IndividualInfo(in);
			}

			public IndividualInfo[] newArray(int size) {
				return new IndividualInfo[size];
			}
		};

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Same type, name, content order as the constructor reads.
			dest.writeString(accessTermsType);
			dest.writeString(accessTermsTypeNm);
			dest.writeString(accessTermsContent);
		}

		public String getAccessTermsType() {
			return accessTermsType;
		}
		public void setAccessTermsType(String accessTermsType) {
			this.accessTermsType = accessTermsType;
		}
		public String getAccessTermsTypeNm() {
			return accessTermsTypeNm;
		}
		public void setAccessTermsTypeNm(String accessTermsTypeNm) {
			this.accessTermsTypeNm = accessTermsTypeNm;
		}
		public String getAccessTermsContent() {
			return accessTermsContent;
		}
		public void setAccessTermsContent(String accessTermsContent) {
			this.accessTermsContent = accessTermsContent;
		}


	}

	/**
	 * Fourth section with the same shape and parceling as the others; it is reached through
	 * getOpenSourceLicence and has no key constant.
	 */
	public static class OpenSourceLicence implements Parcelable {

		String accessTermsType;		
		String accessTermsTypeNm;		
		String accessTermsContent;		

		public OpenSourceLicence() {
			accessTermsType = null;
			accessTermsTypeNm = null;
			accessTermsContent = null;
		}

		/**
		 * Reads type, name, content, matching writeToParcel.
		 */
		public OpenSourceLicence(Parcel src){
			accessTermsType = src.readString();
			accessTermsTypeNm = src.readString();
			accessTermsContent = src.readString();
		}

		/**
		 * Creator located by this field name when a Parcel is unpacked.
		 */
		public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
			public OpenSourceLicence createFromParcel(Parcel in) {
				return new OpenSourceLicence(in);
			}

			public OpenSourceLicence[] newArray(int size) {
				return new OpenSourceLicence[size];
			}
		};

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Writes the three strings in the order the Parcel constructor expects.
			dest.writeString(accessTermsType);
			dest.writeString(accessTermsTypeNm);
			dest.writeString(accessTermsContent);
		}

		public String getAccessTermsType() {
			return accessTermsType;
		}
		public void setAccessTermsType(String accessTermsType) {
			this.accessTermsType = accessTermsType;
		}
		public String getAccessTermsTypeNm() {
			return accessTermsTypeNm;
		}
		public void setAccessTermsTypeNm(String accessTermsTypeNm) {
			this.accessTermsTypeNm = accessTermsTypeNm;
		}
		public String getAccessTermsContent() {
			return accessTermsContent;
		}
		public void setAccessTermsContent(String accessTermsContent) {
			this.accessTermsContent = accessTermsContent;
		}


	}
}
