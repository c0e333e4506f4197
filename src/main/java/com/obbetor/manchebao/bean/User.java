/*
 * Plain data holder for a user or driver profile that round-trips through org.json. fromJson
 * copies each known key into the public string fields, toJson writes the same keys back, and
 * createFromJson wraps construction plus fromJson. All fields are strings, so ids, numbers and
 * image paths arrive as text and callers convert them. truckStatus is neither read by fromJson nor
 * written by toJson, so it holds only what code sets directly.
 */
package com.obbetor.manchebao.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class User {
	public String id;
	public String name;
	public String sex;
	public String cardPhoto;

	public String nickName;

	public String birthArea;
	
	public String headPortrait;

	public String bankType;
	public String accountId;
	public String driverRobberDate;
	public String status;
	public String idCard;
	public String plateNumber;
	public String phone;

	public String truckType;
	public String truckTypeId;
	public String truckLengthId;
	public String truckLength;
	public String truckLoad;
	public String driverLicencePhoto;
	public String truckPhoto;
	public String operationLicencePhoto;
	public String operationLicencePhotoIo;
	public String frontPhoto;
	public String frontPhotoIo;
	public String cardPhotoIo;
	public String headPortritIo;
	public String truckStatus;

	/**
	 * optString never yields null: a key missing from jo gives an empty string, so after this call
	 * every field except truckStatus is non-null. A null jo throws NullPointerException on the
	 * first read.
	 */
	public void fromJson(JSONObject jo) {
		nickName = jo.optString("nickName");
		sex = jo.optString("sex");
		birthArea = jo.optString("birthArea");

		id = jo.optString("id");
		name = jo.optString("name");
		cardPhoto = jo.optString("cardPhoto");
		status = jo.optString("status");
		idCard = jo.optString("idCard");
		frontPhoto = jo.optString("frontPhoto");
		headPortrait = jo.optString("headPortrait");
		frontPhotoIo = jo.optString("frontPhotoIo");
		cardPhotoIo = jo.optString("cardPhotoIo");
		headPortritIo = jo.optString("headPortritIo");
		phone = jo.optString("phone");

		bankType = jo.optString("bankType");
		accountId = jo.optString("accountId");

		plateNumber = jo.optString("plateNumber");
		truckTypeId = jo.optString("truckTypeId");
		truckLengthId = jo.optString("truckLengthId");
		truckLoad = jo.optString("truckLoad");
		driverLicencePhoto = jo.optString("driverLicencePhoto");
		truckPhoto = jo.optString("truckPhoto");
		operationLicencePhoto = jo.optString("operationLicencePhoto");
		operationLicencePhotoIo = jo.optString("operationLicencePhotoIo");
		

		truckType = jo.optString("truckType");
		truckLength = jo.optString("truckLength");
		phone = jo.optString("phone");
		driverRobberDate = jo.optString("driverRobberDate");
	}

	/**
	 * Builds a new object on each call. A field that is still null, as on a User made with new and
	 * never filled, is left out, because put with a null value removes the key rather than storing
	 * it. If a put throws JSONException, the trace is printed and the object built so far is
	 * returned.
	 */
	public JSONObject toJson() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("nickName", nickName);
			jo.put("sex", sex);
			jo.put("birthArea", birthArea);

			jo.put("id", id);
			jo.put("name", name);
			jo.put("cardPhoto", cardPhoto);
			jo.put("status", status);
			jo.put("idCard", idCard);
			jo.put("frontPhoto", frontPhoto);
			jo.put("headPortrait", headPortrait);
			jo.put("frontPhotoIo", frontPhotoIo);
			jo.put("cardPhotoIo", cardPhotoIo);
			jo.put("headPortritIo", headPortritIo);
			jo.put("phone", phone);

			jo.put("bankType", bankType);
			jo.put("accountId", accountId);

			jo.put("plateNumber", plateNumber);
			jo.put("truckTypeId", truckTypeId);
			jo.put("truckLengthId", truckLengthId);
			jo.put("truckLoad", truckLoad);
			jo.put("driverLicencePhoto", driverLicencePhoto);
			jo.put("truckPhoto", truckPhoto);
			jo.put("operationLicencePhoto", operationLicencePhoto);
			jo.put("operationLicencePhotoIo", operationLicencePhotoIo);
			jo.put("truckType", truckType);
			jo.put("truckLength", truckLength);
			jo.put("driverRobberDate", driverRobberDate);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jo;
	}

	/**
	 * Factory over fromJson, with the same missing-key and null behaviour.
	 */
	public static User createFromJson(JSONObject jo) {
		User user = new User();
		user.fromJson(jo);
		return user;
	}

}
