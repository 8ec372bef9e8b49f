/*
 * Turns server JSON replies into beans and strings with Gson's streaming JsonReader. Each method
 * opens a reader over the whole string, walks the top-level object or array by member name, keeps
 * the fields it knows and skips the rest. Parse errors are caught, so callers get whatever was
 * filled in before the failure, or an empty result; only getLogin and getSchoolJson print the
 * stack trace.
 */
package com.quavatro.nosmoking.json;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.quavatro.nosmoking.bean.RecordValue;
import com.quavatro.nosmoking.bean.Register;
import com.quavatro.nosmoking.bean.School_json;
import com.quavatro.nosmoking.logic.Logic;

import java.io.StringReader;
import java.util.ArrayList;

public class JsonParse {
	 /**下面是解析“注册”之后返回的json数据信息 */
	public Register getRegister(String jsonStr) {
		Register register = new Register();
		JsonReader mReader = new JsonReader(new StringReader(jsonStr));
		try {
			//开始最大的{
			mReader.beginObject();//{
			// The else pairs with the if inside the while body: a top-level data member, matched
			// case-insensitively, is read into, and any other member or a null data is skipped.
			while (mReader.hasNext())  if (mReader.nextName().equalsIgnoreCase("data")&&mReader.peek() != JsonToken.NULL) { 	
				mReader.beginObject();
				while (mReader.hasNext()) {
					String tagName1 = mReader.nextName();
					//解析第一个tagName1的属性
					if (tagName1.equals("aid") && mReader.peek() != JsonToken.NULL) {
						// nextString also accepts a JSON number and returns its text, so a numeric
						// aid or uid is stored as a string.
						register.setAid(mReader.nextString());
					} else if (tagName1.equals("uid") && mReader.peek() != JsonToken.NULL) {
						register.setUid(mReader.nextString());
					} else{
						mReader.skipValue();
					}
				}
				mReader.endObject();
			} else {
					mReader.skipValue();
    		    }
			//最大}
			mReader.endObject();
		} catch (Exception e) {
			
		}
		// Empty or malformed input fails at beginObject and returns a Register with nothing set.
		return register;
	}
	/**下面是解析“登录”之后返回的json数据信息 */
	public Register getLogin(String jsonStr) {
		Register register = new Register();
		// Profile fields go into recordValue, which is attached to register after the try, so it
		// is attached even when parsing stops early.
		RecordValue recordValue = new RecordValue();
		JsonReader mReader = new JsonReader(new StringReader(jsonStr));
		try {
			//开始最大的{
			mReader.beginObject();//{
			while (mReader.hasNext())  if (mReader.nextName().equalsIgnoreCase("data")&&mReader.peek() != JsonToken.NULL) { 	
				mReader.beginObject();//data: {
				while (mReader.hasNext()) {
					String tagName1 = mReader.nextName();
					//解析第一个tagName1的属性
					if (tagName1.equalsIgnoreCase("info")&&mReader.peek() != JsonToken.NULL) { {
							mReader.beginObject();//info:{
							while (mReader.hasNext()) {
								String tagName2 = mReader.nextName();
								//解析第二个tagName2的属性
								if (tagName2.equals("uname") && mReader.peek() != JsonToken.NULL) {
									register.setMail(mReader.nextString());
								} else if (tagName2.equals("nickname") && mReader.peek() != JsonToken.NULL) {
									register.setNickName(mReader.nextString());
								} else if (tagName2.equalsIgnoreCase("data")&&mReader.peek() != JsonToken.NULL) {{
										mReader.beginObject();//data:  {
										while (mReader.hasNext()) {
											String tagName3 = mReader.nextName();
											//解析第三个tagName3的属性
											//每天吸几只
											if (tagName3.equals("SmokeCountPerDay")&&mReader.peek()!=JsonToken.NULL) { 
												String rc = mReader.nextString();
												// Each profile value gets its unit only when it
												// lacks one: 20 becomes "20 根", while "20根" is kept
												// as it is.
												if(rc.contains("根")){
													recordValue.setSmokingNum(rc);
												}else{
													recordValue.setSmokingNum(rc+" 根");
												}
											} else if (tagName3.equals("IsMale")&&mReader.peek()!=JsonToken.NULL) { //性别
												String rc = mReader.nextString();
												// Gender code 0 maps to 女 and 1 maps to 男; any other
												// value is kept unchanged.
												if(rc.equals("0")){ 		recordValue.setSax("女");
												}else if(rc.equals("1")){	recordValue.setSax("男");
												}else {						recordValue.setSax(rc);}
											} else if (tagName3.equals("PackageCost")&&mReader.peek()!=JsonToken.NULL) { //每包价格
												String rc = mReader.nextString();
												if(rc.contains("元")){
													recordValue.setSmokingPrice(rc);
												}else{
													recordValue.setSmokingPrice(rc+" 元/包");
												}
											}
											else if (tagName3.equals("Smoke")&&mReader.peek()!=JsonToken.NULL) { //多少年烟龄
												String rc = mReader.nextString();
												if(rc.contains("年")){
													recordValue.setSmokingAge(rc);
												}else{
													recordValue.setSmokingAge(rc+" 年");
												}
											}else if (tagName3.equals("StartDate")&&mReader.peek()!=JsonToken.NULL) { //开始日期
												String rc = mReader.nextString();
												if(rc.contains("年")){
													recordValue.setDate(rc);
												}else{
													// A StartDate without 年 must be an integer;
													// otherwise parseInt throws and the outer catch ends
													// the whole parse, leaving later fields unset.
													recordValue.setDate(Logic.getTimeText(Integer.parseInt(rc)));
												}
											}else if (tagName3.equals("Age")&&mReader.peek()!=JsonToken.NULL) { //多少岁
												String rc = mReader.nextString();
												if(rc.contains("岁")){ 
													recordValue.setAge(rc);
												}else{
													recordValue.setAge(rc+" 岁");
												}
											}
											else{
												mReader.skipValue();
											}
										}
										mReader.endObject();//data:  }
									}
								}
								else{
									mReader.skipValue();
								}
							}
							mReader.endObject();//info:}
						}
					} else if (tagName1.equals("aid") && mReader.peek() != JsonToken.NULL) {
						register.setAid(mReader.nextString());
					} 
					else if (tagName1.equals("uid") && mReader.peek() != JsonToken.NULL) {
						register.setUid(mReader.nextString());
					} 
					else{
						mReader.skipValue();
					}
				}
				mReader.endObject();//data: }
			} else {
					mReader.skipValue();
    		    }
			//最大}
			mReader.endObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		register.setRecordValue(recordValue);
		return register;
	}

	/**解析判断登录或注册的返回值 c*/
	public String getRespCode(String jsonStr) {
		String code="";
		JsonReader mReader = new JsonReader(new StringReader(jsonStr));
		try {
			mReader.beginObject();// 最大的{
			while (mReader.hasNext()) {
				String tagName = mReader.nextName();
				// 解析第一个属性
				if (tagName.equalsIgnoreCase("c")&&mReader.peek() != JsonToken.NULL) {
					// Reads c case-insensitively as a string; the result stays empty when c is
					// missing or null, or when the input is malformed.
					code = mReader.nextString();
				}else {mReader.skipValue();}
			}
			mReader.endObject();
		} catch (Exception e) {
		}
		return code;
	}	
	
	/**解析判断登录或注册的返回值 data*/
	public String getRespData(String jsonStr) {
		String code="";
		JsonReader mReader = new JsonReader(new StringReader(jsonStr));
		try {
			mReader.beginObject();// 最大的{
			while (mReader.hasNext()) {
				String tagName = mReader.nextName();
				// 解析第一个属性
				if (tagName.equalsIgnoreCase("data")&&mReader.peek() != JsonToken.NULL) {
					// Only a string or number data can be read; an object data, the shape
					// getRegister expects, makes nextString throw, and the method returns an empty
					// string.
					code = mReader.nextString();
				}else {mReader.skipValue();}
			}
			mReader.endObject();
		} catch (Exception e) {
		}
		return code;
	}
	/****************************************************/
	/****************************    school     *****************************/
	/****************************************************/
	public ArrayList<School_json> getSchoolJson(String jsonStr) {
		ArrayList<School_json> list=new ArrayList<School_json>();
		JsonReader mReader = new JsonReader(new StringReader(jsonStr));
		try {
			// Expects a top-level array of objects; an empty array gives an empty list, and a
			// failure keeps the entries finished before it.
			mReader.beginArray();// [
			while (mReader.hasNext()) {
				mReader.beginObject();// {
				School_json school = new School_json();
				// 解析循环开始！
				while (mReader.hasNext()) {
					String tagName1 = mReader.nextName();
					// Only Index, Abstract, ArticleSource, Paragraph and Title are kept, each as a
					// string; null values and other members are skipped.
					if (tagName1.equals("Index")&&mReader.peek() != JsonToken.NULL) {
						school.setIndex(mReader.nextString());
						
					}else if (tagName1.equals("Abstract")&&mReader.peek() != JsonToken.NULL) {
						school.setAbstract(mReader.nextString());
						
					}else if (tagName1.equals("ArticleSource")&&mReader.peek() != JsonToken.NULL) {
						school.setArticleSource(mReader.nextString());
						
					}else if (tagName1.equals("Paragraph")&&mReader.peek() != JsonToken.NULL) {
						school.setParagraph(mReader.nextString());
						
					}else if (tagName1.equals("Title")&&mReader.peek() != JsonToken.NULL) {
						school.setTitle(mReader.nextString());
						
					}else{
						mReader.skipValue();
					}
				}// 所有子节点解析完成
				mReader.endObject();// }
				// Added only after its closing brace is read, so an error drops the unfinished
				// object.
				list.add(school);
			}
			mReader.endArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
