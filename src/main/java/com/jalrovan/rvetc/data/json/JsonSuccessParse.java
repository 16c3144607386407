/*
 * Static parsers that turn the server's JSON replies into the app's model objects or plain
 * strings. Each one builds its result and copies only the keys it knows. On a JSONException it
 * prints the trace and returns whatever it had filled by then, so no exception reaches the caller.
 * Some of them also leave results in shared static fields that other code reads afterwards: the
 * last login, the URL from the last upload reply, the favourites list and the doctor search list.
 */
package com.jalrovan.rvetc.data.json;

import android.util.Log;

import com.jalrovan.rvetc.model.Find_DoctorInfo;
import com.jalrovan.rvetc.model.JupushInfo;
import com.jalrovan.rvetc.model.LoginSuccessInfo;
import com.jalrovan.rvetc.model.Myinfomation;
import com.jalrovan.rvetc.model.Order_states_information;
import com.jalrovan.rvetc.model.Shoucang_info;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonSuccessParse {
	/**
	 * Used as a temporary by getMyInfo and jsonChoucangList, so after either call it holds the
	 * last string that method read, not a user id.
	 */
	public static String uid = "";
	/**
	 * Set by every userLogin call, including one whose reply failed to parse.
	 */
	public static LoginSuccessInfo mLoginSuccessInfo;
	/**
	 * URL from the last alter reply; empty when that reply had no url key or could not be parsed.
	 */
	public static String alterArraylis = "";
	/**
	 * A single list instance: jsonChoucangList empties it, refills it and returns it, so any
	 * earlier holder of the reference sees the new contents.
	 */
	public static ArrayList<Shoucang_info> shoucang_infos = new ArrayList<Shoucang_info>();
	public static ArrayList<Find_DoctorInfo> find_doctorInfolist = new ArrayList<Find_DoctorInfo>();

	/**
	 * 解析登陆成功后返回的json数据.
	 * 
	 * @return
	 */
	public static LoginSuccessInfo userLogin(String content) {
		// Only keys present in the reply are copied; for an absent key the matching setter is
		// never called.
		LoginSuccessInfo loginInfo = new LoginSuccessInfo();
		try {
			JSONObject jsonObject = new JSONObject(content);
			if (jsonObject != null) {
				if (jsonObject.has("id")) {
					String id = jsonObject.optString("id");
					loginInfo.setUser_id(id);
				}
				if (jsonObject.has("status")) {
					String status = jsonObject.optString("status");
					loginInfo.setState(status);
				}
				if (jsonObject.has("order_id")) {
					String order_id = jsonObject.optString("order_id");
					loginInfo.setOrder_id(order_id);
				}
				if (jsonObject.has("avatarUrl")) {
					String avatarUrl = jsonObject.optString("avatarUrl");
					loginInfo.setAvatarUrl(avatarUrl);
				}
				if (jsonObject.has("newNotice")) {
					String newNotice = jsonObject.optString("newNotice");
					loginInfo.setNewNotice(newNotice);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Assigned after the try, so a malformed reply still replaces the stored login with a
		// mostly empty object.
		mLoginSuccessInfo = loginInfo;
		return loginInfo;
	}

	/**
	 * 订单解析
	 * 
	 * @param content
	 * @return
	 */
	public static Find_DoctorInfo getOrder(String content) {
		// Fills a doctor model from one order reply; here the key avatarUrl goes to setAvatar,
		// while find_doctorInfo reads avatar instead.
		Find_DoctorInfo OrderInfo = new Find_DoctorInfo();
		try {
			JSONObject jsonObject = new JSONObject(content);
			if (jsonObject != null) {
				if (jsonObject.has("id")) {
					String id = jsonObject.optString("id");
					OrderInfo.setId(id);
				}
				if (jsonObject.has("user_id")) {
					String user_id = jsonObject.optString("user_id");
					OrderInfo.setUserId(user_id);
				}
				if (jsonObject.has("doctor_id")) {
					String doctor_id = jsonObject.optString("doctor_id");
					OrderInfo.setDoctorId(doctor_id);
				}
				if (jsonObject.has("mobile")) {
					String mobile = jsonObject.optString("mobile");
					OrderInfo.setMobile(mobile);
				}
				if (jsonObject.has("username")) {
					String username = jsonObject.optString("username");
					OrderInfo.setUsername(username);
				}
				if (jsonObject.has("email")) {
					String email = jsonObject.optString("email");
					OrderInfo.setEmail(email);
				}
				if (jsonObject.has("avatarUrl")) {
					String avatarUrl = jsonObject
							.optString("avatarUrl");
					OrderInfo.setAvatar(avatarUrl);
				}
				if (jsonObject.has("score")) {
					String score = jsonObject
							.optString("score");
					OrderInfo.setScore(score);
				}
				if (jsonObject.has("hospital")) {
					String hospital = jsonObject
							.optString("hospital");
					OrderInfo.setHospital(hospital);
				}
				if (jsonObject.has("address")) {
					String address = jsonObject
							.optString("address");
					OrderInfo.setAddress(address);
				}
				if (jsonObject.has("distance")) {
					String distance = jsonObject
							.optString("distance");
					OrderInfo.setDistance(distance);
					
				}
				if (jsonObject.has("certificate_code")) {
					String certificate_code = jsonObject
							.optString("certificate_code");
					OrderInfo.setCertificate_code(certificate_code);
					
				}
				if (jsonObject.has("working_time")) {
					String working_time = jsonObject
							.optString("working_time");
					OrderInfo.setWorking_time(working_time);
					
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return OrderInfo;
	}

	// 推送
	public static JupushInfo getJupushInfo(String content) {
		JupushInfo jupushInfo = new JupushInfo();
		try {
			JSONObject jsonObject = new JSONObject(content);
			if (jsonObject != null) {
				if (jsonObject.has("order_id")) {
					String order_id = jsonObject.optString("order_id");
					jupushInfo.setOrder_id(order_id);
				}
				if (jsonObject.has("status")) {
					String status = jsonObject.optString("status");
					jupushInfo.setStatus(status);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jupushInfo;
	}

	/**
	 * 查找医生的json
	 * 
	 * @param content
	 * @return
	 */
	public static ArrayList<Find_DoctorInfo> find_doctorInfo(String content) {
		// Each search fills a new list, so results from an earlier search do not pile up and the
		// list that the pager on screen holds stays as it is.
		find_doctorInfolist = new ArrayList<Find_DoctorInfo>();
		try {
			JSONObject jsonObject = new JSONObject(content);
			JSONObject jsonOb = new JSONObject();
			if (jsonObject != null) {
				if (jsonObject.has("docdors")) {
					// The docdors value is read as text and parsed again, so it must be a JSON
					// array or the text of one; anything else throws and the new list stays empty.
					JSONArray jsonArray = new JSONArray(jsonObject
							.optString("docdors"));
					// Each entry needs a distance beside a doctor value, and the doctor needs all
					// ten keys read below, because getString throws on a missing key; the first
					// bad entry ends the loop, and the list keeps the doctors added before it.
					for (int i = 0; i < jsonArray.length(); i++) {
						Find_DoctorInfo find_DoctorInfo = new Find_DoctorInfo();
						jsonOb = jsonArray.getJSONObject(i);
						// getString returns the doctor value as text, so this parses whether the
						// reply nests an object or sends the object as a string.
						JSONObject json = new JSONObject(jsonOb
								.getString("doctor"));
						find_DoctorInfo
								.setDistance(jsonOb.getString("distance"));
						find_DoctorInfo.setId(json.getString("id"));
						find_DoctorInfo.setAvatar(json.getString("avatar"));
						find_DoctorInfo.setCertificate_code(json
								.getString("certificate_code"));
						find_DoctorInfo.setLatitude(json.getString("lat"));
						find_DoctorInfo.setLongitude(json.getString("lng"));
						find_DoctorInfo.setMobile(json.getString("mobile"));
						find_DoctorInfo.setUsername(json.getString("username"));
						find_DoctorInfo.setScore(json.getString("score"));
						find_DoctorInfo
								.setHospital(json.getString("hospital"));
						find_DoctorInfo.setWorking_time(json
								.getString("working_time"));
						find_doctorInfolist.add(find_DoctorInfo);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Returned even after an exception, so a caller can receive a partly filled list; it is
		// empty when there is no docdors key.
		return find_doctorInfolist;

	}

	/**
	 * 选择医生json
	 * 
	 * @param content
	 * @return
	 */
	public static String saveSelect_doctor(String content) {
		// The new order's id comes from the reply's id key; an empty string means the key was
		// absent or the reply was not valid JSON.
		String order_id = "";
		try {
			JSONObject jsonObject = new JSONObject(content);
			if (jsonObject != null) {
				if (jsonObject.has("id")) {
					order_id = jsonObject.optString("id");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return order_id;

	}

	/**
	 * Reads username, mobile and email; each value passes through the static uid on its way into
	 * the model, so uid ends up holding the last one present.
	 */
	public static Myinfomation getMyInfo(String content) {
		Myinfomation myInfomation = new Myinfomation();
		try {
			JSONObject jsonObject = new JSONObject(content);
			if (jsonObject != null) {
				if (jsonObject.has("username")) {
					uid = jsonObject.getString("username");
					myInfomation.setUsername(uid);
				}
				if (jsonObject.has("mobile")) {
					uid = jsonObject.optString("mobile");
					myInfomation.setMobile(uid);
				}
				if (jsonObject.has("email")) {
					uid = jsonObject.optString("email");
					myInfomation.setEmail(uid);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.e("json_myInfomation", "" + myInfomation.getUsername());
		return myInfomation;

	}

	/**
	 * Returns nothing; the caller picks up the uploaded image URL from alterArraylis afterwards.
	 */
	public static void alter(String content) {
		try {
			// Cleared before parsing, so a reply without url, or one that fails to parse, does not
			// leave the previous URL for readers of alterArraylis.
			alterArraylis = "";
			JSONObject jsonObject = new JSONObject(content);
			if (jsonObject != null) {
				if (jsonObject.has("url")) {
					alterArraylis = jsonObject.getString("url");
					Log.e("alterArraylis", "" + alterArraylis);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies up to ten order fields from a status reply; each key is optional, and an absent one
	 * leaves its setter uncalled.
	 */
	public static Order_states_information getOrder_states_information(
			String content) {
		Order_states_information Order_states_info = new Order_states_information();
		try {
			JSONObject jsonObject = new JSONObject(content);
			if (jsonObject != null) {
				if (jsonObject.has("order_id")) {
					String order_id = jsonObject.optString("order_id");
					Order_states_info.setOrder_id(order_id);
				}
				if (jsonObject.has("status")) {
					String status = jsonObject.optString("status");
					Order_states_info.setStatus(status);
				}
				if (jsonObject.has("distance")) {
					String distance = jsonObject.optString("distance");
					Order_states_info.setDistance(distance);
				}
				if (jsonObject.has("user_id")) {
					String user_id = jsonObject.optString("user_id");
					Order_states_info.setUser_id(user_id);
				}
				if (jsonObject.has("username")) {
					String username = jsonObject.optString("username");
					Order_states_info.setUsername(username);
				}
				if (jsonObject.has("doctor_id")) {
					String doctor_id = jsonObject.optString("doctor_id");
					Order_states_info.setDoctor_id(doctor_id);
				}
				if (jsonObject.has("avatarUrl")) {
					String avatarUrl = jsonObject.optString("avatarUrl");
					Order_states_info.setAvatarUrl(avatarUrl);
				}
				if (jsonObject.has("mobile")) {
					String mobile = jsonObject.optString("mobile");
					Order_states_info.setMobile(mobile);
				}
				if (jsonObject.has("email")) {
					String email = jsonObject.optString("email");
					Order_states_info.setEmail(email);
				}
				if (jsonObject.has("address")) {
					String address = jsonObject.optString("address");
					Order_states_info.setAddress(address);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return Order_states_info;

	}

	/**
	 * 解析收藏列表
	 */
	public static ArrayList<Shoucang_info> jsonChoucangList(String content) {
		// Empties the shared list before refilling, so it holds only this reply's entries even
		// though the same list object is returned every time.
		if (shoucang_infos.size() > 0) {
			shoucang_infos.clear();
		}
		try {
			JSONObject jsonObject = new JSONObject(content);
			JSONObject jsonOb = new JSONObject();
			if (jsonObject != null) {
				if (jsonObject.has("collection")) {
					// The collection value is parsed again from its text, so a value that is not
					// an array throws and the list stays empty after the clear above.
					JSONArray jsonArray = new JSONArray(jsonObject
							.optString("collection"));
					for (int i = 0; i < jsonArray.length(); i++) {
						Shoucang_info sc_infos = new Shoucang_info();
						// getJSONObject throws when an element is not an object, which ends the
						// loop with the entries added so far.
						jsonOb = jsonArray.getJSONObject(i);
						if (jsonOb != null) {
							if (jsonOb.has("doctorName")) {
								uid = jsonOb.getString("doctorName");
								sc_infos.setDoctorName(uid);
							}
							if (jsonOb.has("doctorAvatar")) {
								uid = jsonOb.optString("doctorAvatar");
								sc_infos.setDoctorAvatar(uid);
							}
							if (jsonOb.has("doctorQualifications")) {
								uid = jsonOb.optString("doctorQualifications");
								sc_infos.setDoctorQualifications(uid);

							}
							// The hospital is filled only when the reply uses exactly the key
							// dcotorHospital.
							if (jsonOb.has("dcotorHospital")) {
								uid = jsonOb.optString("dcotorHospital");
								sc_infos.setDcotorHospital(uid);
							}
							if (jsonOb.has("doctorWorking")) {
								uid = jsonOb.optString("doctorWorking");
								sc_infos.setDoctorWorking(uid);
							}
							if (jsonOb.has("doctorMobile")) {
								uid = jsonOb.optString("doctorMobile");
								sc_infos.setDoctorMobile(uid);
							}
							if (jsonOb.has("doctorScore")) {
								uid = jsonOb.optString("doctorScore");
								sc_infos.setDoctorScore(uid);
							}
							if (jsonOb.has("doctorId")) {
								uid = jsonOb.optString("doctorId");
								sc_infos.setDoctorId(uid);
							}

							// Every element that parses as an object is added, even one with none
							// of the known keys, which gives an entry with no fields set.
							shoucang_infos.add(sc_infos);

						}

					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.e("shoucang_infos", "" + shoucang_infos);
		// Returns the shared static list, not a copy, so the next call clears it under any caller
		// still holding it.
		return shoucang_infos;

	}

	/**
	 * 解析Token
	 */
	public static String json_tokenImpl(String content) {
		// Stays empty when the reply has no token key or is not valid JSON.
		String token = "";
		try {

			JSONObject jsonObject = new JSONObject(content);
			if (jsonObject != null) {
				if (jsonObject.has("token")) {
					token = jsonObject.optString("token");
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return token;
	}
}
